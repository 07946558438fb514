/*
 * Drives the checkup-report screens under Robolectric against the test backend, one flow per test.
 * The province, city and centre lists send each centre to one of three search forms. Each form
 * checks its fields with toasts before it queries. The query's answer opens the report list, a
 * single report's detail or the no-report screen. Forms that read roles need signInWithRoles
 * first, and backend answers are awaited through waitUntil and awaitNext. MyApplication.reportList
 * holds the list answer. serverBusy reroutes a backend path to a failure for the rest of a test,
 * so it always comes last.
 */
package com.ixrotra.kywproject.activitys.home.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixrotra.kywproject.MyApplication;
import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.activitys.home.htool.ParserResultDetailActivity;
import com.ixrotra.kywproject.activitys.home.search.detail.NoItemReportDetailActivity;
import com.ixrotra.kywproject.activitys.home.search.detail.NoReportDataActivity;
import com.ixrotra.kywproject.activitys.home.search.detail.ReportDetailActivity;
import com.ixrotra.kywproject.activitys.home.search.physical.ReportListActivity;
import com.ixrotra.kywproject.activitys.home.search.physical.SelectWayActivity;
import com.ixrotra.kywproject.backend.Accounts;
import com.ixrotra.kywproject.backend.Backend;
import com.ixrotra.kywproject.entity.search.ReportListResEntity;
import com.ixrotra.kywproject.entity.search.detail.DetailInfoItem;
import com.ixrotra.kywproject.entity.search.detail.MenuItem;
import com.ixrotra.kywproject.widget.PinnedSectionListView;
import com.ixrotra.kywproject.widget.slidemenu.MenuDrawer;

import java.util.ArrayList;
import java.util.List;
import com.ixrotra.kywproject.activitys.home.search.physical.MeiNianReportSearchActivity;
import com.ixrotra.kywproject.activitys.home.search.physical.PhoneSearchActivity;
import com.ixrotra.kywproject.activitys.home.search.physical.UserSearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Checkup reports, from Home's menu row "体检报告查询" (report_s) to the report detail. */
public class CheckupReportTest extends SearchScreens {

    /**
     * Walks the province and city lists with the report_s extra and returns the centre list. The
     * city screen's title must repeat the tapped province, so a wrong province row fails here,
     * before the centre list is reached. Each call starts a new ProvinceActivity, so one test can
     * call it several times.
     */
    private HospitalActivity centres(String province, String city) throws InterruptedException {
        Intent intent = new Intent(app, ProvinceActivity.class).putExtra("reportOrOut", "report_s");
        ProvinceActivity provinces = start(ProvinceActivity.class, intent);
        tapRow(rows(provinces, R.id.lv_search_province), province);
        CityActivity cities = next(CityActivity.class);
        assertEquals(province, text(cities, R.id.tv_search_city_name));
        tapRow(rows(cities, R.id.lv_search_city), city);
        return next(HospitalActivity.class);
    }

    @Test
    public void provinceCityAndCentreLeadToTheSearchOfEachCentre() throws Exception {
        HospitalActivity beijing = centres("北京市", "北京市");
        assertEquals("体检中心", text(beijing, R.id.tv_hospital_title));
        ListView list = rows(beijing, R.id.lv_search_hospital);
        assertEquals("康元体检（朝阳门诊部）|A级|体检中心|北京市", rowText(list, 0));
        // The centre row chooses both the form and the extra's key: this centre opens the phone
        // search with mctCode, and the next two open the account search and the captcha search
        // with agencyCode.
        tapRow(list, "康元体检");
        assertEquals(1001, next(PhoneSearchActivity.class).getIntent().getIntExtra("mctCode", -1));

        tapRow(rows(centres("广东省", "深圳市"), R.id.lv_search_hospital), "瑞和健康");
        assertEquals(2001, next(UserSearchActivity.class).getIntent().getIntExtra("agencyCode", -1));

        tapRow(rows(centres("上海市", "上海市"), R.id.lv_search_hospital), "美年大健康");
        assertEquals(318969, next(MeiNianReportSearchActivity.class).getIntent().getIntExtra("agencyCode", -1));
    }

    @Test
    public void phoneAndSmsCodeFindOneSeveralOrNoReport() throws Exception {
        Accounts.Role[] roles = signInWithRoles("13800138000", "张伟", "李娜");
        // Roles are created without phones. Setting phone on the backend's role objects gives the
        // role picker a number to fill in. The two numbers differ, so the two queries below get
        // different answers.
        roles[0].phone = 13800138000L;
        roles[1].phone = 13900139000L;
        PhoneSearchActivity search = start(PhoneSearchActivity.class,
                new Intent(app, PhoneSearchActivity.class).putExtra("mctCode", 1001).putExtra("reportName", "康元体检"));
        // The name is checked before the code, so an empty form toasts about the name.
        click(search, R.id.btn_search_phone_confirm);
        assertEquals("请输入姓名", toast());

        click(search, R.id.img_search_phone_select);
        pick(0);
        assertEquals("张伟", text(search, R.id.et_search_phone_name));
        // The name fills in as soon as the role is picked, but the phone fills in later, so the
        // test waits for it.
        waitUntil("role phone", () -> "13800138000".equals(text(search, R.id.et_search_phone_num)));
        click(search, R.id.btn_search_phone_confirm);
        assertEquals("请输入验证码", toast());
        click(search, R.id.btn_search_phone_get_code);
        assertFalse(search.findViewById(R.id.btn_search_phone_get_code).isEnabled());
        // Idling just over the sixty-second countdown re-enables the send button, which now shows
        // the resend label.
        idleFor(61000);
        assertEquals("重新发送", text(search, R.id.btn_search_phone_get_code));
        assertTrue(search.findViewById(R.id.btn_search_phone_get_code).isEnabled());
        // The code is read from the backend by phone and by the purpose "select". It exists only
        // after the send request has arrived.
        waitUntil("sms", () -> backend.smsCode("13800138000", "select") != null);
        type(search, R.id.et_search_phone_code, backend.smsCode("13800138000", "select"));
        click(search, R.id.btn_search_phone_confirm);
        awaitNext(ReportListActivity.class);
        // Two reports for this phone open the list screen. After that query the button reads the
        // short resend label instead of the countdown-finished one.
        assertEquals(2, MyApplication.reportList.size());
        assertEquals("重发", text(search, R.id.btn_search_phone_get_code));

        click(search, R.id.img_search_phone_select);
        pick(1);
        waitUntil("role phone", () -> "13900139000".equals(text(search, R.id.et_search_phone_num)));
        click(search, R.id.btn_search_phone_get_code);
        waitUntil("sms", () -> backend.smsCode("13900139000", "select") != null);
        type(search, R.id.et_search_phone_code, backend.smsCode("13900139000", "select"));
        click(search, R.id.btn_search_phone_confirm);
        // A phone with exactly one report skips the list and opens that report's detail, passing
        // its id.
        assertEquals(10003, awaitNext(ReportDetailActivity.class).getIntent().getIntExtra("id", -1));

        // Only the name changes, and the typed code is reused. No report matches, so the no-report
        // screen opens.
        type(search, R.id.et_search_phone_name, "王强");
        click(search, R.id.btn_search_phone_confirm);
        awaitNext(NoReportDataActivity.class);
    }

    @Test
    public void accountAndPasswordFindTheReportOrNone() throws Exception {
        signInWithRoles("13700137000", "王强");
        UserSearchActivity search = start(UserSearchActivity.class,
                new Intent(app, UserSearchActivity.class).putExtra("agencyCode", 2001));
        // The account is checked first, then the password. A wrong password gets no toast; it ends
        // on the no-report screen.
        click(search, R.id.btn_search_user_confirm);
        assertEquals("帐号不能为空", toast());
        type(search, R.id.et_search_user_name, "wangqiang");
        click(search, R.id.btn_search_user_confirm);
        assertEquals("密码不能为空", toast());
        type(search, R.id.et_search_user_pwd, "wrong");
        click(search, R.id.btn_search_user_confirm);
        awaitNext(NoReportDataActivity.class);
        type(search, R.id.et_search_user_pwd, "rh123456");
        click(search, R.id.btn_search_user_confirm);
        assertEquals(10007, awaitNext(ReportDetailActivity.class).getIntent().getIntExtra("id", -1));
        // Runs last because it leaves the query path failing.
        serverBusy(search, "agency/agencyReport", R.id.btn_search_user_confirm);
    }

    /** A server fault on the query is told, and the loading prompt goes. */
    private void serverBusy(Activity search, String path, int confirm) throws InterruptedException {
        // route replaces the handler for this path, so every later query in the test also gets the
        // 500 answer.
        backend.route(path, request -> Backend.fail(500, "服务器繁忙，请稍后再试"));
        click(search, confirm);
        waitForToast("服务器繁忙，请稍后再试");
        // The latest dialog is the query's loading prompt. It must be dismissed on failure as well
        // as on success.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Reads the activity's private cookie field until it is non-empty and differs from before,
     * which marks a newly fetched captcha. It then checks that the image holds a drawable and
     * returns the cookie, so the backend can give the matching text. With before set to null, the
     * first non-empty cookie is accepted.
     */
    private String awaitCaptcha(MeiNianReportSearchActivity search, String before) throws InterruptedException {
        waitUntil("captcha", () -> {
            String cookie = ReflectionHelpers.getField(search, "cookie");
            return cookie != null && !cookie.isEmpty() && !cookie.equals(before);
        });
        assertNotNull(((ImageView) search.findViewById(R.id.img_search_meinian_check_code)).getDrawable());
        return ReflectionHelpers.getField(search, "cookie");
    }

    @Test
    public void captchaSearchLoadsTheImageAndFindsReports() throws Exception {
        signInWithRoles("13900139000", "李娜");
        // a captcha that cannot be fetched is told on the main thread; a tap on the image fetches it again
        String captchaUrl = System.getProperty("kyw.captcha");
        // The captcha address comes from the kyw.captcha property. Pointing it at a missing path
        // makes the first fetch fail. The property is restored before the tap that fetches the
        // captcha again.
        System.setProperty("kyw.captcha", backend.apiBase() + "no/such/captcha");
        MeiNianReportSearchActivity search = start(MeiNianReportSearchActivity.class,
                new Intent(app, MeiNianReportSearchActivity.class).putExtra("agencyCode", 318969));
        waitForToast("验证码获取失败，请点击图片刷新获取");
        System.setProperty("kyw.captcha", captchaUrl);
        click(search, R.id.img_search_meinian_check_code);
        String cookie = awaitCaptcha(search, null);
        click(search, R.id.img_search_meinian_check_code);
        // A second tap must bring a new cookie. The typed answer then belongs to the latest
        // captcha, not the first.
        cookie = awaitCaptcha(search, cookie);
        click(search, R.id.btn_search_meinian_confirm);
        assertEquals("机构号不能为空", toast());
        type(search, R.id.et_search_meinian_name, "lina");
        click(search, R.id.btn_search_meinian_confirm);
        assertEquals("密码不能为空", toast());
        type(search, R.id.et_search_meinian_pwd, "mn654321");
        click(search, R.id.btn_search_meinian_confirm);
        assertEquals("验证码不能为空", toast());
        // captchaText looks up the text of the captcha that the backend issued for this cookie.
        type(search, R.id.et_search_meinian_check_code, backend.captchaText(cookie));
        click(search, R.id.btn_search_meinian_confirm);
        awaitNext(ReportListActivity.class);
        assertEquals(2, MyApplication.reportList.size());
        serverBusy(search, "agency/agencyReport", R.id.btn_search_meinian_confirm);
    }

    @Test
    public void reportListOpensAReportThatIsThenNoLongerNew() throws Exception {
        signInWithRoles("13800138000", "张伟");
        PhoneSearchActivity search = start(PhoneSearchActivity.class,
                new Intent(app, PhoneSearchActivity.class).putExtra("mctCode", 1001));
        type(search, R.id.et_search_phone_name, "张伟");
        type(search, R.id.et_search_phone_num, "13800138000");
        click(search, R.id.btn_search_phone_get_code);
        waitUntil("sms", () -> backend.smsCode("13800138000", "select") != null);
        type(search, R.id.et_search_phone_code, backend.smsCode("13800138000", "select"));
        click(search, R.id.btn_search_phone_confirm);
        ReportListActivity reports = awaitNext(ReportListActivity.class);
        ListView list = rows(reports, R.id.lv_report_list);
        assertEquals(2, list.getAdapter().getCount());
        // Rows are newest first. The date cell continues after a space, so only its start is
        // compared.
        assertTrue(rowText(list, 0).startsWith("2024年度健康体检|2024-04-02 "));
        assertTrue(rowText(list, 1).startsWith("2023年度入职体检|2023-03-15 "));
        // getView with a null convert view builds a new row from the item's current state. While
        // the item is unread, the new mark shows.
        View mark = list.getAdapter().getView(0, null, list).findViewById(R.id.img_report_item_news);
        assertEquals(View.VISIBLE, mark.getVisibility());

        tapRow(list, "2024年度健康体检");
        ReportDetailActivity detail = next(ReportDetailActivity.class);
        assertEquals(10002, detail.getIntent().getIntExtra("id", -1));
        // Opening the report sets the list's own item to status 0. That happens after a backend
        // answer, so the test waits for it before going back and redrawing the row.
        waitUntil("report read", () -> ((ReportListResEntity) list.getAdapter().getItem(0)).getStatus() == 0);
        click(detail, R.id.img_report_detail_back);
        mark = list.getAdapter().getView(0, null, list).findViewById(R.id.img_report_item_news);
        assertEquals(View.GONE, mark.getVisibility());
    }

    @Test
    public void reportDetailShowsSummaryAdviceAndDepartmentsWithTheirMarks() throws Exception {
        ReportDetailActivity detail = start(ReportDetailActivity.class,
                new Intent(app, ReportDetailActivity.class).putExtra("id", 10002));
        ListView rows = rows(detail, R.id.lv_report_detail);
        TabLayout tabs = detail.findViewById(R.id.tl_report_detail);
        assertEquals(3, tabs.getTabCount());
        assertEquals("体检综述", tabs.getTabAt(0).getText().toString());
        assertEquals("专家建议", tabs.getTabAt(1).getText().toString());
        assertEquals("报告详情", tabs.getTabAt(2).getText().toString());
        assertTrue(text(detail, R.id.tv_summarize).contains("谷丙转氨酶偏高"));
        assertEquals("谷丙转氨酶及血尿酸偏高，建议清淡饮食、戒酒，三个月后复查肝功能和血尿酸。", text(detail, R.id.tv_advise));
        assertEquals("一般检查", rowText(rows, 0));
        // the pinned department header covers the row that it copies
        idle();
        // getmPinnedSection is the list's pinned header copy. Its view must be as tall as the
        // first laid-out row.
        assertEquals(rows.getChildAt(0).getHeight(), ((PinnedSectionListView) rows).getmPinnedSection().view.getHeight());
        List<String> texts = new ArrayList<>();
        // Every adapter position is read, not only the laid-out children, because rowText builds
        // each row anew.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            texts.add(rowText(rows, i));
        }
        // An out-of-range result ends with an arrow. An item without a range shows "-" and an
        // empty mark cell, which leaves the trailing "|".
        assertTrue(texts.toString(), texts.contains("谷丙转氨酶|68U/L|9-50U/L|↑"));
        assertTrue(texts.toString(), texts.contains("身高|175cm|-|"));

        ListView menu = detail.findViewById(R.id.lv_report_menu);
        assertEquals("一般检查", rowText(menu, 0));
        assertEquals("肝功能", rowText(menu, 2));
        // Tapping a department header opens the side drawer instead of a detail. After idle the
        // drawer may still be opening.
        tapRow(rows, "一般检查");
        MenuDrawer drawer = ReflectionHelpers.getField(detail, "menuDrawer");
        assertTrue(drawer.getDrawerState() == MenuDrawer.STATE_OPEN || drawer.getDrawerState() == MenuDrawer.STATE_OPENING);
        tapRow(menu, "肝功能");
        // Choosing a department in the menu moves the selection flag to that item only.
        assertTrue(((MenuItem) menu.getAdapter().getItem(2)).isSelect());
        assertFalse(((MenuItem) menu.getAdapter().getItem(0)).isSelect());

        tapRow(rows, "白细胞计数");
        // Only the started intent is checked here. It carries the item as a serializable extra,
        // and projectId identifies it.
        Intent reading = nextIntent();
        assertEquals(ParserResultDetailActivity.class.getName(), reading.getComponent().getClassName());
        assertEquals(366, ((DetailInfoItem) reading.getSerializableExtra("item")).projectId);
        // Putting the value in the match text selects the item row rather than another row that
        // contains the name. An item without a reading opens the no-item screen titled with its
        // name.
        tapRow(rows, "身高|175cm");
        assertEquals("身高", text(next(NoItemReportDetailActivity.class), R.id.tv_no_item_report_detail_name));

        ReportDetailActivity missing = start(ReportDetailActivity.class,
                new Intent(app, ReportDetailActivity.class).putExtra("id", 99999));
        // An unknown id is reported by a toast, and the detail finishes itself.
        waitForToast("报告不存在");
        assertTrue(missing.isFinishing());
    }

    @Test
    public void reportAnsweredBeforeItsPagesAreLaidOutShowsThemOnceTheyAre() throws Exception {
        // The controller stops at resume, before the activity is visible. This lets the backend
        // answer arrive before the pages are laid out.
        ActivityController<ReportDetailActivity> slow = Robolectric.buildActivity(ReportDetailActivity.class,
                new Intent(app, ReportDetailActivity.class).putExtra("id", 10002)).create().start().resume();
        ListView menu = slow.get().findViewById(R.id.lv_report_menu);
        waitUntil("the answer", () -> menu.getAdapter().getCount() > 0);
        // Making the activity visible only after the answer arrived checks that the list and texts
        // are still filled.
        ReportDetailActivity detail = slow.visible().get();
        assertEquals("一般检查", rowText(rows(detail, R.id.lv_report_detail), 0));
        assertTrue(text(detail, R.id.tv_summarize).contains("谷丙转氨酶偏高"));
        assertTrue(text(detail, R.id.tv_advise).startsWith("谷丙转氨酶及血尿酸偏高"));
        // The controller's activity is torn down explicitly.
        slow.pause().stop().destroy();
    }

    @Test
    public void noReportScreenClosesAndSelectWayOpensEitherSearch() {
        // The no-report screen needs no extras.
        NoReportDataActivity none = start(NoReportDataActivity.class, null);
        click(none, R.id.btn_no_report_confirm);
        assertTrue(none.isFinishing());

        SelectWayActivity way = start(SelectWayActivity.class,
                new Intent(app, SelectWayActivity.class).putExtra("agencyCode", 2001));
        click(way, R.id.rl_select_way_user);
        assertEquals(2001, next(UserSearchActivity.class).getIntent().getIntExtra("agencyCode", -1));
        click(way, R.id.rl_select_way_phone);
        // Both choices pass agencyCode on. The phone search receives it under the mctCode key.
        assertEquals(2001, next(PhoneSearchActivity.class).getIntent().getIntExtra("mctCode", -1));
    }
}
