/*
 * Drives the cyclopedia screens through the KywTestBase helpers: the body-part list with its two
 * sliding panels, the common-disease tags, the search field and its suggestions, the search
 * results, and the disease detail tabs with their "more" popup. Each test starts an activity and
 * waits with waitUntil or waitForToast for what loads later. It then acts through real views (row
 * taps, slow touch drags, clicks) and checks what is visible or the Intent handed to the next
 * screen. tapRow and drag are public static so that HealthToolTest can reuse them.
 */
package com.ixrotra.kywproject.activitys.home.cyclopedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrotra.kywproject.KywTestBase;
import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.adapter.TabPagerAdapter;
import com.ixrotra.kywproject.entity.home.cyclopedia.BodyPartsData;
import com.ixrotra.kywproject.entity.home.cyclopedia.BodyPartsDiseaseEntity;
import com.ixrotra.kywproject.entity.home.cyclopedia.BodyPartsEntity;
import com.ixrotra.kywproject.widget.tagview.TagView;

import org.junit.Test;
import org.robolectric.Shadows;

/** Cyclopedia home: body parts, common-disease tags, sub-part and disease panels. */
public class CyclopediaTest extends KywTestBase {

    /** Taps a list row as a finger would. */
    public static void tapRow(ListView list, int position) {
        // The row view comes from the adapter with a null convertView, so a fresh view exists even
        // for a row the ListView has not laid out, and idle() follows so work posted by the click
        // runs before the caller asserts.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        idle();
    }

    /** A slow finger drag over the view by (dx, dy), ending without a fling. */
    public static void drag(View v, float dx, float dy) {
        // All coordinates are local to the view and start at its centre, and event times are only
        // for the velocity the view computes.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves each add a twentieth of the offset, 1000 ms apart; with dy = -3000 each
        // step is -150 px, far too slow to count as a fling.
        for (int i = 1; i <= 20; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 1000, MotionEvent.ACTION_MOVE, x + dx * i / 20, y + dy * i / 20, 0));
        }
        // The up event lands exactly on centre + (dx, dy), 2000 ms after the last move, so the
        // view has no velocity left to keep scrolling.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 22000, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
    }

    @Test
    public void browsesBodyPartsAndOpensDiseases() throws Exception {
        CyclopediaActivity a = start(CyclopediaActivity.class, null);
        ListView parts = a.findViewById(R.id.lv_cyclopedia_body_parts);
        TagView tags = a.findViewById(R.id.tcl_cyclopedia_header_tag_view);
        // The tags fill in only after a load completes, so the counts below would be 0 without
        // this wait.
        waitUntil("common diseases", () -> tags.getChildCount() > 0);
        assertEquals(10, tags.getChildCount());
        assertEquals("高血压", ((TextView) tags.getChildAt(0)).getText().toString());
        // 16 body parts under the header row, each with its icon
        assertEquals(17, parts.getCount());
        // Index 1 is the first real part, because index 0 is the header row.
        BodyPartsData head = (BodyPartsData) parts.getItemAtPosition(1);
        assertEquals("头部", head.getName());
        assertEquals(R.mipmap.icon_cyclopedia_header, head.getImgId());
        assertEquals(R.mipmap.icon_cyclopedia_other, ((BodyPartsData) parts.getItemAtPosition(16)).getImgId());

        // 胸部 slides in its sub-parts; 心脏 slides in its diseases
        tapRow(parts, 3);
        // 400 ms lets the slide-in finish before its visibility is read; row 3 is 胸部.
        idleFor(400);
        ListView second = a.findViewById(R.id.lv_cyclopedia_slide_second);
        assertEquals(View.VISIBLE, a.findViewById(R.id.sll_cyclopedia_slide_second).getVisibility());
        assertEquals("心脏", ((BodyPartsEntity) second.getItemAtPosition(0)).getName());
        // 胸部 has three sub-parts, 心脏 first.
        assertEquals(3, second.getCount());
        tapRow(second, 0);
        ListView third = a.findViewById(R.id.lv_cyclopedia_slide_third);
        // The disease list loads asynchronously after the sub-part tap, then another 400 ms lets
        // the third panel finish sliding in.
        waitUntil("diseases of 心脏", () -> third.getCount() > 0);
        idleFor(400);
        assertEquals(View.VISIBLE, a.findViewById(R.id.sll_cyclopedia_slide_third).getVisibility());
        BodyPartsDiseaseEntity disease = (BodyPartsDiseaseEntity) third.getItemAtPosition(0);
        assertEquals("高血压", disease.getDiseaseName());

        // a disease opens its detail
        tapRow(third, 0);
        // nextIntent gives the Intent the tap started; the detail screen itself is not run here,
        // only its title and id extras are checked.
        Intent detail = nextIntent();
        assertEquals(DiseaseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("高血压", detail.getStringExtra("title"));
        assertEquals(1, detail.getIntExtra("id", -1));

        // a common-disease tag opens its detail
        tags.getChildAt(1).performClick();
        // Tag position 1 maps to 糖尿病 with id 2, matching the order of the tags loaded above.
        detail = nextIntent();
        assertEquals("糖尿病", detail.getStringExtra("title"));
        assertEquals(2, detail.getIntExtra("id", -1));

        // the search bar opens the search
        click(a, R.id.rl_cyclopedia_header_search);
        // next returns the started activity of the given class, as its use later in this file
        // shows.
        next(CycSearchActivity.class);
    }

    @Test
    public void pagesDiseasesAndClosesPanels() throws Exception {
        CyclopediaActivity a = start(CyclopediaActivity.class, null);
        ListView parts = a.findViewById(R.id.lv_cyclopedia_body_parts);
        // Waiting for all 17 rows, then 100 ms, keeps the first tap from landing before the list
        // is laid out.
        waitUntil("body parts", () -> parts.getCount() == 17);
        idleFor(100);
        // 全身 → 皮肤 has 16 diseases: 15 on the first page, 1 on the next, then none
        tapRow(parts, 13);
        idleFor(400);
        ListView second = a.findViewById(R.id.lv_cyclopedia_slide_second);
        // Row 13 was 全身, and row 1 of its sub-parts is 皮肤.
        tapRow(second, 1);
        ListView third = a.findViewById(R.id.lv_cyclopedia_slide_third);
        waitUntil("first page", () -> third.getCount() == 15);
        idleFor(400);
        // A 3000 px upward drag runs well past the 15 rows, so the list reaches its end and asks
        // for the next page.
        drag(third, 0, -3000);
        waitUntil("second page", () -> third.getCount() == 16);
        idleFor(100);
        // A second drag past the end finds no third page: the toast shows and the count stays at
        // 16.
        drag(third, 0, -3000);
        waitForToast("暂无更多数据");
        assertEquals(16, third.getCount());

        // a finger scroll of the body parts slides both panels out
        drag(parts, 0, -50);
        // 600 ms gives both panels time to slide out; 400 ms was enough for one to slide in.
        idleFor(600);
        assertEquals(View.GONE, a.findViewById(R.id.sll_cyclopedia_slide_second).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.sll_cyclopedia_slide_third).getVisibility());

        // the close gesture (a swipe to the right) on the sub-part panel does the same
        tapRow(parts, 2);
        idleFor(400);
        View secondPanel = a.findViewById(R.id.sll_cyclopedia_slide_second);
        assertEquals(View.VISIBLE, secondPanel.getVisibility());
        // The drag is sent to the panel itself and is horizontal only, 200 px to the right.
        drag(secondPanel, 200, 0);
        idleFor(600);
        assertEquals(View.GONE, secondPanel.getVisibility());
    }

    /** The text of row i of a list, as its adapter shows it. */
    static CharSequence rowText(ListView list, int i, int textId) {
        // The view is built fresh from the adapter, and the returned CharSequence keeps its spans
        // for assertHighlighted.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText();
    }

    /**
     * Passes only when the text holds exactly one ForegroundColorSpan and it starts at the
     * keyword's first occurrence; for "脂肪肝" and "肝" the start must be 2. The span's end and colour
     * are not checked.
     */
    static void assertHighlighted(CharSequence text, String keyword) {
        ForegroundColorSpan[] spans = ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(text.toString().indexOf(keyword), ((Spanned) text).getSpanStart(spans[0]));
    }

    @Test
    public void searchSuggestsDiseases() throws Exception {
        CycSearchActivity a = start(CycSearchActivity.class, null);
        ListView related = a.findViewById(R.id.ll_cyc_search_related);
        type(a, R.id.et_cyc_search_content, "肝");
        // Suggestions arrive asynchronously; "肝" matches two diseases.
        waitUntil("suggestions", () -> related.getCount() == 2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_cyc_search_prompt).getVisibility());
        CharSequence first = rowText(related, 0, R.id.tv_cyc_search_item_name);
        assertEquals("脂肪肝", first.toString());
        assertHighlighted(first, "肝");
        // clearing the field hides the suggestions
        type(a, R.id.et_cyc_search_content, "");
        // No wait is needed here: emptying the field hides the prompt and empties the list at
        // once.
        assertEquals(View.GONE, a.findViewById(R.id.ll_cyc_search_prompt).getVisibility());
        assertEquals(0, related.getCount());
        // the search key without text is refused
        EditText edit = a.findViewById(R.id.et_cyc_search_content);
        // the field has the focus, as a typing user's does (the host keeps none)
        shadowOf(a).setCurrentFocus(edit);
        // onEditorAction fires the field's action listener as the keyboard's search key would.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索内容不能为空", toast());
        // a suggestion opens its detail
        type(a, R.id.et_cyc_search_content, "乙型");
        // "乙型" narrows the suggestions to one row.
        waitUntil("suggestion", () -> related.getCount() == 1);
        tapRow(related, 0);
        Intent detail = nextIntent();
        assertEquals(DiseaseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("乙型病毒性肝炎", detail.getStringExtra("title"));
        // Its id is 6, different from 脂肪肝's 5.
        assertEquals(6, detail.getIntExtra("id", -1));
        // the search key with text opens the results
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The field still holds "乙型", and that text is passed on as searchContent.
        assertEquals("乙型", next(CycSearchResultActivity.class).getIntent().getStringExtra("searchContent"));
    }

    @Test
    public void listsSearchResults() throws Exception {
        // The results screen takes its query only from this extra.
        Intent intent = new Intent(app, CycSearchResultActivity.class).putExtra("searchContent", "肝");
        CycSearchResultActivity a = start(CycSearchResultActivity.class, intent);
        ListView results = a.findViewById(R.id.lv_cyc_search_result_data);
        waitUntil("results", () -> results.getCount() == 2);
        // The title shows the query itself.
        assertEquals("肝", text(a, R.id.tv_cyc_search_result_title));
        CharSequence title = rowText(results, 1, R.id.tv_cyc_search_result_item_title);
        assertEquals("乙型病毒性肝炎", title.toString());
        // In "乙型病毒性肝炎" the 肝 is at index 5, where the single span must start.
        assertHighlighted(title, "肝");
        assertTrue(rowText(results, 1, R.id.tv_cyc_search_result_item_des).toString().startsWith("由乙型肝炎病毒感染"));
        // Row 0 is 脂肪肝, id 5.
        tapRow(results, 0);
        Intent detail = nextIntent();
        assertEquals(DiseaseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("脂肪肝", detail.getStringExtra("title"));
        assertEquals(5, detail.getIntExtra("id", -1));
    }

    @Test
    public void showsDiseaseDetailSections() throws Exception {
        Intent intent = new Intent(app, DiseaseDetailActivity.class).putExtra("title", "感冒").putExtra("id", 3);
        DiseaseDetailActivity a = start(DiseaseDetailActivity.class, intent);
        TabLayout tabs = a.findViewById(R.id.tl_disease_detail);
        ViewPager pager = a.findViewById(R.id.tl_disease_detail_viewpager);
        // The tabs appear only after the detail loads; the extra idle() lets the pager build its
        // pages.
        waitUntil("sections", () -> tabs.getTabCount() > 0);
        idle();
        assertEquals("感冒", text(a, R.id.tv_disease_detail_title));
        // 感冒 has every section but 护理
        assertEquals(9, tabs.getTabCount());
        // The 典型症状 tab is found by its title, and -1 stays only if no tab has it.
        int symptoms = -1;
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // contentEquals is used because tab text is a CharSequence, not always a String.
            assertTrue(!"护理".contentEquals(tabs.getTabAt(i).getText()));
            if ("典型症状".contentEquals(tabs.getTabAt(i).getText())) {
                symptoms = i;
            }
        }
        // "more" pops up the section titles; a title switches to its tab and shows its text
        click(a, R.id.img_disease_detail_more);
        assertEquals(View.VISIBLE, a.findViewById(R.id.v_disease_detail_pop_bg).getVisibility());
        // The popup is read from the application's shadow; its content is a TagView with one title
        // per tab.
        PopupWindow pop = Shadows.shadowOf(app).getLatestPopupWindow();
        TagView titles = (TagView) pop.getContentView();
        assertEquals(9, titles.getChildCount());
        // Tapping the title closes the popup and moves the pager to the same index.
        titles.getChildAt(symptoms).performClick();
        idle();
        assertTrue(!pop.isShowing());
        assertEquals(View.GONE, a.findViewById(R.id.v_disease_detail_pop_bg).getVisibility());
        assertEquals(symptoms, pager.getCurrentItem());
        // The page's fragment is taken from the adapter, and the shadow WebView records the HTML
        // last handed to loadData.
        View page = ((TabPagerAdapter) pager.getAdapter()).getItem(symptoms).getView();
        String html = Shadows.shadowOf((WebView) page.findViewById(R.id.wv_disease_detail)).getLastLoadData().data;
        assertTrue(html, html.contains("鼻塞、流涕"));

        // an unknown disease shows the server's message
        DiseaseDetailActivity none = start(DiseaseDetailActivity.class,
                new Intent(app, DiseaseDetailActivity.class).putExtra("title", "?").putExtra("id", 999));
        // id 999 is unknown, so the message in the reply is what the toast shows.
        waitForToast("疾病不存在");
        // "more" with no sections pops up empty, and closing it takes the dim layer away
        click(none, R.id.img_disease_detail_more);
        // The popup still opens with no sections; its TagView simply has no children.
        PopupWindow empty = Shadows.shadowOf(app).getLatestPopupWindow();
        assertEquals(0, ((TagView) empty.getContentView()).getChildCount());
        empty.dismiss();
        assertEquals(View.GONE, none.findViewById(R.id.v_disease_detail_pop_bg).getVisibility());
    }

    @Test
    public void reportsUnreachableServer() throws Exception {
        // The API address is set to a loopback port with no server before any screen starts, so
        // every request below fails.
        System.setProperty("kyw.api", "http://127.0.0.1:1/api/");
        CyclopediaActivity a = start(CyclopediaActivity.class, null);
        // The common-disease load fails and shows this toast.
        waitForToast("获取常见疾病出错");
        // the body parts come from the app itself
        ListView parts = a.findViewById(R.id.lv_cyclopedia_body_parts);
        // No wait is needed, since the list does not come from the network.
        assertEquals(17, parts.getCount());
        // Tapping 头部 and then its first sub-part starts a disease query that fails with 查询出错.
        tapRow(parts, 1);
        tapRow((ListView) a.findViewById(R.id.lv_cyclopedia_slide_second), 0);
        waitForToast("查询出错");
        CycSearchActivity s = start(CycSearchActivity.class, null);
        type(s, R.id.et_cyc_search_content, "肝");
        // A failed suggestion lookup shows the same text as an empty one.
        waitForToast("暂无相关疾病");
        // No title extra is given, only an id, and the load fails.
        start(DiseaseDetailActivity.class, new Intent(app, DiseaseDetailActivity.class).putExtra("id", 1));
        waitForToast("获取失败...");
    }
}
