/*
 * Follows a new user from the splash through the guide, phone entry, SMS-code login and profile to
 * Home, and checks the header nickname there. It then starts the splash a second time and checks
 * that the stored login leads straight back to Home with the same nickname. Each screen is taken
 * with next, which asserts the class the app started.
 */
package com.ixrotra.kywproject;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.ixrotra.kywproject.activitys.SplashActivity;
import com.ixrotra.kywproject.activitys.WelcomeActivity;
import com.ixrotra.kywproject.activitys.home.HomeActivity;
import com.ixrotra.kywproject.activitys.login.PhoneActivity;
import com.ixrotra.kywproject.activitys.login.PhoneLoginActivity;
import com.ixrotra.kywproject.activitys.login.RegisterInfoActivity;

import org.junit.Test;

/** A new user from the first start to Home, and the next start straight to Home. */
public class AppStartTest extends KywTestBase {

    private static final String PHONE = "13612345678";

    private static String headerNickname(HomeActivity home) throws InterruptedException {
        ListView list = home.findViewById(R.id.lv_home);
        String[] nickname = {""};
        // Row 0 of Home's list, built through the adapter, is the header; the wait ends once an
        // adapter exists and that row's nickname is non-empty, and the one-element array carries
        // the text out of the lambda.
        waitUntil("Home's header", () -> list.getAdapter() != null && !(nickname[0] = ((TextView) list.getAdapter()
                .getView(0, null, list).findViewById(R.id.home_header_item_nickname)).getText().toString()).isEmpty());
        return nickname[0];
    }

    @Test
    public void newUserReachesHomeAndComesBackToIt() throws Exception {
        start(SplashActivity.class, null);
        waitUntil("the device user", () -> MyApplication.currentUser != null);
        idleFor(2000);
        click(next(WelcomeActivity.class), R.id.btn_jump);

        PhoneActivity phone = next(PhoneActivity.class);
        type(phone, R.id.et_phone_num, PHONE);
        click(phone, R.id.btn_phone_confirm);
        PhoneLoginActivity login = next(PhoneLoginActivity.class);
        waitUntil("the SMS code", () -> backend.smsCode(PHONE, "login") != null);
        type(login, R.id.et_phone_login_code, backend.smsCode(PHONE, "login"));
        click(login, R.id.btn_phone_login_confirm);
        // peek leaves the intent in place for next, which would fail at once if the login answer
        // had not arrived yet.
        waitUntil("the login", () -> shadowOf(app).peekNextStartedActivity() != null);

        RegisterInfoActivity profile = next(RegisterInfoActivity.class);
        type(profile, R.id.et_register_info_name, "王芳");
        click(profile, R.id.btn_register_info_confirm);
        waitUntil("the first role", profile::isFinishing);
        assertEquals("王芳", headerNickname(next(HomeActivity.class)));

        start(SplashActivity.class, null);
        idleFor(2000);
        assertEquals("王芳", headerNickname(next(HomeActivity.class)));
    }
}
