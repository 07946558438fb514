/*
 * Reads the default display's width in pixels through the WindowManager system service of the
 * given context.
 */
package com.ixrotra.kywproject.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕相关的工具类
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).
                getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;

    }

}
