/*
 * Covers the user centre, settings and role centre reached from Home, against the test backend.
 * loggedIn() seeds a user with one role plus the preferences a login leaves, and home() opens Home
 * on that state. The helpers drive popups, picker and confirm dialogs, and the gallery-then-crop
 * photo flow by searching whichever dialog is showing. Tests check saved fields on the backend's
 * Accounts objects, the toast for each validation rule, and what Home shows afterwards. An @After
 * step deletes temp images saved under /sdcard/kyw.
 */
package com.ixrotra.kywproject.activitys.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ixrotra.kywproject.KywTestBase;
import com.ixrotra.kywproject.MyApplication;
import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.activitys.home.center.AboutUsActivity;
import com.ixrotra.kywproject.activitys.home.center.ServiceTermsActivity;
import com.ixrotra.kywproject.activitys.home.center.SettingActivity;
import com.ixrotra.kywproject.activitys.home.center.UserCenterActivity;
import com.ixrotra.kywproject.activitys.home.role.RoleCenterActivity;
import com.ixrotra.kywproject.activitys.login.PhoneActivity;
import com.ixrotra.kywproject.backend.Accounts;
import com.ixrotra.kywproject.entity.UserInfo;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** User centre, settings and the role centre, reached from Home after login. */
public class UserCenterRolesTest extends KywTestBase {

    private static final String PHONE = "13800138000";
    private Accounts.User user;
    private Accounts.Role role;

    @After
    public void removeSavedImages() {
        File[] saved = new File("/sdcard/kyw").listFiles((dir, name) -> name.startsWith("temp"));
        // listFiles returns null when the directory is missing, so an empty array is used instead.
        for (File f : saved == null ? new File[0] : saved) {
            f.delete();
        }
        // File.delete removes only empty directories, so these stay if anything else remains in
        // them.
        new File("/sdcard/kyw").delete();
        new File("/sdcard").delete();
    }

    /** The state a login leaves (a user with one role), and Home opened on it. */
    private HomeActivity home() throws InterruptedException {
        loggedIn();
        HomeActivity home = start(HomeActivity.class, null);
        // Waits for roles only, not for the quick-add items.
        waitUntil("roles of Home", () -> MyApplication.roles != null);
        return home;
    }

    private void loggedIn() {
        user = backend.accounts.phoneUser(PHONE);
        role = backend.accounts.createRole(user.userid, "张三", "男", "1980-01-01");
        UserInfo info = new UserInfo();
        info.setUserid(user.userid);
        info.setUsername(PHONE);
        info.setAvatar("");
        // roleNum is 2 for one role, the count plus one, as HomeTestSupport also uses.
        info.setRoleNum(2);
        MyApplication.currentUser = info;
        // The same values go into the share_data preferences, whose userID the logout test expects
        // to be cleared.
        app.getSharedPreferences("share_data", Context.MODE_PRIVATE).edit().putInt("userID", user.userid).putInt("roleNum", 2)
                .putString("username", PHONE).commit();
    }

    /** Opens Home's role popup and taps the avatar of a grid entry (edit: with the edit box ticked). */
    private void tapRole(HomeActivity home, boolean edit, boolean addEntry) {
        click(home, R.id.img_home_add_role);
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        GridView grid = popup.findViewById(R.id.gv_role);
        if (edit) {
            popup.findViewById(R.id.cb_role_edit).performClick();
        }
        Adapter adapter = grid.getAdapter();
        // The add entry is the grid's last cell. Otherwise cell 0, the only role, is used.
        View cell = adapter.getView(addEntry ? adapter.getCount() - 1 : 0, null, grid);
        assertTrue(cell.findViewById(R.id.img_pop_item_avatar).performClick());
        idle();
    }

    /** The showing dialog's view of that class (and, if given, that text). */
    private static <V extends View> V inDialog(Class<V> type, String text) {
        // Searches the newest dialog first and only dialogs still showing, so views of a dismissed
        // dialog are never matched.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                V found = find(dialogs.get(i).getWindow().getDecorView(), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " " + text + " in a showing dialog");
    }

    private static <V extends View> V find(View v, Class<V> type, String text) {
        // A given text is compared after a cast to TextView, so text must be null for other view
        // types such as NumberPicker.
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return type.cast(v);
        }
        // Depth first, children in order, and the first match wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            V found = find(((ViewGroup) v).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void tap(String text) {
        assertTrue(inDialog(TextView.class, text).performClick());
        idle();
    }

    /** Turns the picker's wheel to the index and confirms. */
    private static void pick(int index) {
        // Sets the index directly, without scrolling. In the height picker, for example, index 180
        // shows as 180cm.
        inDialog(NumberPicker.class, null).setValue(index);
        tap("确定");
    }

    /** Answers the gallery pick and the crop that follows it with this image (null: the crop gave none). */
    private static void pickPhoto(Activity a, Bitmap cropped) {
        tap("从相册中选取");
        IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The gallery answer is a fixed content URI. The screen then starts a crop, which is
        // answered with the given bitmap in the data extra.
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        idle();
    }

    /** The rows of the role centre's card list (header and footer left out). */
    private static int cardRows(RoleCenterActivity a) {
        ListView list = a.findViewById(R.id.lv_role_center);
        // Header and footer come off the total. The footer is the card input row, which is absent
        // at ten cards.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static void tapCardDelete(RoleCenterActivity a, int row) {
        ListView list = a.findViewById(R.id.lv_role_center);
        // getView takes list positions, so the card row is offset by the header count.
        View item = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
        assertTrue(item.findViewById(R.id.tv_social_cards_delete).performClick());
        idle();
        // Confirms in the delete dialog that the button opens.
        tap("删除");
    }

    /**
     * An unchanged save fails first. Then height, sex, address and a 160-pixel avatar are changed,
     * and all must reach the backend user, currentUser and Home's menu icon.
     */
    @Test
    public void userCentreLoadsPicksAvatarAndSaves() throws Exception {
        HomeActivity home = home();
        user.address = "";
        click(home, R.id.rl_menu_setting);
        UserCenterActivity center = next(UserCenterActivity.class);
        waitUntil("profile", () -> PHONE.equals(text(center, R.id.tv_user_center_phone)));
        assertEquals("张三", text(center, R.id.et_user_center_name));
        assertEquals("男", text(center, R.id.tv_user_center_sex));
        assertEquals("未填写", text(center, R.id.et_user_center_height));
        click(center, R.id.tv_user_center_save);
        assertEquals("没有修改任何内容,保存失败", toast());

        click(center, R.id.rl_user_center_select_height);
        pick(180);
        assertEquals("180cm", text(center, R.id.et_user_center_height));
        click(center, R.id.rl_user_center_select_sex);
        pick(1);
        type(center, R.id.et_user_center_address, "北京市");
        click(center, R.id.rl_user_center_head);
        pickPhoto(center, Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888));
        click(center, R.id.tv_user_center_save);
        waitForToast("保存成功");
        assertEquals(180, user.height);
        assertEquals("女", user.gender);
        assertEquals("北京市", user.address);
        // The failure message is the stored avatar path itself.
        assertTrue(user.avatar, user.avatar.startsWith("/up/"));
        assertEquals(user.avatar, MyApplication.currentUser.getAvatar());
        // Home's menu shows the saved head image ("updateHeadIcon")
        ImageView menuIcon = home.findViewById(R.id.img_menu_icon);
        // A width of 160 shows that the menu holds the cropped bitmap.
        assertEquals(160, ((BitmapDrawable) menuIcon.getDrawable()).getBitmap().getWidth());
    }

    /**
     * With an empty real name, saving must fail with the empty-name toast and leave the backend
     * name empty.
     */
    @Test
    public void userCentreSavesNoPlaceholderNameAndNothingBeforeItsProfile() throws Exception {
        loggedIn();
        user.realname = "";
        UserCenterActivity center = start(UserCenterActivity.class, null);
        waitUntil("profile", () -> PHONE.equals(text(center, R.id.tv_user_center_phone)));
        click(center, R.id.rl_user_center_select_height);
        pick(175);
        click(center, R.id.tv_user_center_save);
        waitForToast("姓名不能为空");
        assertEquals("", user.realname);

        // No backend user has this id, so the profile load fails. Saving must then refuse even
        // with a name typed in.
        MyApplication.currentUser.setUserid(user.userid + 1);
        UserCenterActivity unloaded = start(UserCenterActivity.class, null);
        waitForToast("用户不存在");
        type(unloaded, R.id.et_user_center_name, "张三");
        click(unloaded, R.id.tv_user_center_save);
        assertEquals("资料未加载,保存失败", toast());
    }

    /**
     * Walks the settings pages and logout. The terms text carries 15 styled spans. Logout must
     * clear userID, finish Home, the user centre and settings, and open phone entry.
     */
    @Test
    public void settingsOpenPagesAndLogOut() throws Exception {
        HomeActivity home = home();
        click(home, R.id.rl_menu_setting);
        UserCenterActivity center = next(UserCenterActivity.class);
        click(center, R.id.rl_user_center_setting);
        SettingActivity setting = next(SettingActivity.class);
        click(setting, R.id.rl_setting_about_us);
        click(next(AboutUsActivity.class), R.id.img_about_us_back);
        click(setting, R.id.rl_setting_service);
        ServiceTermsActivity terms = next(ServiceTermsActivity.class);
        Spanned styled = (Spanned) ((TextView) terms.findViewById(R.id.tv_service_terms_des)).getText();
        assertEquals(15, styled.getSpans(0, styled.length(), TextAppearanceSpan.class).length);
        click(terms, R.id.img_service_terms_back);
        assertTrue(terms.isFinishing());

        click(setting, R.id.rl_setting_quit);
        inDialog(TextView.class, "确定退出吗?");
        tap("确定");
        waitUntil("phone entry", () -> setting.isFinishing());
        next(PhoneActivity.class);
        assertTrue(home.isFinishing() && center.isFinishing());
        // -1 is the default here, so the key is absent or holds -1.
        assertEquals(-1, app.getSharedPreferences("share_data", Context.MODE_PRIVATE).getInt("userID", -1));
        assertTrue(MyApplication.currentUser.getUserid() != user.userid);
    }

    /**
     * Adds a role with three cards and deletes the middle one before saving, so the saved role
     * must hold the first and third cards.
     */
    @Test
    public void roleCentreAddsRoleWithCards() throws Exception {
        HomeActivity home = home();
        tapRole(home, false, true);
        RoleCenterActivity center = next(RoleCenterActivity.class);
        type(center, R.id.et_role_center_name, "李四");
        click(center, R.id.rl_role_center_select_sex);
        pick(1);
        click(center, R.id.rl_role_center_select_age);
        // updateDate takes a zero-based month, so month 2 shows as 03.
        inDialog(DatePicker.class, null).updateDate(1990, 2, 7);
        tap("确定");
        assertEquals("1990-03-07", text(center, R.id.tv_role_center_age));
        type(center, R.id.et_role_center_phone, "13912345678");
        type(center, R.id.et_role_center_idcard, "11010119900307123X");
        for (String code : new String[]{"A1001", "B2002", "C3003"}) {
            type(center, R.id.et_social_cards_idcard, code);
            click(center, R.id.tv_social_cards_add);
        }
        // Row 1 is the second card.
        tapCardDelete(center, 1);
        assertEquals(2, cardRows(center));
        click(center, R.id.tv_role_center_save);
        waitForToast("保存成功");
        assertTrue(center.isFinishing());

        // The new role comes second on the backend, after the seeded one.
        Accounts.Role added = backend.accounts.rolesOf(user.userid).get(1);
        assertEquals("李四", added.nickname);
        assertEquals("女", added.gender);
        assertEquals("1990-03-07", added.birthday);
        assertEquals(13912345678L, added.phone);
        assertEquals("11010119900307123X", added.idcard);
        assertEquals("A1001", added.cards.get(0).medicalcode);
        assertEquals("C3003", added.cards.get(1).medicalcode);
        waitUntil("Home's roles", () -> MyApplication.roles.size() == 2);
        // Home lists the new role first.
        assertEquals("李四", MyApplication.roles.get(0).getNickname());
    }

    /**
     * In edit mode an unchanged save fails. Each card add or delete reaches the backend at once
     * with its own toast. A name save keeps the screen open, and Home's header follows.
     */
    @Test
    public void roleCentreEditsRoleAndCards() throws Exception {
        HomeActivity home = home();
        tapRole(home, true, false);
        RoleCenterActivity center = next(RoleCenterActivity.class);
        waitUntil("role", () -> "张三".equals(text(center, R.id.et_role_center_name)));
        assertEquals("1980-01-01", text(center, R.id.tv_role_center_age));
        click(center, R.id.tv_role_center_save);
        assertEquals("没有修改任何内容,保存失败", toast());

        type(center, R.id.et_social_cards_idcard, "D4004");
        click(center, R.id.tv_social_cards_add);
        waitForToast("添加成功");
        // Checked on the role object that loggedIn() received from the backend.
        assertEquals("D4004", role.cards.get(0).medicalcode);
        assertEquals(1, cardRows(center));
        tapCardDelete(center, 0);
        waitForToast("删除成功");
        assertTrue(role.cards.isEmpty());
        assertEquals(0, cardRows(center));

        type(center, R.id.et_role_center_name, "张三丰");
        click(center, R.id.tv_role_center_save);
        waitForToast("保存成功");
        assertEquals("张三丰", role.nickname);
        assertFalse(center.isFinishing());
        waitUntil("Home's header", () -> "张三丰".equals(text(home, R.id.home_header_item_nickname)));
    }

    /**
     * Eleven seeded cards show as 11 rows. The input footer appears only below ten cards, so it
     * returns once a second delete leaves nine.
     */
    @Test
    public void roleCentreEditsRoleOfManyCardsOrNone() throws Exception {
        loggedIn();
        // Cards are attached straight to the role with ids 100 to 110 and codes K0 to K10.
        for (int i = 0; i < 11; i++) {
            Accounts.Card card = new Accounts.Card();
            card.id = 100 + i;
            card.roleid = role.roleid;
            card.medicalcode = "K" + i;
            role.cards.add(card);
        }
        Intent edit = new Intent(app, RoleCenterActivity.class).putExtra("clickAddOrEdit", "edit").putExtra("roleId", role.roleid);
        RoleCenterActivity center = start(RoleCenterActivity.class, edit);
        waitUntil("cards", () -> cardRows(center) == 11);
        ListView list = center.findViewById(R.id.lv_role_center);
        tapCardDelete(center, 0);
        waitUntil("ten cards", () -> cardRows(center) == 10);
        assertEquals(0, list.getFooterViewsCount());
        tapCardDelete(center, 0);
        waitUntil("nine cards", () -> cardRows(center) == 9);
        assertEquals(1, list.getFooterViewsCount());
        // a crop that gives no image is no new icon to save
        click(center, R.id.img_role_center_choose);
        // A null bitmap from the crop counts as no new icon, so the save still reports nothing
        // changed.
        pickPhoto(center, null);
        click(center, R.id.tv_role_center_save);
        assertEquals("没有修改任何内容,保存失败", toast());

        // A deleted role fails to load. Saving must then refuse even with a name typed in.
        role.deleted = true;
        RoleCenterActivity unloaded = start(RoleCenterActivity.class, edit);
        waitForToast("角色不存在");
        type(unloaded, R.id.et_role_center_name, "张三丰");
        click(unloaded, R.id.tv_role_center_save);
        assertEquals("角色未加载,保存失败", toast());
    }

    /**
     * Each case row is name, phone, id card and expected toast. They are: empty, a digit in the
     * name, seven Chinese characters over the six limit, 31 letters over the 30 limit, a 10-digit
     * phone, and a 16-character id card.
     */
    @Test
    public void nameCardAndFormatRules() throws Exception {
        Intent add = new Intent(app, RoleCenterActivity.class).putExtra("clickAddOrEdit", "add");
        RoleCenterActivity center = start(RoleCenterActivity.class, add);
        String[][] cases = {
                {"", "", "", "姓名不能为空"},
                {"张3", "", "", "只能是英文或中文字符"},
                {"张三李四王五赵", "", "", "中文名最大长度不能超过6个"},
                {"Abcdefghijklmnopqrstuvwxyzabcde", "", "", "英文名最大长度不能超过30个"},
                {"李四", "1391234567", "", "手机号码输入格式不正确"},
                {"李四", "", "1101011990030712", "身份证号码输入格式不正确"}};
        for (String[] c : cases) {
            type(center, R.id.et_role_center_name, c[0]);
            type(center, R.id.et_role_center_phone, c[1]);
            type(center, R.id.et_role_center_idcard, c[2]);
            click(center, R.id.tv_role_center_save);
            assertEquals(c[3], toast());
        }
        // Card codes: an empty one, and one with a hyphen.
        for (String[] c : new String[][]{{"", "社保卡号不能为空"}, {"A-1", "社保卡只能是数字或字母"}}) {
            type(center, R.id.et_social_cards_idcard, c[0]);
            click(center, R.id.tv_social_cards_add);
            assertEquals(c[1], toast());
        }
        // Ten valid cards reach the cap.
        for (int i = 0; i < 10; i++) {
            type(center, R.id.et_social_cards_idcard, "K" + i);
            click(center, R.id.tv_social_cards_add);
        }
        // at ten cards the input row is gone
        assertEquals(0, ((ListView) center.findViewById(R.id.lv_role_center)).getFooterViewsCount());

        // Only the first four cases apply to the user centre, since they leave phone and id card
        // empty.
        loggedIn();
        UserCenterActivity userCenter = start(UserCenterActivity.class, null);
        waitUntil("profile", () -> PHONE.equals(text(userCenter, R.id.tv_user_center_phone)));
        for (int i = 0; i < 4; i++) {
            type(userCenter, R.id.et_user_center_name, cases[i][0]);
            click(userCenter, R.id.tv_user_center_save);
            waitForToast(cases[i][3]);
        }
    }
}
