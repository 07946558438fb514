/*
 * Styles a multi-line message by finding its newline positions and giving the segments between
 * them two alternating text appearances.
 */
package com.ixrotra.kywproject.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;

import com.ixrotra.kywproject.R;

/**
 * 文本type处理
 */

public class SpanUtils {

    public static SpannableString buildStyledText(Context context, String message) {
        SpannableString contentString = new SpannableString(message);
        // Holds the positions of up to 15 newlines, in the order they appear.
        int[] indexes = new int[15];
        int j = 0;
        for (int i = 0; i < message.length(); i++) {
            if (message.charAt(i) == '\n') {
                indexes[j] = i;
                j++;
            }
        }
        // Segment 0 runs from the start to the first newline with TextOneTheme. Later segments run
        // between consecutive newlines: even ones up to 12 use TextOne, odd ones use TextTwo, and
        // 13 and 14 use TextTwo. For example, "a\nbc\nd" gives positions 1 and 4, so [0,1) is
        // TextOne and [1,4) is TextTwo.
        for (int i = 0; i < indexes.length; i++) {
            if (i == 0) {
                contentString.setSpan(new TextAppearanceSpan(context, R.style.TextOneTheme),
                        0, indexes[i], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (i < 13) {
                if (i % 2 == 0) {
                    contentString.setSpan(new TextAppearanceSpan(context, R.style.TextOneTheme),
                            indexes[i - 1], indexes[i], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    contentString.setSpan(new TextAppearanceSpan(context, R.style.TextTwoTheme),
                            indexes[i - 1], indexes[i], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                contentString.setSpan(new TextAppearanceSpan(context, R.style.TextTwoTheme),
                        indexes[i - 1], indexes[i], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return contentString;
    }
}
