/*
 * highlight wraps the text in a SpannableString and adds one ForegroundColorSpan for each match
 * found.
 */
package com.ixrotra.kywproject.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * 关键字高亮
 */
public class HighlightUtils {

    /**
     * Colours every occurrence of keyword in text. A null text gives an empty string; a null or
     * empty keyword leaves the text plain.
     */
    public static SpannableString highlight(int color, String text, String keyword) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (text == null || TextUtils.isEmpty(keyword)) {
            return spannable;
        }
        int start = text.indexOf(keyword);
        while (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the end of each match, so matches never overlap: in "aaa"
            // the keyword "aa" colours only positions 0 and 1.
            start = text.indexOf(keyword, start + keyword.length());
        }
        return spannable;
    }
}
