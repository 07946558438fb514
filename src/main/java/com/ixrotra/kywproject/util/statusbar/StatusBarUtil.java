/*
 * setStatusBarColor resolves the colour resource and applies it to the window; below Lollipop it
 * does nothing.
 */
package com.ixrotra.kywproject.util.statusbar;

import android.app.Activity;
import android.os.Build;

/**
 * 状态栏工具类
 */
public class StatusBarUtil {

    public static void setStatusBarColor(Activity activity, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
        }
    }
}
