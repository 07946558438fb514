package com.ixrotra.kywproject.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

/**
 * Bitmap相关的操作工具
 */
public class BitmapUtils {

    public static Bitmap loadBitmap(String path) {
        // The literal text "null" counts as empty, so a stringified null path gives no bitmap.
        if (TextUtils.isEmpty(path) || "null".equals(path)) {
            return null;
        } else {
            // The path is relative to /sdcard/kyw/; a missing or undecodable file gives null.
            return BitmapFactory.decodeFile("/sdcard/kyw/" + path);
        }
    }
}
