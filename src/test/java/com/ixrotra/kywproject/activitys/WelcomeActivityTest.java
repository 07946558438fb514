/*
 * Checks the four-page guide: the first three pages show 继续 with the skip button visible, and the
 * last shows 现在开始 with skip gone. Both finishing and skipping store app_ver 202000 and open phone
 * entry, after which a splash start also goes to phone entry.
 */
package com.ixrotra.kywproject.activitys;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import com.ixrotra.kywproject.KywTestBase;
import com.ixrotra.kywproject.MyApplication;
import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.activitys.login.PhoneActivity;
import com.ixrotra.kywproject.util.SharedPrefsUtils;

import org.junit.Test;

public class WelcomeActivityTest extends KywTestBase {

    @Test
    public void fourGuidePagesThenPhoneEntryFromNowOn() throws Exception {
        WelcomeActivity welcome = start(WelcomeActivity.class, null);
        for (int page = 0; page < 3; page++) {
            assertEquals("继续", text(welcome, R.id.btn_continue));
            assertEquals(View.VISIBLE, welcome.findViewById(R.id.btn_jump).getVisibility());
            click(welcome, R.id.btn_continue);
        }
        assertEquals("现在开始", text(welcome, R.id.btn_continue));
        assertEquals(View.GONE, welcome.findViewById(R.id.btn_jump).getVisibility());
        click(welcome, R.id.btn_continue);
        assertEquals(202000, SharedPrefsUtils.get(app, "app_ver", -1));
        next(PhoneActivity.class);

        // Clearing the preferences makes the skip path store app_ver from nothing rather than
        // reuse the value saved above.
        app.getSharedPreferences("share_data", Context.MODE_PRIVATE).edit().clear().commit();
        click(start(WelcomeActivity.class, null), R.id.btn_jump);
        assertEquals(202000, SharedPrefsUtils.get(app, "app_ver", -1));
        next(PhoneActivity.class);
        start(SplashActivity.class, null);
        waitUntil("the device user", () -> MyApplication.currentUser != null);
        idleFor(2000);
        next(PhoneActivity.class);
    }
}
