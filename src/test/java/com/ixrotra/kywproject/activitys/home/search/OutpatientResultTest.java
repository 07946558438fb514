/*
 * Drives the outpatient-result screens under Robolectric. The province, city and hospital lists,
 * started with the out_s extra, lead to the outpatient search form. Its query opens a result list,
 * one result's detail or the no-report screen. zhangWei seeds the signed-in user's single role
 * with an id card, a phone and two medical cards, which the form's role and card pickers read.
 * query fills the form by hand for values the pickers do not hold. MyApplication.hospitals holds
 * the list answer, and the failing route is set only at the end of the detail test.
 */
package com.ixrotra.kywproject.activitys.home.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ixrotra.kywproject.MyApplication;
import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.activitys.home.search.detail.HospitalReportActivity;
import com.ixrotra.kywproject.activitys.home.search.detail.NoReportDataActivity;
import com.ixrotra.kywproject.activitys.home.search.outdoor.OutDoorHospitalActivity;
import com.ixrotra.kywproject.activitys.home.search.outdoor.OutDoorSearchActivity;
import com.ixrotra.kywproject.backend.Accounts;
import com.ixrotra.kywproject.backend.Backend;
import com.ixrotra.kywproject.entity.search.OutDoorHospitalEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Outpatient results, from Home's menu row "门诊服务" (out_s) to the result detail. */
public class OutpatientResultTest extends SearchScreens {

    /**
     * Gives the only role a phone, an id card and two cards on the backend's objects, so the
     * pickers can fill every field. Each card is tied to the role through roleid.
     */
    private Accounts.Role zhangWei() {
        Accounts.Role role = signInWithRoles("13800138000", "张伟")[0];
        role.phone = 13800138000L;
        role.idcard = "110101198503072318";
        for (String code : new String[] {"JZ5001000123", "JZ5003000456"}) {
            Accounts.Card card = new Accounts.Card();
            card.roleid = role.roleid;
            card.medicalcode = code;
            role.cards.add(card);
        }
        return role;
    }

    /** Fills the form by hand, asks for a code, types it and queries. */
    private void query(OutDoorSearchActivity search, String name, String idCard, String card, String phone) throws Exception {
        type(search, R.id.et_out_door_search_name, name);
        type(search, R.id.et_out_door_search_card, idCard);
        type(search, R.id.et_out_door_search_medical, card);
        type(search, R.id.et_out_door_search_num, phone);
        click(search, R.id.btn_out_door_search_get_code);
        // The code can be typed only after the backend holds it for this phone under "select".
        waitUntil("sms", () -> backend.smsCode(phone, "select") != null);
        type(search, R.id.et_out_door_search_code, backend.smsCode(phone, "select"));
        click(search, R.id.btn_out_door_search_confirm);
    }

    @Test
    public void provinceCityAndHospitalOpenTheOutpatientSearch() throws Exception {
        ProvinceActivity provinces = start(ProvinceActivity.class,
                new Intent(app, ProvinceActivity.class).putExtra("reportOrOut", "out_s"));
        tapRow(rows(provinces, R.id.lv_search_province), "广东省");
        CityActivity cities = next(CityActivity.class);
        tapRow(rows(cities, R.id.lv_search_city), "广州市");
        HospitalActivity hospitals = next(HospitalActivity.class);
        // The shared hospital screen takes its title from the reportOrOut extra. Here it shows the
        // visit-hospital title, not the checkup-centre one.
        assertEquals("就诊医院", text(hospitals, R.id.tv_hospital_title));
        ListView list = rows(hospitals, R.id.lv_search_hospital);
        assertEquals("广州康宁医院|二级甲等|专科医院|广州市", rowText(list, 0));
        tapRow(list, "广州康宁医院");
        next(OutDoorSearchActivity.class);
    }

    @Test
    public void outpatientSearchChecksTheFormAndFindsSeveralOneOrNoResult() throws Exception {
        signInWithRoles("13800138000");
        OutDoorSearchActivity empty = start(OutDoorSearchActivity.class, null);
        // A user without roles makes both pickers refuse with toasts.
        click(empty, R.id.img_out_door_search_select);
        assertEquals("暂无可选角色", toast());
        click(empty, R.id.img_out_door_search_select_card);
        assertEquals("该角色下暂无就诊卡号", toast());

        zhangWei();
        OutDoorSearchActivity search = start(OutDoorSearchActivity.class, null);
        // Fields are checked in order: name, id card, medical card, phone, then code. Each toast
        // appears only once the earlier fields pass. "123" fails the phone check both on query and
        // on asking for a code.
        click(search, R.id.btn_out_door_search_confirm);
        assertEquals("姓名不能为空", toast());
        type(search, R.id.et_out_door_search_name, "张伟");
        click(search, R.id.btn_out_door_search_confirm);
        assertEquals("身份证号有误", toast());
        type(search, R.id.et_out_door_search_card, "110101198503072318");
        click(search, R.id.btn_out_door_search_confirm);
        assertEquals("就诊卡号不能为空", toast());
        type(search, R.id.et_out_door_search_medical, "JZ1");
        type(search, R.id.et_out_door_search_num, "123");
        click(search, R.id.btn_out_door_search_confirm);
        assertEquals("手机号有误", toast());
        click(search, R.id.btn_out_door_search_get_code);
        assertEquals("手机号有误", toast());

        click(search, R.id.img_out_door_search_select);
        pick(0);
        // Picking a role fills the name, id card and phone, and puts the role's first card in the
        // card field. The fields fill in later, so the test waits on the card.
        waitUntil("role data", () -> "JZ5001000123".equals(text(search, R.id.et_out_door_search_medical)));
        assertEquals("张伟", text(search, R.id.et_out_door_search_name));
        assertEquals("13800138000", text(search, R.id.et_out_door_search_num));
        assertEquals("110101198503072318", text(search, R.id.et_out_door_search_card));
        click(search, R.id.img_out_door_search_select_card);
        // The card picker lists the role's cards in the order they were added, so option 1 is the
        // second card.
        pick(1);
        assertEquals("JZ5003000456", text(search, R.id.et_out_door_search_medical));
        click(search, R.id.btn_out_door_search_confirm);
        assertEquals("验证码不能为空", toast());
        click(search, R.id.btn_out_door_search_get_code);
        assertFalse(search.findViewById(R.id.btn_out_door_search_get_code).isEnabled());
        waitUntil("sms", () -> backend.smsCode("13800138000", "select") != null);
        type(search, R.id.et_out_door_search_code, backend.smsCode("13800138000", "select"));
        click(search, R.id.btn_out_door_search_confirm);
        awaitNext(OutDoorHospitalActivity.class);
        // This card has three results. They land in MyApplication.hospitals and open the list
        // screen.
        assertEquals(3, MyApplication.hospitals.size());

        // A person who is not among the roles gets a single result. It opens the detail directly,
        // with the result's id and the hospital name as title.
        query(search, "李娜", "310104199011204522", "JZ5002000789", "13900139000");
        HospitalReportActivity one = awaitNext(HospitalReportActivity.class);
        assertEquals(20004, one.getIntent().getIntExtra("id", -1));
        assertEquals("上海瑞安医院", one.getIntent().getStringExtra("title"));

        // A card without results opens the no-report screen.
        query(search, "李娜", "310104199011204522", "JZ0", "13900139000");
        awaitNext(NoReportDataActivity.class);
    }

    @Test
    public void resultListOpensAResultThatIsThenRead() throws Exception {
        zhangWei();
        OutDoorSearchActivity search = start(OutDoorSearchActivity.class, null);
        query(search, "张伟", "110101198503072318", "JZ5001000123", "13800138000");
        OutDoorHospitalActivity results = awaitNext(OutDoorHospitalActivity.class);
        ListView list = rows(results, R.id.lv_out_door_search_hospital);
        // Results are listed newest first.
        assertEquals("广州康宁医院|2024-08-21", rowText(list, 0));
        assertEquals("北京仁和医院|2024-06-03", rowText(list, 1));
        assertEquals("北京仁和医院|2024-02-11", rowText(list, 2));
        // The message mark shows while the result is unread.
        View mark = list.getAdapter().getView(1, null, list).findViewById(R.id.img_out_door_item_msg);
        assertEquals(View.VISIBLE, mark.getVisibility());

        tapRow(list, "北京仁和医院|2024-06-03");
        HospitalReportActivity detail = next(HospitalReportActivity.class);
        assertEquals(20002, detail.getIntent().getIntExtra("id", -1));
        // Opening the result sets this item's status to 1 after a backend answer. The other items
        // keep status 0, and the redrawn row hides its mark as INVISIBLE, not GONE.
        waitUntil("result read", () -> ((OutDoorHospitalEntity) list.getAdapter().getItem(1)).getStatus() == 1);
        click(detail, R.id.img_hospital_report_back);
        mark = list.getAdapter().getView(1, null, list).findViewById(R.id.img_out_door_item_msg);
        assertEquals(View.INVISIBLE, mark.getVisibility());
        assertEquals(0, ((OutDoorHospitalEntity) list.getAdapter().getItem(0)).getStatus());
    }

    @Test
    public void resultDetailShowsItsRowsOrTheNoDataView() throws Exception {
        HospitalReportActivity detail = start(HospitalReportActivity.class,
                new Intent(app, HospitalReportActivity.class).putExtra("id", 20002).putExtra("title", "北京仁和医院"));
        assertEquals("北京仁和医院", text(detail, R.id.tv_hospital_report_title));
        ListView rows = rows(detail, R.id.lv_hospital_report);
        // Each row joins item, value, range and note. A diagnosis has "--" as its range.
        assertEquals("诊断|高尿酸血症|--|右足第一跖趾关节无红肿。", rowText(rows, 0));
        assertEquals("血尿酸|512 μmol/L|208-428 μmol/L|偏高。", rowText(rows, 1));

        HospitalReportActivity fromHome = start(HospitalReportActivity.class, new Intent(app, HospitalReportActivity.class)
                .putExtra("id", 20004).putExtra("fromhome", "fromhome"));
        // Without a title extra, the fromhome entry shows the unknown-report title.
        assertEquals("未知报告", text(fromHome, R.id.tv_hospital_report_title));
        assertEquals("诊断|缺铁性贫血|--|面色略苍白。", rowText(rows(fromHome, R.id.lv_hospital_report), 0));

        HospitalReportActivity none = start(HospitalReportActivity.class,
                new Intent(app, HospitalReportActivity.class).putExtra("id", 99999));
        // An unknown id hides the list and shows the no-data layout. Its button finishes the
        // screen.
        waitUntil("no-data view", () -> none.findViewById(R.id.ll_hospital_report).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.lv_hospital_report).getVisibility());
        click(none, R.id.btn_no_hospital_report_confirm);
        assertTrue(none.isFinishing());

        // The failing route is set last, since it stays for the rest of the test. The toast must
        // show and the loading dialog must be dismissed.
        backend.route("hospital/getResultById", request -> Backend.fail(500, "服务器繁忙，请稍后再试"));
        start(HospitalReportActivity.class, new Intent(app, HospitalReportActivity.class).putExtra("id", 20002));
        waitForToast("服务器繁忙，请稍后再试");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
