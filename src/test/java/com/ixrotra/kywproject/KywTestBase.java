/*
 * Gives every test a freshly started Backend, the kyw.api, kyw.img and kyw.captcha properties set
 * to its addresses, granted permissions and mounted external storage at /sdcard. Activities are
 * started only through start, which records each controller so cleanUp can destroy them newest
 * first. cleanUp then wipes the statics of MyApplication, AppManager and PromptUtils and the
 * share_data preferences and stops the backend, so no state reaches the next test. The UI helpers
 * act on the main looper and idle it after each action, and waitUntil alternates idling with short
 * sleeps for answers that arrive from other threads.
 */
package com.ixrotra.kywproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixrotra.kywproject.backend.Backend;
import com.ixrotra.kywproject.util.AppManager;
import com.ixrotra.kywproject.util.PromptUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the app's tests: a fresh backend stand-in on loopback for each test, the settings pointed at it,
 * the permissions that the app asks for granted (a user tapping "allow"), and the screens driven as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class KywTestBase {

    protected Backend backend;
    protected Application app;
    /**
     * Every controller made by start, in start order; cleanUp walks it backwards.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(0);
        // Set before any activity starts, so that the app's request, image and captcha addresses
        // all lead to this test's backend.
        System.setProperty("kyw.api", backend.apiBase());
        System.setProperty("kyw.img", backend.imageBase());
        System.setProperty("kyw.captcha", backend.captchaUrl());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        // a device with its SD card mounted: /sdcard, the path that the app writes, is the external storage
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/sdcard"));
        // the crash handler ends the process on an uncaught exception; a test shows the exception instead
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @After
    public void cleanUp() throws Exception {
        idle();
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                // Each controller is paused, stopped and destroyed in turn; a failure on one does
                // not keep the older ones from being destroyed.
                controllers.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed by the app
            }
        }
        idle();
        // Statics are reset only after the teardown and a second idle, so no late task from a
        // destroyed screen fills them again.
        resetStatics(MyApplication.class);
        resetStatics(AppManager.class);
        resetStatics(PromptUtils.class);
        // commit writes synchronously, so the next test starts with empty preferences.
        app.getSharedPreferences("share_data", Context.MODE_PRIVATE).edit().clear().commit();
        backend.stop();
    }

    /**
     * Resets every static field of the class in place: numeric primitives become 0 and booleans
     * false unless final, and collections and maps are emptied even in final fields, because
     * clearing needs no assignment. Other non-final references become null, while final objects of
     * other types keep their value.
     */
    private static void resetStatics(Class<?> c) throws IllegalAccessException {
        for (Field f : c.getDeclaredFields()) {
            int m = f.getModifiers();
            if (!Modifier.isStatic(m)) {
                continue;
            }
            f.setAccessible(true);
            boolean settable = !Modifier.isFinal(m);
            Object v = f.get(null);
            if (f.getType().isPrimitive()) {
                if (settable) {
                    f.set(null, f.getType() == boolean.class ? (Object) false : (Object) 0);
                }
            } else if (v instanceof Collection) {
                ((Collection<?>) v).clear();
            } else if (v instanceof Map) {
                ((Map<?, ?>) v).clear();
            } else if (settable) {
                f.set(null, null);
            }
        }
    }

    /** Runs the main looper until nothing is left to run now. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main clock run on (the splash delay, a countdown). */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds: answers of the backend arrive from xUtils' threads. */
    protected static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // A 10 s deadline; each pass idles before testing the condition, so work posted by an
        // answer has run when it is checked, and the failure message names what was awaited.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Starts an activity as the system would, through its whole start-up. */
    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        // Without an intent an explicit one for the class is built; setup then takes the activity
        // through create, start and resume and makes it visible.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent == null ? new Intent(app, cls) : intent);
        controllers.add(c);
        return c.setup().get();
    }

    /** The activity that the app started last, brought up as the system would; asserts its class. */
    protected <T extends Activity> T next(Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so each started screen is taken
        // once; peekNextStartedActivity, used elsewhere, leaves it in place.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(expected, intent);
    }

    /** The intent of the activity that the app started last (null when none), without starting it. */
    protected Intent nextIntent() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view " + id, v);
        // performClick returns false when the view has no click listener, which fails here instead
        // of passing silently.
        assertTrue("view " + id + " took no click", v.performClick());
        idle();
    }

    /**
     * setText fires the field's text watchers as typing would, and the idle then runs whatever
     * they post.
     */
    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
        idle();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the latest toast reads the given text. */
    protected static void waitForToast(String expected) throws InterruptedException {
        // The message is built once before waiting, so the toast it names is the one showing when
        // the wait began.
        waitUntil("toast \"" + expected + "\" (last: " + toast() + ")", () -> expected.equals(toast()));
    }
}
