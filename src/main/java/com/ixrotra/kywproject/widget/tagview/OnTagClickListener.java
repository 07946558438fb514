/*
 * TagView calls this from the click listener it sets on each tag's text view.
 */
package com.ixrotra.kywproject.widget.tagview;

/**
 * Told which tag of a TagView was tapped, with its position in the order the tags were added.
 */
public interface OnTagClickListener {
    void onTagClick(int position, Tag tag);
}
