package com.ixrotra.kywproject.activitys.home.htool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixrotra.kywproject.KywTestBase;
import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.activitys.home.cyclopedia.CyclopediaTest;
import com.ixrotra.kywproject.adapter.TabPagerAdapter;
import com.ixrotra.kywproject.entity.search.detail.DetailInfoItem;
import com.ixrotra.kywproject.widget.tagview.TagView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Health tools: the three rule forms, the reading they send, the result list and an item's reading. */
public class HealthToolTest extends KywTestBase {

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root) && !(root instanceof CompoundButton)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view, then chooses the option in the picker it opens and confirms. */
    static void pick(View field, String option) {
        assertTrue(field.performClick());
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker wheel = find(dialog.getWindow().getDecorView(), NumberPicker.class);
        wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf(option));
        find(dialog.getWindow().getDecorView(), Button.class).performClick();
        idle();
    }

    /** The row at index i of a form container. */
    static View row(HealthToolActivity a, int containerId, int i) {
        return ((ViewGroup) a.findViewById(containerId)).getChildAt(i);
    }

    static void enter(HealthToolActivity a, int containerId, int first, String... values) {
        for (int i = 0; i < values.length; i++) {
            ((EditText) row(a, containerId, first + i).findViewById(R.id.et_comm_rule_blood_item_value)).setText(values[i]);
        }
    }

    static void mark(HealthToolActivity a, int containerId, int i, boolean positive) {
        row(a, containerId, i).findViewById(positive ? R.id.rb_comm_rule_dung_item_yang : R.id.rb_comm_rule_dung_item_yin).performClick();
    }

    /** Presses 解读 and brings up the result list it opens. */
    ParserResultListActivity read(HealthToolActivity a) throws InterruptedException {
        click(a, R.id.btn_htool_parse);
        Intent[] started = new Intent[1];
        waitUntil("result list", () -> (started[0] = nextIntent()) != null);
        return start(ParserResultListActivity.class, started[0]);
    }

    /** "abbreviation value unit result" of each row of the result list. */
    static String rows(ParserResultListActivity list) {
        ListView lv = list.findViewById(R.id.lv_parser_result_list);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount() - 1; i++) {
            View r = lv.getAdapter().getView(i, null, lv);
            for (View t : new View[]{r.findViewById(R.id.tv_parser_result_item_value_brief), r.findViewById(R.id.tv_parser_result_item_shade_brief),
                    r.findViewById(R.id.tv_parser_result_item_value_value), r.findViewById(R.id.tv_parser_result_item_shade_value),
                    r.findViewById(R.id.tv_parser_result_item_value_unit), r.findViewById(R.id.tv_parser_result_item_value_result),
                    r.findViewById(R.id.tv_parser_result_item_shade_result)}) {
                if (t != null && ((TextView) t).length() > 0) {
                    b.append(((TextView) t).getText()).append(' ');
                }
            }
            b.setCharAt(b.length() - 1, ';');
        }
        return b.toString();
    }

    @Test
    public void tabsReadTheFormShowing() throws Exception {
        HealthToolActivity a = start(HealthToolActivity.class, null);
        TabLayout tabs = a.findViewById(R.id.tl_htool);
        ViewPager pager = a.findViewById(R.id.tl_htool_viewpager);
        assertEquals(3, tabs.getTabCount());
        assertEquals("三大常规", tabs.getTabAt(0).getText().toString());
        assertEquals("肝脏类", tabs.getTabAt(1).getText().toString());
        assertEquals("肾脏类", tabs.getTabAt(2).getText().toString());
        // a swipe to the left shows the liver form; with its age and sex set, 解读 reads it
        CyclopediaTest.drag(pager, -500, 0);
        idleFor(1000);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getTabAt(1).isSelected());
        pick(a.findViewById(R.id.tv_comm_rule_liver_birthday), "40");
        pick(a.findViewById(R.id.tv_comm_rule_liver_sex), "女");
        assertEquals("肝功能", text(read(a), R.id.tv_parser_result_list_title));
        // back on the routine tab, 解读 reads the routine form, which has no age yet
        tabs.getTabAt(0).select();
        idleFor(1000);
        click(a, R.id.btn_htool_parse);
        assertEquals("年龄不能为空", toast());
        assertNull(nextIntent());
    }
}
