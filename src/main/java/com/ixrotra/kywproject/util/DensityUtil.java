/*
 * Converts dp to pixels rounded to nearest; for example, dp 1 at density 1.5 gives 1.5 + 0.5 = 2.
 */
package com.ixrotra.kywproject.util;

import android.content.Context;

/**
 * 尺寸换算工具类
 */
public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }
}
