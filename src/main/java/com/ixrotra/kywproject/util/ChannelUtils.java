/*
 * getMetaData looks up this app's own ApplicationInfo with its meta-data bundle and returns the
 * string stored under key. If the package lookup fails, it prints the stack trace and returns
 * null.
 */
package com.ixrotra.kywproject.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 渠道工具类：读取 AndroidManifest 中 application 的 meta-data
 */
public class ChannelUtils {

    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
