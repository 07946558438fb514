/*
 * Keeps every added activity in one static list. finishAll finishes each one and empties the list,
 * and exitApp does only that.
 */
package com.ixrotra.kywproject.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面栈管理：记录打开过的页面，退出登录或退出应用时统一关闭
 */
public class AppManager {

    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void finishAll() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }

    public static void exitApp() {
        finishAll();
    }
}
