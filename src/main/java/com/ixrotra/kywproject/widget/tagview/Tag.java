/*
 * A plain mutable holder. TagView reads its fields once, when the tag is added, so later changes
 * to them aren't shown.
 */
package com.ixrotra.kywproject.widget.tagview;

import android.graphics.Color;

/**
 * One tag of a TagView: its text, text colour, border colour and border width in dp.
 */
public class Tag {
    public String text;
    public int tagTextColor = Color.BLACK;
    public int layoutBorderColor = Color.GRAY;
    public float layoutBorderSize = 1f;

    public Tag(String text) {
        this.text = text;
    }
}
