/*
 * Fills the health-tool rule forms (blood, stool, urine, liver, hepatitis B, kidney) the way a
 * user would and checks the result list that 解读 opens. Age and sex are chosen in picker dialogs,
 * numbers are typed into rows, and 阳/阴 marks are tapped. Rows are addressed by their index in a
 * form container and by the ids of the item layout. read captures the Intent that 解读 starts and
 * runs the list activity with it, and rows turns the list into one string that each test compares.
 * The tap and drag helpers come from CyclopediaTest.
 */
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

    /**
     * Depth-first search returning the first view of the type, or null if there is none.
     * CompoundButton is skipped because it is itself a Button: looking for Button must not stop at
     * a check box.
     */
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
        // performClick returns true only when a click listener ran, so a field that opens no
        // picker fails here.
        assertTrue(field.performClick());
        idle();
        // The picker is the dialog shown most recently by the click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker wheel = find(dialog.getWindow().getDecorView(), NumberPicker.class);
        // The option's position among the displayed values becomes the wheel's value.
        wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf(option));
        // The first Button in the dialog, in depth-first order, is pressed as the confirm.
        find(dialog.getWindow().getDecorView(), Button.class).performClick();
        idle();
    }

    /** The row at index i of a form container. */
    static View row(HealthToolActivity a, int containerId, int i) {
        // i counts every child of the container, which is why the value rows start at index 4 in
        // the tests.
        return ((ViewGroup) a.findViewById(containerId)).getChildAt(i);
    }

    /**
     * values[k] goes into row first + k; an empty string leaves that row blank, and a blank row is
     * left out of the reading.
     */
    static void enter(HealthToolActivity a, int containerId, int first, String... values) {
        for (int i = 0; i < values.length; i++) {
            ((EditText) row(a, containerId, first + i).findViewById(R.id.et_comm_rule_blood_item_value)).setText(values[i]);
        }
    }

    static void mark(HealthToolActivity a, int containerId, int i, boolean positive) {
        // positive taps the 阳 box, otherwise the 阴 box; the test below shows that tapping one
        // unchecks the other.
        row(a, containerId, i).findViewById(positive ? R.id.rb_comm_rule_dung_item_yang : R.id.rb_comm_rule_dung_item_yin).performClick();
    }

    /** Presses 解读 and brings up the result list it opens. */
    ParserResultListActivity read(HealthToolActivity a) throws InterruptedException {
        // The one-element array lets the lambda keep the Intent it polled, since a lambda cannot
        // assign a local variable.
        click(a, R.id.btn_htool_parse);
        Intent[] started = new Intent[1];
        waitUntil("result list", () -> (started[0] = nextIntent()) != null);
        return start(ParserResultListActivity.class, started[0]);
    }

    /** "abbreviation value unit result" of each row of the result list. */
    static String rows(ParserResultListActivity list) {
        // The loop stops one short of the adapter's count, so its last row never enters the
        // string.
        ListView lv = list.findViewById(R.id.lv_parser_result_list);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount() - 1; i++) {
            View r = lv.getAdapter().getView(i, null, lv);
            // Each row has either the numeric views or the 阳/阴 "shade" views; only views present
            // and non-empty are added, each followed by a space.
            for (View t : new View[]{r.findViewById(R.id.tv_parser_result_item_value_brief), r.findViewById(R.id.tv_parser_result_item_shade_brief),
                    r.findViewById(R.id.tv_parser_result_item_value_value), r.findViewById(R.id.tv_parser_result_item_shade_value),
                    r.findViewById(R.id.tv_parser_result_item_value_unit), r.findViewById(R.id.tv_parser_result_item_value_result),
                    r.findViewById(R.id.tv_parser_result_item_shade_result)}) {
                if (t != null && ((TextView) t).length() > 0) {
                    b.append(((TextView) t).getText()).append(' ');
                }
            }
            // The trailing space becomes ';', so "WBC 12.0 10^9/L 异常 " ends as "WBC 12.0 10^9/L
            // 异常;".
            b.setCharAt(b.length() - 1, ';');
        }
        return b.toString();
    }

    @Test
    public void readsBloodRoutine() throws Exception {
        HealthToolActivity a = start(HealthToolActivity.class, null);
        click(a, R.id.btn_htool_parse);
        // Age is checked before sex, so each press reports the first missing field.
        assertEquals("年龄不能为空", toast());
        pick(a.findViewById(R.id.tv_comm_rule_birthday), "30");
        assertEquals("30", text(a, R.id.tv_comm_rule_birthday));
        click(a, R.id.btn_htool_parse);
        assertEquals("性别不能为空", toast());
        pick(a.findViewById(R.id.tv_comm_rule_sex), "男");
        assertEquals("男", text(a, R.id.tv_comm_rule_sex));
        // rows 4..8: WBC, RBC, PLT, PCT, LY (its unit picked)
        enter(a, R.id.ll_comm_rule_blood, 4, "12", "5", "200", "0.2", "2");
        // Row 8 is LY, and its unit is switched from the initial % to 10^9/L.
        pick(row(a, R.id.ll_comm_rule_blood, 8).findViewById(R.id.tv_comm_rule_blood_item_unit), "10^9/L");
        ParserResultListActivity list = read(a);
        assertEquals("血常规", text(list, R.id.tv_parser_result_list_title));
        // Typed values come back with one decimal, so "12" reads as 12.0.
        assertEquals("WBC 12.0 10^9/L 异常;RBC 5.0 10^12/L 正常;PLT 200.0 10^9/L 正常;PCT 0.2 % 正常;LY 2.0 10^9/L 正常;", rows(list));
    }

    @Test
    public void readsStoolAndUrineMarks() throws Exception {
        HealthToolActivity a = start(HealthToolActivity.class, null);
        ListView menu = a.findViewById(R.id.lv_comm_rule);
        // Menu row 2 shows the urine form and hides the blood form.
        CyclopediaTest.tapRow(menu, 2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_comm_rule_piss).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_comm_rule_blood).getVisibility());
        // 阳 then 阴 on BLD leaves only 阴; 阳 on LEU
        mark(a, R.id.ll_comm_rule_piss, 0, true);
        mark(a, R.id.ll_comm_rule_piss, 0, false);
        // After the 阴 tap, the 阳 box of the same row is no longer checked.
        assertTrue(!((CheckBox) row(a, R.id.ll_comm_rule_piss, 0).findViewById(R.id.rb_comm_rule_dung_item_yang)).isChecked());
        mark(a, R.id.ll_comm_rule_piss, 1, true);
        ParserResultListActivity list = read(a);
        assertEquals("尿常规", text(list, R.id.tv_parser_result_list_title));
        // Only marked rows appear in the result.
        assertEquals("BLD 阴 正常;LEU 阳 异常;", rows(list));
        // stool: 便隐血 阳
        CyclopediaTest.tapRow(menu, 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_comm_rule_dung).getVisibility());
        // Row 2 of the stool form comes back as OBT.
        mark(a, R.id.ll_comm_rule_dung, 2, true);
        assertEquals("OBT 阳 异常;", rows(read(a)));
    }

    @Test
    public void readsLiverAndKidney() throws Exception {
        HealthToolActivity a = start(HealthToolActivity.class, null);
        TabLayout tabs = a.findViewById(R.id.tl_htool);
        // a swipe to the left shows the liver tab, whose form 解读 then reads
        CyclopediaTest.drag(a.findViewById(R.id.tl_htool_viewpager), -500, 0);
        // The long idle lets the pager settle on the liver tab before its fields are used.
        idleFor(1000);
        assertTrue(tabs.getTabAt(1).isSelected());
        pick(a.findViewById(R.id.tv_comm_rule_liver_birthday), "30");
        pick(a.findViewById(R.id.tv_comm_rule_liver_sex), "男");
        // rows 4..7: ALT/GPT, LDH, ALB, TBIL/STB (its unit picked)
        enter(a, R.id.ll_comm_rule_liver, 4, "60", "200", "45", "1.0");
        // Row 7 is TBIL/STB, and its unit is switched to mg/dl.
        pick(row(a, R.id.ll_comm_rule_liver, 7).findViewById(R.id.tv_comm_rule_blood_item_unit), "mg/dl");
        ParserResultListActivity liver = read(a);
        assertEquals("ALT/GPT 60.0 U/L 异常;LDH 200.0 U/L 正常;ALB 45.0 g/L 正常;TBIL/STB 1.0 mg/dl 正常;", rows(liver));
        // the reading was asked for the picked age, as the stand-in's answer echoes the request
        String reading = liver.getIntent().getSerializableExtra("data").toString();
        // The trailing comma keeps a value such as age=300 from matching.
        assertTrue(reading, reading.contains("age=30,"));
        // hepatitis B: a protective HBsAb is normal
        CyclopediaTest.tapRow((ListView) a.findViewById(R.id.lv_liver), 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_comm_rule_hbv).getVisibility());
        // Row 2 is left unmarked, so HBsAb is followed directly by HBeAg in the result.
        mark(a, R.id.ll_comm_rule_hbv, 0, false);
        mark(a, R.id.ll_comm_rule_hbv, 1, true);
        mark(a, R.id.ll_comm_rule_hbv, 3, true);
        assertEquals("HBsAg 阴 正常;HBsAb 阳 正常;HBeAg 阳 异常;", rows(read(a)));

        tabs.getTabAt(2).select();
        idleFor(1000);
        // only the kidney form, which has no age yet, reads: the filled liver form stays put
        click(a, R.id.btn_htool_parse);
        // The kidney form has no age yet, so the press is refused and no Intent is started.
        assertEquals("年龄不能为空", toast());
        assertNull(nextIntent());
        pick(a.findViewById(R.id.tv_comm_rule_kidney_birthday), "30");
        pick(a.findViewById(R.id.tv_comm_rule_kidney_sex), "女");
        // rows 4..6: BUN, Cr, UA; row 7: urine protein
        enter(a, R.id.ll_comm_rule_kidney, 4, "5", "80", "300");
        // Row 7 of the kidney form is the urine-protein mark, shown as PRO.
        mark(a, R.id.ll_comm_rule_kidney, 7, true);
        ParserResultListActivity list = read(a);
        assertEquals("肾功能", text(list, R.id.tv_parser_result_list_title));
        assertEquals("BUN 5.0 mmol/L 正常;Cr 80.0 μmol/L 异常;UA 300.0 μmol/L 正常;PRO 阳 异常;", rows(list));
    }

    @Test
    public void opensItemReading() throws Exception {
        HealthToolActivity a = start(HealthToolActivity.class, null);
        CyclopediaTest.tapRow((ListView) a.findViewById(R.id.lv_comm_rule), 2);
        // Row 4 of the urine form is PRO, the only item in this reading.
        mark(a, R.id.ll_comm_rule_piss, 4, true);
        ParserResultListActivity list = read(a);
        // Tapping the single result row opens that item's reading.
        CyclopediaTest.tapRow((ListView) list.findViewById(R.id.lv_parser_result_list), 0);
        ParserResultDetailActivity d = next(ParserResultDetailActivity.class);
        TabLayout tabs = d.findViewById(R.id.tl_parser_result_detail);
        // The reading loads asynchronously, and idle() then lets the pager build its pages.
        waitUntil("reading", () -> tabs.getTabCount() > 0);
        idle();
        assertEquals("尿蛋白质(PRO)", text(d, R.id.tv_parser_result_detail_title));
        // 指标结果 first, then 基本信息 and 检查作用 in some order
        assertEquals(3, tabs.getTabCount());
        assertEquals("指标结果", tabs.getTabAt(0).getText().toString());
        ViewPager pager = d.findViewById(R.id.tl_parser_result_detail_viewpager);
        View first = ((TabPagerAdapter) pager.getAdapter()).getItem(0).getView();
        // A 阳/阴 item shows head_1 and hides the numeric head_0.
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_parser_result_first_head_1).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.ll_parser_result_first_head_0).getVisibility());
        // The first page's WebView text is read from the HTML last handed to loadData.
        String html = Shadows.shadowOf((WebView) first.findViewById(R.id.wv_parser_detail_first)).getLastLoadData().data;
        assertTrue(html, html.contains("正常结果：阴性"));
        // "more" pops up the titles; a title switches to its tab
        click(d, R.id.img_parser_result_detail_more);
        PopupWindow pop = Shadows.shadowOf(app).getLatestPopupWindow();
        ((TagView) pop.getContentView()).getChildAt(2).performClick();
        idle();
        // Title 2 moves the pager to tab 2 and removes the dim layer.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.GONE, d.findViewById(R.id.v_parser_result_detail_pop_bg).getVisibility());

        // from a checkup report's result: a numeric item shows the numeric header
        DetailInfoItem item = new DetailInfoItem();
        // Only projectId and tariffName are set, and the item is passed as the "item" extra in
        // place of a result from the list.
        item.projectId = 366;
        item.tariffName = "白细胞计数";
        ParserResultDetailActivity r = start(ParserResultDetailActivity.class, new Intent(app, ParserResultDetailActivity.class).putExtra("item", item));
        TabLayout reportTabs = r.findViewById(R.id.tl_parser_result_detail);
        waitUntil("report reading", () -> reportTabs.getTabCount() > 0);
        idle();
        assertEquals("白细胞计数", text(r, R.id.tv_parser_result_detail_title));
        // This reading has five tabs, against three for the urine item above.
        assertEquals(5, reportTabs.getTabCount());
        View reportFirst = ((TabPagerAdapter) ((ViewPager) r.findViewById(R.id.tl_parser_result_detail_viewpager)).getAdapter()).getItem(0).getView();
        assertEquals(View.VISIBLE, reportFirst.findViewById(R.id.ll_parser_result_first_head_0).getVisibility());
    }

    @Test
    public void blanksAreLeftOutAndLyPercentIsItsOwnItem() throws Exception {
        HealthToolActivity a = start(HealthToolActivity.class, null);
        pick(a.findViewById(R.id.tv_comm_rule_birthday), "30");
        pick(a.findViewById(R.id.tv_comm_rule_sex), "女");
        // only RBC and LY (in %, as shown at first); a woman's RBC range is lower than a man's
        enter(a, R.id.ll_comm_rule_blood, 4, "", "5.5", "", "", "30");
        // LY shows % until its unit is changed, so 30 is read as a percentage.
        assertEquals("%", ((TextView) row(a, R.id.ll_comm_rule_blood, 8).findViewById(R.id.tv_comm_rule_blood_item_unit)).getText().toString());
        // The rows left blank (WBC, PLT, PCT) are missing from the result, and 5.5 counts as 异常
        // for a woman.
        assertEquals("RBC 5.5 10^12/L 异常;LY 30.0 % 正常;", rows(read(a)));
        // an unreachable server
        System.setProperty("kyw.api", "http://127.0.0.1:1/api/");
        // The same filled form is read again after the address change, and the failed request
        // shows 解读出错.
        click(a, R.id.btn_htool_parse);
        waitForToast("解读出错");
    }
}
