/*
 * Drives the Home screen against the test backend. Each test builds a logged-in user and roles
 * through home(), puts records or reports on the backend with post() or the backend objects, and
 * then acts on views: the role popup, pull-to-refresh, the side menu, the back key and the update
 * dialog. It checks the timeline adapter, the static lists in MyApplication and the intents Home
 * starts. EventBus string events play the part of other screens telling Home to reload. Because
 * MyApplication's lists are static and filled in the background, tests poll with waitUntil before
 * reading them.
 */
package com.ixrotra.kywproject.activitys.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrotra.kywproject.MyApplication;
import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.activitys.home.center.UserCenterActivity;
import com.ixrotra.kywproject.activitys.home.cyclopedia.CyclopediaActivity;
import com.ixrotra.kywproject.activitys.home.htool.HealthToolActivity;
import com.ixrotra.kywproject.activitys.home.proedit.SingleOrMultiLineActivity;
import com.ixrotra.kywproject.activitys.home.role.RoleCenterActivity;
import com.ixrotra.kywproject.activitys.home.search.ProvinceActivity;
import com.ixrotra.kywproject.activitys.home.search.detail.HospitalReportActivity;
import com.ixrotra.kywproject.activitys.home.search.detail.ReportDetailActivity;
import com.ixrotra.kywproject.service.DownloadService;
import com.ixrotra.kywproject.widget.slidemenu.MenuDrawer;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;

/** The Home screen after login. */
public class HomeTest extends HomeTestSupport {

    /**
     * Position 0 of the ListView's own adapter is the header, not a timeline row. The view is
     * built fresh with no parent, so it reflects the adapter's data at this moment rather than
     * what is on screen.
     */
    private static String header(HomeActivity home) {
        View header = ((ListView) home.findViewById(R.id.lv_home)).getAdapter().getView(0, null, null);
        return ((TextView) header.findViewById(R.id.home_header_item_nickname)).getText().toString();
    }

    /** The role grid's cell i, as the popup shows it. */
    private View roleCell(int i) {
        // Reads the most recently shown popup, so a click on the role button must come first.
        // Index i follows the grid adapter's order.
        GridView grid = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.gv_role);
        return grid.getAdapter().getView(i, null, grid);
    }

    /**
     * Posts one record for project 1, the weight project checked later in homeItems. The time is a
     * 14-digit string such as 20240110080000, which sorts these records by day.
     */
    private void addWeight(int roleid, String kg, String time) throws Exception {
        post("project/add/data", "roleid=" + roleid + "&projectid=1&valuetype=1&rangeid=101&f=android&valuefloat=" + kg
                + "&testtime=" + time);
    }

    /**
     * Fails with a message when no launch is pending, then compares only the target class name.
     */
    private void assertNextScreen(Class<?> screen) {
        Intent intent = nextIntent();
        assertNotNull("no screen opened", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /**
     * Switches the current role through the popup and deletes roles from it. The switch must
     * reload the timeline and quick-add items for the chosen role, and each delete must reach both
     * the backend and MyApplication.roles.
     */
    @Test
    public void rolesShowSwitchAndDelete() throws Exception {
        HomeActivity home = home("张三", "李四");
        // the last role the server lists comes first and is current; the search screens get the real roles only
        assertEquals("李四", header(home));
        // Exactly the two created roles, no more.
        assertEquals(2, MyApplication.roles.size());
        // roles.get(0) is the first role created, which is not current, so this weight only shows
        // after switching to it.
        addWeight(roles.get(0).roleid, "70", "20240110080000");

        click(home, R.id.img_home_add_role);
        // Cell 1 is the first created role, the one the weight belongs to, because the popup lists
        // the other role first.
        assertTrue(roleCell(1).findViewById(R.id.img_pop_item_avatar).performClick());
        // The timeline loads in the background after the switch, so the test polls until the
        // single weight row appears.
        waitUntil("张三's timeline", () -> timeline(home).getCount() == 1);
        assertEquals("张三", header(home));
        // The quick-add items reload for the new role too. Project 1 comes from the weight posted
        // above.
        assertEquals(1, MyApplication.homeItems.get(0).getProjectid());

        click(home, R.id.img_home_add_role);
        // Ticking the edit box gives each cell a delete button. Cell 0 is then the role that was
        // current before the switch.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.cb_role_edit).performClick();
        assertTrue(roleCell(0).findViewById(R.id.btn_pop_item_del).performClick());
        waitForToast("删除成功");
        // The backend must also lose the role, not just the popup.
        assertEquals(1, backend.accounts.rolesOf(user.userid).size());
        assertEquals("张三", MyApplication.roles.get(0).getNickname());
        assertEquals(1, MyApplication.roles.size());

        // deleting the last role, the current one, takes its records off the timeline
        assertTrue(roleCell(0).findViewById(R.id.btn_pop_item_del).performClick());
        // Deletes finish in the background. Once the list is empty, the timeline must be empty as
        // well.
        waitUntil("no role left", () -> MyApplication.roles.isEmpty());
        assertRows(home, 0);
    }

    /**
     * Pages the timeline. Eleven weights plus two reports make 13 rows: a pull-down loads the
     * first 10, and a pull-up after scrolling to the end loads the remaining 3.
     */
    @Test
    public void timelinePagesRowsAndOpens() throws Exception {
        HomeActivity home = home("张三");
        int roleid = roles.get(0).roleid;
        for (int day = 10; day < 21; day++) {
            // Days 10 to 20 give weights 60 to 70, so the newest weight is 70.
            addWeight(roleid, String.valueOf(50 + day), "202401" + day + "080000");
        }
        // Both report times come after every weight, so the reports sort first, and the later one
        // (6) comes at row 0. The values 5 and 6 come back as the id extra of the screen each
        // report opens.
        backend.home.addReport(roleid, 5, "体检报告", "年度体检", "总检建议：多运动", 1800000000000L);
        backend.home.addReport(roleid, 6, "门诊报告", "血常规", "白细胞正常", 1800000100000L);
        View refresh = home.findViewById(R.id.refresh_layout);
        // A pull-down refreshes page 1, which holds ten rows.
        pull(refresh, true);
        waitUntil("page 1", () -> timeline(home).getCount() == 10);
        ListView list = home.findViewById(R.id.lv_home);
        // List position 10 is timeline row 9, the last one, because the header shifts positions by
        // one. The list must sit at its end for the pull-up to load more, and idleFor gives the
        // scroll time to settle.
        list.setSelection(10);
        idleFor(100);
        pull(refresh, false);
        waitUntil("page 2", () -> timeline(home).getCount() == 13);

        // newest first: the two reports, then the weights
        assertEquals("门诊报告", ((TextView) row(home, 0).findViewById(R.id.home_time_item_report_name)).getText().toString());
        // Row 2 is the newest weight, after the two reports.
        View weight = row(home, 2);
        assertEquals("70kg", ((TextView) weight.findViewById(R.id.home_time_item_comm_value)).getText().toString());
        // The detail area starts collapsed. After the toggle, a newly built view of row 2 shows it
        // expanded, so the expanded state lives in the adapter's data and not in the old view.
        assertEquals(View.GONE, weight.findViewById(R.id.home_time_item_comm_detail).getVisibility());
        weight.findViewById(R.id.ll_home_time_item_comm_btn).performClick();
        assertEquals(View.VISIBLE, row(home, 2).findViewById(R.id.home_time_item_comm_detail).getVisibility());

        // Weights open the multi-line edit form for this role.
        row(home, 2).findViewById(R.id.home_time_item_comm_edit).performClick();
        Intent edit = nextIntent();
        assertEquals(SingleOrMultiLineActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("no", edit.getStringExtra("isSingle"));
        assertEquals(roleid, edit.getIntExtra("roleid", 0));

        // Row 1 is the earlier report (id 5) and opens ReportDetailActivity. Row 0 (id 6) opens
        // HospitalReportActivity and also carries the fromhome extra.
        row(home, 1).findViewById(R.id.home_time_item_report_lock_report).performClick();
        Intent report = nextIntent();
        assertEquals(ReportDetailActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(5, report.getIntExtra("id", 0));
        row(home, 0).findViewById(R.id.home_time_item_report_lock_report).performClick();
        Intent hospital = nextIntent();
        assertEquals(HospitalReportActivity.class.getName(), hospital.getComponent().getClassName());
        assertEquals(6, hospital.getIntExtra("id", 0));
        assertEquals("fromhome", hospital.getStringExtra("fromhome"));
    }

    /**
     * The menu button toggles the drawer, and each entry starts its screen in turn. Back first
     * closes an open drawer, then shows a press-again toast, and only the third press finishes
     * Home.
     */
    @Test
    public void sideMenuOpensScreensAndBackExits() throws Exception {
        HomeActivity home = home("张三");
        assertEquals(PHONE, text(home, R.id.tv_menu_phone));
        click(home, R.id.img_home_menu);
        // The MenuDrawer sits two levels above the content frame R.id.fl.
        MenuDrawer drawer = (MenuDrawer) home.findViewById(R.id.fl).getParent().getParent();
        assertEquals(MenuDrawer.STATE_OPEN, drawer.getDrawerState());
        click(home, R.id.img_home_menu);
        assertEquals(MenuDrawer.STATE_CLOSED, drawer.getDrawerState());

        click(home, R.id.rl_menu_setting);
        assertNextScreen(UserCenterActivity.class);
        click(home, R.id.tv_menu_report);
        // The report and out-service entries are told apart by the reportOrOut extra. Only the
        // out-service launch has its class checked.
        assertEquals("report_s", nextIntent().getStringExtra("reportOrOut"));
        click(home, R.id.tv_menu_out_service);
        Intent out = nextIntent();
        assertEquals(ProvinceActivity.class.getName(), out.getComponent().getClassName());
        assertEquals("out_s", out.getStringExtra("reportOrOut"));
        click(home, R.id.tv_menu_health_tool);
        assertNextScreen(HealthToolActivity.class);
        click(home, R.id.tv_menu_health_cyclopedia);
        assertNextScreen(CyclopediaActivity.class);

        drawer.openMenu();
        // With the drawer open, back only closes it and Home keeps running.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MenuDrawer.STATE_CLOSED, drawer.getDrawerState());
        assertFalse(home.isFinishing());
        // The first back press with the drawer closed shows the toast instead of finishing.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", toast());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    /**
     * An edition newer than the app makes Home offer an update. Accepting it starts
     * DownloadService, which writes the apk and then asks to install it through a content URI.
     */
    @Test
    public void newEditionDownloadsAndAsksToInstall() throws Exception {
        backend.editions.release(202100, "2.2.1", null);
        // A real service instance is created and its binder is registered with Robolectric, so
        // Home's bind reaches this instance.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                service.onBind(null));
        File apk = new File("/sdcard/kyw/kyw_update.apk");
        // Deleted first so that the length check below proves this run wrote the file.
        apk.delete();
        HomeActivity home = home("张三");
        waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // A one-slot array lets the lambda keep an intent it found across polls. A null poll must
        // not erase an earlier find.
        Intent[] install = new Intent[1];
        waitUntil("the install request", () -> {
            Intent next = nextIntent();
            install[0] = next != null ? next : install[0];
            return install[0] != null;
        });
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The installer is pointed at the apk through a content URI, not a file URI.
        assertEquals("content", install[0].getData().getScheme());
        assertTrue(apk.length() > 0);
        apk.delete();
    }

    /**
     * When the download cannot reach its server, the binder must report the download stopped and
     * its notification must be gone.
     */
    @Test
    public void failedDownloadTakesItsNotificationAway() throws Exception {
        backend.editions.release(202100, "2.2.1", null);
        // the download server can't be reached
        System.setProperty("kyw.api", "http://127.0.0.1:1/api/");
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        System.setProperty("kyw.api", backend.apiBase());
        DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service.onBind(null);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), binder);
        home("张三");
        waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Both conditions must hold together. Polling allows for the download failing in the
        // background.
        waitUntil("the download's end", () -> binder.isDownloadStopped() && shadowOf(notifications).size() == 0);
    }

    /**
     * Each EventBus string plays the part of another screen's change: edititem reloads the
     * timeline, bottomdatachange the quick-add items, search the roles, and updateRoleIcon the
     * header name.
     */
    @Test
    public void eventsReloadTimelineQuickAddAndRoles() throws Exception {
        HomeActivity home = home("张三");
        int roleid = roles.get(0).roleid;
        addWeight(roleid, "66", "20240110080000");
        EventBus.getDefault().post("edititem");
        waitUntil("the new record", () -> timeline(home).getCount() == 1);

        // Sets the common projects as 9 then 1. Home must keep that order, so project 9 comes
        // first.
        post("project/common/set", "roleid=" + roleid + "&projectidArr=9,1");
        EventBus.getDefault().post("bottomdatachange");
        waitUntil("the new quick-add set", () -> MyApplication.homeItems.size() == 2);
        assertEquals(9, MyApplication.homeItems.get(0).getProjectid());

        // A role added on the backend only, which Home sees after the search event.
        backend.accounts.createRole(user.userid, "王五", "女", "1990-01-01");
        EventBus.getDefault().post("search");
        waitUntil("the new role", () -> MyApplication.roles.size() == 2);

        // the role centre saves the current role's new name, then tells Home
        click(home, R.id.img_home_add_role);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.cb_role_edit).performClick();
        // Cell 1 is now the current role, because the newer role is listed first. With edit
        // ticked, tapping it opens the role centre in edit mode instead of switching roles.
        assertTrue(roleCell(1).findViewById(R.id.img_pop_item_avatar).performClick());
        assertEquals("edit", nextIntent().getStringExtra("clickAddOrEdit"));
        // When updateRoleIcon arrives, Home takes the header name from MyApplication.roleNickName.
        MyApplication.roleNickName = "张小三";
        EventBus.getDefault().post("updateRoleIcon");
        idle();
        assertEquals("张小三", header(home));
    }
}
