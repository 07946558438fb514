/*
 * Checks the splash screen's start-up. A first start registers the device under the telephony
 * device id, uploads each log under /sdcard/kyw/logs and deletes it, and opens the guide when the
 * splash delay ends. Later starts route by stored preferences, and a denied phone-state permission
 * closes the splash without opening anything.
 */
package com.ixrotra.kywproject.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.ixrotra.kywproject.KywTestBase;
import com.ixrotra.kywproject.MyApplication;
import com.ixrotra.kywproject.activitys.home.HomeActivity;
import com.ixrotra.kywproject.activitys.login.PhoneActivity;
import com.ixrotra.kywproject.activitys.login.RegisterInfoActivity;
import com.ixrotra.kywproject.util.SharedPrefsUtils;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

public class SplashActivityTest extends KywTestBase {

    @Test
    public void firstStartRegistersDeviceUploadsLogAndOpensGuide() throws Exception {
        File log = new File("/sdcard/kyw/logs/kyw-2024-01-01-00-00-00-1.log");
        log.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(log)) {
            writer.write("java.lang.IllegalStateException: boom");
        }
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        start(SplashActivity.class, null);
        // The log's deletion is the sign that its upload has ended; the name the backend keeps is
        // the file name without its .log extension.
        waitUntil("device user and log upload", () -> MyApplication.currentUser != null && !log.exists());
        assertEquals("860000000000001", MyApplication.currentUser.getDeviceNo());
        assertTrue(backend.editions.logNames().contains("kyw-2024-01-01-00-00-00-1"));
        // 1900 ms bring no screen and 200 more bring the guide, so the delay ends between 1.9 and
        // 2.1 s of clock.
        idleFor(1900);
        assertNull(nextIntent());
        idleFor(200);
        next(WelcomeActivity.class);
    }

    @Test
    public void logNamedWithoutDotIsUploadedWhole() throws Exception {
        // A name with no dot is sent unchanged; the finally deletes the file even when the upload
        // fails, since cleanUp leaves /sdcard alone.
        File log = new File("/sdcard/kyw/logs/kyw-crash");
        log.getParentFile().mkdirs();
        try {
            try (FileWriter writer = new FileWriter(log)) {
                writer.write("java.lang.IllegalStateException: boom");
            }
            start(SplashActivity.class, null);
            waitUntil("the log upload", () -> !log.exists());
            assertTrue(backend.editions.logNames().contains("kyw-crash"));
        } finally {
            log.delete();
        }
    }

    @Test
    public void laterStartsRouteByStoredUserAndDeniedPermissionsClose() throws Exception {
        // app_ver 202000, the value the guide stores when it is done, makes the splash skip the
        // guide and open phone entry.
        SharedPrefsUtils.put(app, "app_ver", 202000);
        start(SplashActivity.class, null);
        waitUntil("the device user", () -> MyApplication.currentUser != null);
        idleFor(2000);
        assertEquals(PhoneActivity.class.getName(), nextIntent().getComponent().getClassName());

        SharedPrefsUtils.put(app, "userID", 7);
        // With a stored user, roleNum 1 routes to the profile screen and currentUser takes the
        // stored id; roleNum 2 routes to Home.
        SharedPrefsUtils.put(app, "roleNum", 1);
        start(SplashActivity.class, null);
        idleFor(2000);
        assertEquals(RegisterInfoActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertEquals(7, MyApplication.currentUser.getUserid());

        SharedPrefsUtils.put(app, "roleNum", 2);
        start(SplashActivity.class, null);
        idleFor(2000);
        assertEquals(HomeActivity.class.getName(), nextIntent().getComponent().getClassName());

        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = start(SplashActivity.class, null);
        idleFor(2000);
        assertTrue(splash.isFinishing());
        assertNull(nextIntent());
    }
}
