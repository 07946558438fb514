/*
 * Drives the registration profile screen under Robolectric against the in-process fake backend,
 * filling each field through the same dialogs a user sees and then reading back what the backend
 * stored. open() logs a fresh phone user into the shared static MyApplication.currentUser before
 * starting the screen. find and dialogView then locate views inside the most recent dialog. The
 * first test walks sex, height, weight, birthday and both avatar paths (gallery and camera with
 * crop) to a saved role and the home screen. The second test checks the name rules one by one and
 * the button that leads back to phone login.
 */
package com.ixrotra.kywproject.activitys.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ixrotra.kywproject.KywTestBase;
import com.ixrotra.kywproject.MyApplication;
import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.activitys.home.HomeActivity;
import com.ixrotra.kywproject.backend.Accounts;
import com.ixrotra.kywproject.entity.UserInfo;
import com.ixrotra.kywproject.util.SharedPrefsUtils;

import java.io.File;
import java.io.OutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegisterInfoActivityTest extends KywTestBase {

    /**
     * Used both to find or create the backend account in open() and as the phone extra of the
     * starting intent.
     */
    private static final String PHONE = "13912345678";

    /** The screen as the code login opens it for a new user. */
    private RegisterInfoActivity open() {
        // currentUser is static and read across the app, so it is set before start; roleNum 1
        // means the account has no role yet.
        MyApplication.currentUser = new UserInfo();
        MyApplication.currentUser.setUserid(backend.accounts.phoneUser(PHONE).userid);
        MyApplication.currentUser.setRoleNum(1);
        return start(RegisterInfoActivity.class, new Intent(app, RegisterInfoActivity.class).putExtra("phone", PHONE));
    }

    /**
     * Depth-first, parent before children, returning the first match or null; a null text matches
     * any view of the type, but a non-null text casts to TextView, so it needs a TextView type.
     */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Looks only in the latest dialog, so it must run right after the click that opens that
     * dialog; with no dialog shown, getWindow throws.
     */
    private static View dialogView(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return find(dialog.getWindow().getDecorView(), TextView.class, text);
    }

    @Test
    public void firstProfileCreatesRoleWithAvatarAndOpensHome() throws Exception {
        RegisterInfoActivity profile = open();
        type(profile, R.id.et_register_info_name, "李小红");
        click(profile, R.id.sp_register_info_sex);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        click(profile, R.id.et_register_info_height);
        // The height dialog holds a single NumberPicker, so the first one found is the wheel to
        // set.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class, null).setValue(165);
        dialogView("确定").performClick();
        click(profile, R.id.et_register_info_weight);
        dialogView("确定").performClick();
        click(profile, R.id.tv_register_info_birthday);
        // DatePicker months are zero-based: 4 is May, hence 1990-05-01 below.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), DatePicker.class, null).updateDate(1990, 4, 1);
        dialogView("确定").performClick();
        assertEquals("女", text(profile, R.id.sp_register_info_sex));
        assertEquals("165", text(profile, R.id.et_register_info_height));
        assertEquals("1990-05-01", text(profile, R.id.tv_register_info_birthday));

        // a crop that returns no image leaves no empty avatar file to upload
        click(profile, R.id.img_register_info_choose);
        dialogView("从相册中选取").performClick();
        Intent gallery = shadowOf(profile).getNextStartedActivityForResult().intent;
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        // The crop answers OK with an empty intent, so no "data" bitmap arrives.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        // listFiles gives null when the folder does not exist, which the next line counts as no
        // empty files.
        File[] empty = new File("/sdcard/kyw").listFiles((dir, name) -> name.startsWith("tempIcon") && new File(dir, name).length() == 0);
        assertEquals(0, empty == null ? 0 : empty.length);

        // the camera writes its photo to the address that it is given, and the crop reads it from there
        click(profile, R.id.img_register_info_choose);
        dialogView("拍照").performClick();
        Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a real 640x480 JPEG through the content resolver, so the crop that follows has
        // bytes to read.
        try (OutputStream out = app.getContentResolver().openOutputStream(photo)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(photo, crop.getData());
        assertTrue(app.getContentResolver().openInputStream(crop.getData()).read() >= 0);
        // Without this flag the crop activity could not open the photo URI.
        assertTrue((crop.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Bitmap cropped = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
        // The crop hands back its image as a Bitmap under the "data" extra.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

        click(profile, R.id.btn_register_info_confirm);
        // Saving runs asynchronously, so the test polls until the screen finishes.
        waitUntil("the new role", () -> profile.isFinishing());
        List<Accounts.Role> roles = backend.accounts.rolesOf(MyApplication.currentUser.getUserid());
        assertEquals(1, roles.size());
        Accounts.Role role = roles.get(0);
        assertEquals("李小红", role.nickname);
        assertEquals("女", role.gender);
        assertEquals("1990-05-01", role.birthday);
        assertEquals(165f, role.height, 0f);
        assertEquals(50f, role.weight, 0f);
        // A stored path beginning with / shows the cropped avatar was uploaded, not left empty.
        assertTrue(role.avatar.startsWith("/"));
        // 2 is one more than the number of live roles, now that the user has exactly one.
        assertEquals(2, SharedPrefsUtils.get(app, "roleNum", -1));
        assertNull(MyApplication.accessToken);
        Intent home = nextIntent();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(role.roleid, home.getIntExtra("defaultrole", -1));
        assertEquals("李小红", home.getStringExtra("roleNickName"));
        assertEquals(role.avatar, home.getStringExtra("roleAvatar"));
    }

    @Test
    public void nameRulesAndExistAccount() throws Exception {
        RegisterInfoActivity profile = open();
        // Each pair holds a typed name and the toast it must raise. The English case has 31
        // letters against a limit of 30. 欧阳小红小明明 has 7 characters against 6. Tom李小红小明 has only
        // five Chinese characters but is still rejected by the Chinese limit, so a name containing
        // Chinese is measured by its full length of 8.
        String[][] cases = {
                {"", "必须输入姓名"},
                {"Tom1", "只能是英文或中文字符"},
                {"李 小红", "只能是英文或中文字符"},
                {"abcdefghijabcdefghijabcdefghija", "英文名最大长度不能超过30个"},
                {"欧阳小红小明明", "中文名最大长度不能超过6个"},
                {"Tom李小红小明", "中文名最大长度不能超过6个"},
        };
        for (String[] c : cases) {
            // Clears earlier toasts so toast() returns only the one raised in this round.
            ShadowToast.reset();
            type(profile, R.id.et_register_info_name, c[0]);
            click(profile, R.id.btn_register_info_confirm);
            // The typed name is the failure message, so a failing assertion shows which input
            // broke.
            assertEquals(c[0], c[1], toast());
        }
        // None of the rejected names may have reached the backend as a role.
        assertTrue(backend.accounts.rolesOf(MyApplication.currentUser.getUserid()).isEmpty());
        click(profile, R.id.btn_register_info_exist_account);
        assertTrue(profile.isFinishing());
        assertNotNull(next(PhoneActivity.class));
    }
}
