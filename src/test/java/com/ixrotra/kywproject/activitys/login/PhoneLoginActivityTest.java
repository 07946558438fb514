/*
 * Drives the code login screen against the test backend. Opening the screen sends a login SMS code
 * and starts the resend countdown. Confirming the right code stores the user in shared preferences
 * and MyApplication.currentUser, then opens the profile form or Home depending on roleNum. open
 * returns only after the backend holds the code, so tests can type it at once.
 */
package com.ixrotra.kywproject.activitys.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixrotra.kywproject.KywTestBase;
import com.ixrotra.kywproject.MyApplication;
import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.activitys.home.HomeActivity;
import com.ixrotra.kywproject.util.SharedPrefsUtils;

import org.junit.Test;

public class PhoneLoginActivityTest extends KywTestBase {

    private static final String PHONE = "13812345678";

    private PhoneLoginActivity open() throws InterruptedException {
        PhoneLoginActivity login = start(PhoneLoginActivity.class,
                new Intent(app, PhoneLoginActivity.class).putExtra("phoneNumber", PHONE));
        waitUntil("the SMS code", () -> backend.smsCode(PHONE, "login") != null);
        return login;
    }

    @Test
    public void codeLoginOpensFirstProfile() throws Exception {
        PhoneLoginActivity login = open();
        // The number is shown masked, keeping the first three and last four digits.
        assertEquals("138****5678", text(login, R.id.tv_phone_login_num));
        assertFalse(login.findViewById(R.id.btn_phone_login_get_code).isEnabled());
        idleFor(1000);
        // One second into the sixty-second countdown, the label is "5" plus a digit plus "s". The
        // pattern accepts any second digit.
        assertTrue(text(login, R.id.btn_phone_login_get_code).matches("5\\ds"));

        click(login, R.id.btn_phone_login_confirm);
        assertEquals("验证码不能为空", toast());
        // A leading extra character makes the code wrong. The backend rejects it, so the toast is
        // awaited rather than read at once.
        type(login, R.id.et_phone_login_code, "x" + backend.smsCode(PHONE, "login"));
        click(login, R.id.btn_phone_login_confirm);
        waitForToast("验证码错误");

        type(login, R.id.et_phone_login_code, backend.smsCode(PHONE, "login"));
        click(login, R.id.btn_phone_login_confirm);
        // userID is written only after the login answer arrives. The -1 default marks it as
        // absent.
        waitUntil("the login answer", () -> (int) SharedPrefsUtils.get(app, "userID", -1) > 0);
        int userid = (int) SharedPrefsUtils.get(app, "userID", -1);
        // With no role added, roleNum is 1 and the profile form follows.
        assertEquals(1, SharedPrefsUtils.get(app, "roleNum", -1));
        assertEquals(PHONE, SharedPrefsUtils.get(app, "username", ""));
        assertEquals("", SharedPrefsUtils.get(app, "headicon", "none"));
        assertEquals(userid, MyApplication.currentUser.getUserid());
        assertEquals(PHONE, MyApplication.currentUser.getUsername());
        RegisterInfoActivity profile = next(RegisterInfoActivity.class);
        assertEquals(PHONE, profile.getIntent().getStringExtra("phone"));
    }

    @Test
    public void failedSendResetsButtonAndUserWithRoleGoesHome() throws Exception {
        PhoneLoginActivity login = open();
        // Running out the countdown makes the button tappable again.
        idleFor(60000);
        assertEquals("重新发送", text(login, R.id.btn_phone_login_get_code));
        // Pointing kyw.api at a closed local port makes the send fail. The button then shows the
        // short resend label and is enabled again.
        System.setProperty("kyw.api", "http://127.0.0.1:1/api/");
        click(login, R.id.btn_phone_login_get_code);
        waitUntil("the send failure", () -> "重发".equals(text(login, R.id.btn_phone_login_get_code)));
        assertTrue(login.findViewById(R.id.btn_phone_login_get_code).isEnabled());

        // The API base is restored before the login. The added role makes roleNum 2, which sends
        // the user to Home.
        System.setProperty("kyw.api", backend.apiBase());
        backend.accounts.createRole(backend.accounts.phoneUser(PHONE).userid, "张三", "男", "");
        type(login, R.id.et_phone_login_code, backend.smsCode(PHONE, "login"));
        click(login, R.id.btn_phone_login_confirm);
        waitUntil("the login answer", () -> (int) SharedPrefsUtils.get(app, "roleNum", -1) == 2);
        Intent home = nextIntent();
        assertNotNull(home);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    }
}
