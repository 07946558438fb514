package com.ixrotra.kywproject.activitys.home.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixrotra.kywproject.MyApplication;
import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.activitys.home.search.detail.NoReportDataActivity;
import com.ixrotra.kywproject.activitys.home.search.detail.ReportDetailActivity;
import com.ixrotra.kywproject.activitys.home.search.physical.ReportListActivity;
import com.ixrotra.kywproject.backend.Accounts;
import com.ixrotra.kywproject.activitys.home.search.physical.MeiNianReportSearchActivity;
import com.ixrotra.kywproject.activitys.home.search.physical.PhoneSearchActivity;
import com.ixrotra.kywproject.activitys.home.search.physical.UserSearchActivity;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Issue 6: checkup reports, from Home's menu row "体检报告查询" (report_s) to the report detail. */
public class CheckupReportTest extends SearchScreens {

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
        roles[0].phone = 13800138000L;
        roles[1].phone = 13900139000L;
        PhoneSearchActivity search = start(PhoneSearchActivity.class,
                new Intent(app, PhoneSearchActivity.class).putExtra("mctCode", 1001).putExtra("reportName", "康元体检"));
        click(search, R.id.btn_search_phone_confirm);
        assertEquals("请输入姓名", toast());

        click(search, R.id.img_search_phone_select);
        pick(0);
        assertEquals("张伟", text(search, R.id.et_search_phone_name));
        waitUntil("role phone", () -> "13800138000".equals(text(search, R.id.et_search_phone_num)));
        click(search, R.id.btn_search_phone_confirm);
        assertEquals("请输入验证码", toast());
        click(search, R.id.btn_search_phone_get_code);
        assertFalse(search.findViewById(R.id.btn_search_phone_get_code).isEnabled());
        waitUntil("sms", () -> backend.smsCode("13800138000", "select") != null);
        type(search, R.id.et_search_phone_code, backend.smsCode("13800138000", "select"));
        click(search, R.id.btn_search_phone_confirm);
        awaitNext(ReportListActivity.class);
        assertEquals(2, MyApplication.reportList.size());
        assertEquals("重发", text(search, R.id.btn_search_phone_get_code));

        click(search, R.id.img_search_phone_select);
        pick(1);
        waitUntil("role phone", () -> "13900139000".equals(text(search, R.id.et_search_phone_num)));
        click(search, R.id.btn_search_phone_get_code);
        waitUntil("sms", () -> backend.smsCode("13900139000", "select") != null);
        type(search, R.id.et_search_phone_code, backend.smsCode("13900139000", "select"));
        click(search, R.id.btn_search_phone_confirm);
        assertEquals(10003, awaitNext(ReportDetailActivity.class).getIntent().getIntExtra("id", -1));

        type(search, R.id.et_search_phone_name, "王强");
        click(search, R.id.btn_search_phone_confirm);
        awaitNext(NoReportDataActivity.class);
    }

    @Test
    public void accountAndPasswordFindTheReportOrNone() throws Exception {
        signInWithRoles("13700137000", "王强");
        UserSearchActivity search = start(UserSearchActivity.class,
                new Intent(app, UserSearchActivity.class).putExtra("agencyCode", 2001));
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
    }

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
        MeiNianReportSearchActivity search = start(MeiNianReportSearchActivity.class,
                new Intent(app, MeiNianReportSearchActivity.class).putExtra("agencyCode", 318969));
        String cookie = awaitCaptcha(search, null);
        click(search, R.id.img_search_meinian_check_code);
        cookie = awaitCaptcha(search, cookie);
        click(search, R.id.btn_search_meinian_confirm);
        assertEquals("机构号不能为空", toast());
        type(search, R.id.et_search_meinian_name, "lina");
        click(search, R.id.btn_search_meinian_confirm);
        assertEquals("密码不能为空", toast());
        type(search, R.id.et_search_meinian_pwd, "mn654321");
        click(search, R.id.btn_search_meinian_confirm);
        assertEquals("验证码不能为空", toast());
        type(search, R.id.et_search_meinian_check_code, backend.captchaText(cookie));
        click(search, R.id.btn_search_meinian_confirm);
        awaitNext(ReportListActivity.class);
        assertEquals(2, MyApplication.reportList.size());

        // a captcha that cannot be fetched is told on the main thread
        System.setProperty("kyw.captcha", backend.apiBase() + "no/such/captcha");
        click(search, R.id.img_search_meinian_check_code);
        waitForToast("验证码获取失败，请点击图片刷新获取");
    }
}
