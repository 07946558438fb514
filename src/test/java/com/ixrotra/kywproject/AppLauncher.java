/*
 * Walks the app the way a user who only waits would. launch starts the activity that the package's
 * launch intent names, then for at most 20 rounds runs the main clock 500 ms further and takes the
 * next started intent, if any. After each screen's wait it prints the screen's class and the texts
 * of its shown TextViews, found depth first from the window's decor view. The loop goes on with
 * the new intent and ends when 20 rounds bring none.
 */
package com.ixrotra.kywproject;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * Not a unit test (its name keeps Surefire away): starts the app in its host, Robolectric, for RunApp.
 * Launches the manifest's launcher activity, runs the main looper past the splash delay, follows each
 * started activity and prints which screen is showing with its visible texts.
 */
public class AppLauncher extends KywTestBase {

    private static void visibleTexts(View v, StringBuilder out) {
        // isShown is false when the view or any ancestor is hidden, so a hidden group cuts off its
        // whole subtree.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append("  \"").append(((TextView) v).getText()).append("\"\n");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                visibleTexts(g.getChildAt(i), out);
            }
        }
    }

    private static void show(Activity a) {
        StringBuilder sb = new StringBuilder();
        visibleTexts(a.getWindow().getDecorView(), sb);
        System.out.println("screen: " + a.getClass().getSimpleName() + "\n" + sb);
    }

    @Test
    public void launch() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity a = start(cls, intent);
            intent = null;
            for (int i = 0; i < 20 && intent == null; i++) {
                idleFor(500);
                Thread.sleep(50);
                intent = nextIntent();
            }
            show(a);
        }
    }
}
