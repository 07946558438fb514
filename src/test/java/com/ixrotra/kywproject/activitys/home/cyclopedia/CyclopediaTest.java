package com.ixrotra.kywproject.activitys.home.cyclopedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrotra.kywproject.KywTestBase;
import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.entity.home.cyclopedia.BodyPartsData;
import com.ixrotra.kywproject.entity.home.cyclopedia.BodyPartsDiseaseEntity;
import com.ixrotra.kywproject.entity.home.cyclopedia.BodyPartsEntity;
import com.ixrotra.kywproject.widget.tagview.TagView;

import org.junit.Test;

/** Cyclopedia home: body parts, common-disease tags, sub-part and disease panels. */
public class CyclopediaTest extends KywTestBase {

    /** Taps a list row as a finger would. */
    static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        idle();
    }

    /** A slow finger drag over the view by (dx, dy), ending without a fling. */
    static void drag(View v, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 1000, MotionEvent.ACTION_MOVE, x + dx * i / 20, y + dy * i / 20, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 22000, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
    }

    @Test
    public void browsesBodyPartsAndOpensDiseases() throws Exception {
        CyclopediaActivity a = start(CyclopediaActivity.class, null);
        ListView parts = a.findViewById(R.id.lv_cyclopedia_body_parts);
        TagView tags = a.findViewById(R.id.tcl_cyclopedia_header_tag_view);
        waitUntil("common diseases", () -> tags.getChildCount() > 0);
        assertEquals(10, tags.getChildCount());
        assertEquals("高血压", ((TextView) tags.getChildAt(0)).getText().toString());
        // 16 body parts under the header row, each with its icon
        assertEquals(17, parts.getCount());
        BodyPartsData head = (BodyPartsData) parts.getItemAtPosition(1);
        assertEquals("头部", head.getName());
        assertEquals(R.mipmap.icon_cyclopedia_header, head.getImgId());
        assertEquals(R.mipmap.icon_cyclopedia_other, ((BodyPartsData) parts.getItemAtPosition(16)).getImgId());

        // 胸部 slides in its sub-parts; 心脏 slides in its diseases
        tapRow(parts, 3);
        idleFor(400);
        ListView second = a.findViewById(R.id.lv_cyclopedia_slide_second);
        assertEquals(View.VISIBLE, a.findViewById(R.id.sll_cyclopedia_slide_second).getVisibility());
        assertEquals("心脏", ((BodyPartsEntity) second.getItemAtPosition(0)).getName());
        assertEquals(3, second.getCount());
        tapRow(second, 0);
        ListView third = a.findViewById(R.id.lv_cyclopedia_slide_third);
        waitUntil("diseases of 心脏", () -> third.getCount() > 0);
        idleFor(400);
        assertEquals(View.VISIBLE, a.findViewById(R.id.sll_cyclopedia_slide_third).getVisibility());
        BodyPartsDiseaseEntity disease = (BodyPartsDiseaseEntity) third.getItemAtPosition(0);
        assertEquals("高血压", disease.getDiseaseName());

        // a disease opens its detail
        tapRow(third, 0);
        Intent detail = nextIntent();
        assertEquals(DiseaseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("高血压", detail.getStringExtra("title"));
        assertEquals(1, detail.getIntExtra("id", -1));

        // a common-disease tag opens its detail
        tags.getChildAt(1).performClick();
        detail = nextIntent();
        assertEquals("糖尿病", detail.getStringExtra("title"));
        assertEquals(2, detail.getIntExtra("id", -1));

        // the search bar opens the search
        click(a, R.id.rl_cyclopedia_header_search);
        next(CycSearchActivity.class);
    }

    @Test
    public void pagesDiseasesAndClosesPanels() throws Exception {
        CyclopediaActivity a = start(CyclopediaActivity.class, null);
        ListView parts = a.findViewById(R.id.lv_cyclopedia_body_parts);
        waitUntil("body parts", () -> parts.getCount() == 17);
        idleFor(100);
        // 全身 → 皮肤 has 16 diseases: 15 on the first page, 1 on the next, then none
        tapRow(parts, 13);
        idleFor(400);
        ListView second = a.findViewById(R.id.lv_cyclopedia_slide_second);
        tapRow(second, 1);
        ListView third = a.findViewById(R.id.lv_cyclopedia_slide_third);
        waitUntil("first page", () -> third.getCount() == 15);
        idleFor(400);
        drag(third, 0, -3000);
        waitUntil("second page", () -> third.getCount() == 16);
        idleFor(100);
        drag(third, 0, -3000);
        waitForToast("暂无更多数据");
        assertEquals(16, third.getCount());

        // a finger scroll of the body parts slides both panels out
        System.out.println("DBG first=" + parts.getFirstVisiblePosition() + " children=" + parts.getChildCount() + " h=" + parts.getHeight() + " pos=" + parts.pointToPosition(parts.getWidth() / 2, parts.getHeight() / 2));
        drag(parts, 0, -50);
        System.out.println("DBG after first=" + parts.getFirstVisiblePosition() + " tx=" + a.findViewById(R.id.sll_cyclopedia_slide_second).getTranslationX());
        idleFor(100);
        System.out.println("DBG tx=" + a.findViewById(R.id.sll_cyclopedia_slide_second).getTranslationX());
        idleFor(100);
        System.out.println("DBG tx=" + a.findViewById(R.id.sll_cyclopedia_slide_second).getTranslationX());
        idleFor(600);
        assertEquals(View.GONE, a.findViewById(R.id.sll_cyclopedia_slide_second).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.sll_cyclopedia_slide_third).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_cyclopedia_bottom_title).getVisibility());

        // the close gesture (a swipe to the right) on the sub-part panel does the same
        tapRow(parts, 2);
        idleFor(400);
        View secondPanel = a.findViewById(R.id.sll_cyclopedia_slide_second);
        assertEquals(View.VISIBLE, secondPanel.getVisibility());
        drag(secondPanel, 200, 0);
        idleFor(600);
        assertEquals(View.GONE, secondPanel.getVisibility());
    }
}
