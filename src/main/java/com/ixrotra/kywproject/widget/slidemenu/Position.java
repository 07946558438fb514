package com.ixrotra.kywproject.widget.slidemenu;

/**
 * The side of the screen a {@link MenuDrawer} menu sits on. START and END follow the layout
 * direction: START is LEFT and END is RIGHT in a left-to-right layout.
 */
public enum Position {
    LEFT, TOP, RIGHT, BOTTOM, START, END
}
