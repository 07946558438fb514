/*
 * Chooses which edge MenuDrawer pins the menu to and which way it opens.
 */
package com.ixrotra.kywproject.widget.slidemenu;

/**
 * The side of the screen a {@link MenuDrawer} menu sits on.
 */
public enum Position {
    LEFT, RIGHT
}
