/*
 * Hosts a content container and a menu container in one FrameLayout. The menu is sized to four
 * fifths of the screen width and pinned to one side. Opening and closing toggle the menu's
 * visibility and, for BEHIND, shift the content by the menu width at once, with no animation.
 * Touch handling runs in two steps. On down, onInterceptTouchEvent decides whether the gesture
 * belongs to the drawer, and it takes over an edge swipe once that passes the touch slop.
 * onTouchEvent then closes the menu on lift, or settles a drag by its distance. drawerState
 * records which of these is under way.
 */
package com.ixrotra.kywproject.widget.slidemenu;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.ixrotra.kywproject.util.DensityUtil;

/**
 * A sliding menu drawer. {@link #attach} makes it the activity's content view; it holds the
 * content layout and the menu layout, so views of both are found with Activity.findViewById.
 * openMenu shows the menu at its side (BEHIND moves the content aside, OVERLAY lays
 * the menu over the content); closeMenu hides it. While the menu is open, a tap on the content
 * closes it; unless the touch mode is TOUCH_MODE_NONE, a swipe from the menu's edge opens it.
 */
public class MenuDrawer extends FrameLayout {

    public enum Type {
        BEHIND, OVERLAY
    }

    public static final int STATE_CLOSED = 0;
    public static final int STATE_DRAGGING = 2;
    public static final int STATE_OPENING = 4;
    public static final int STATE_OPEN = 8;

    public static final int MENU_DRAG_WINDOW = 1;

    /**
     * With TOUCH_MODE_BEZEL (the default), a swipe starting within 24 dp of the menu's side can
     * open the menu. TOUCH_MODE_NONE disables this, but a tap on the content still closes an open
     * menu.
     */
    public static final int TOUCH_MODE_NONE = 0;
    public static final int TOUCH_MODE_BEZEL = 1;

    private final Type type;
    private final Position position;
    private final FrameLayout menuContainer;
    private final FrameLayout contentContainer;
    /**
     * Width of the menu container in pixels. It is also how far the content moves when a BEHIND
     * menu opens.
     */
    private int menuSize;
    private int drawerState = STATE_CLOSED;
    private int touchMode = TOUCH_MODE_BEZEL;
    /**
     * x of the current gesture's down, in this view's coordinates, used to measure the swipe.
     */
    private float downX;
    /**
     * True when the current gesture began at the opening edge while the menu was closed in bezel
     * mode. It is cleared when the gesture ends.
     */
    private boolean edgeTouch;

    /**
     * Replaces the activity's content view with a new drawer. Layouts are then filled in through
     * the drawer's setContentView and setMenuView, and their views can be found from the activity.
     */
    public static MenuDrawer attach(Activity activity, Type type, Position position, int dragMode) {
        MenuDrawer drawer = new MenuDrawer(activity, type, position);
        activity.setContentView(drawer);
        return drawer;
    }

    public MenuDrawer(Context context, Type type, Position position) {
        super(context);
        this.type = type;
        this.position = position;
        menuContainer = new FrameLayout(context);
        contentContainer = new FrameLayout(context);
        // For example, a 1080 px wide screen gives an 864 px menu.
        menuSize = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        // The later child is drawn on top: the overlay menu covers the content, other menus lie under it.
        if (type == Type.OVERLAY) {
            addView(contentContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addView(menuContainer, menuLayoutParams());
        } else {
            addView(menuContainer, menuLayoutParams());
            addView(contentContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // The menu starts hidden, matching STATE_CLOSED.
        menuContainer.setVisibility(View.GONE);
    }

    /**
     * 1 when the menu opens by moving the content right, -1 when left.
     */
    private int openDirection() {
        return position == Position.RIGHT ? -1 : 1;
    }

    private LayoutParams menuLayoutParams() {
        LayoutParams params = new LayoutParams(menuSize, LayoutParams.MATCH_PARENT);
        // Gravity pins the menu to the left or right edge of the drawer.
        params.gravity = position == Position.RIGHT ? Gravity.RIGHT : Gravity.LEFT;
        return params;
    }

    public void setContentView(int layoutResId) {
        contentContainer.removeAllViews();
        // Attaching to the container places the inflated layout inside it, replacing the previous
        // one.
        LayoutInflater.from(getContext()).inflate(layoutResId, contentContainer, true);
    }

    public void setMenuView(int layoutResId) {
        menuContainer.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, menuContainer, true);
    }

    /**
     * Takes pixels. The layout params are rebuilt so the menu keeps its gravity. If the menu is
     * open, the content shifts to the new width at once.
     */
    public void setMenuSize(int size) {
        menuSize = size;
        menuContainer.setLayoutParams(menuLayoutParams());
        if (drawerState == STATE_OPEN) {
            offsetContent(size);
        }
    }

    public void setTouchMode(int mode) {
        touchMode = mode;
    }

    public int getDrawerState() {
        return drawerState;
    }

    public void openMenu() {
        menuContainer.setVisibility(View.VISIBLE);
        // For BEHIND the content slides aside to reveal the menu beneath it. For example, an 864
        // px menu gives translationX 864 on the left side and -864 on the right.
        offsetContent(menuSize);
        drawerState = STATE_OPEN;
    }

    public void closeMenu() {
        offsetContent(0);
        menuContainer.setVisibility(View.GONE);
        drawerState = STATE_CLOSED;
    }

    /**
     * Shows the edge of the menu for a moment and hides it again, hinting that a menu is there.
     */
    public void peekDrawer() {
        // Only runs while the menu is closed. A peek during a drag or while open is ignored.
        if (drawerState != STATE_CLOSED) {
            return;
        }
        menuContainer.setVisibility(View.VISIBLE);
        // A fifth of the menu width, for example 864 / 5 = 172 px. For OVERLAY the content does
        // not move, so the whole menu shows for the moment.
        offsetContent(menuSize / 5);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 1000 ms the peek is undone, unless the menu was opened or a drag began in
                // the meantime.
                if (drawerState == STATE_CLOSED) {
                    closeMenu();
                }
            }
        }, 1000);
    }

    private void offsetContent(int distance) {
        // An OVERLAY menu covers the content, so the content never moves.
        if (type == Type.OVERLAY) {
            return;
        }
        // The content is translated, not laid out again, so touch x has to be shifted back before
        // it is tested against the content's bounds.
        contentContainer.setTranslationX(distance * openDirection());
    }

    private boolean isInsideContent(MotionEvent event) {
        // Maps the touch into the content's own x. For example, with a left BEHIND menu open at
        // 864 px, x=900 becomes 36 and counts as inside the content, while x=500 becomes -364 and
        // counts as on the menu.
        float x = event.getX() - contentContainer.getTranslationX();
        float y = event.getY();
        if (type == Type.OVERLAY) {
            // The overlay menu covers the content, so a touch on the menu is not a touch on the content.
            return !(x >= menuContainer.getLeft() && x < menuContainer.getRight()
                    && y >= menuContainer.getTop() && y < menuContainer.getBottom());
        }
        // The content matches the drawer's size, so these are the bounds of the visible content.
        return x >= 0 && x < contentContainer.getWidth() && y >= 0 && y < contentContainer.getHeight();
    }

    private boolean isAtOpeningEdge(MotionEvent event) {
        // A 24 dp strip along the menu's side of the drawer.
        int bezel = DensityUtil.dpToPx(getContext(), 24);
        return position == Position.RIGHT ? event.getX() >= getWidth() - bezel : event.getX() <= bezel;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                // Decided once per gesture, on the down.
                edgeTouch = drawerState == STATE_CLOSED && touchMode == TOUCH_MODE_BEZEL && isAtOpeningEdge(event);
                // While the menu is open, a touch on the content goes to the drawer, which closes it.
                return drawerState == STATE_OPEN && isInsideContent(event);
            case MotionEvent.ACTION_MOVE:
                // Only a swipe in the opening direction that goes beyond the slop is taken over.
                // Children then receive a cancel, and the rest of the gesture comes to
                // onTouchEvent.
                return edgeTouch && swipeDistance(event) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
            default:
                return false;
        }
    }

    private float swipeDistance(MotionEvent event) {
        // Positive when moving toward opening: rightward for a left menu, leftward for a right
        // menu.
        return (event.getX() - downX) * openDirection();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down reaches this method when it was intercepted or when no child claimed it.
                // It keeps the gesture only if the menu is open or the touch was at the edge.
                return drawerState == STATE_OPEN || edgeTouch;
            case MotionEvent.ACTION_MOVE:
                if (edgeTouch) {
                    // Only the state changes here. The content does not follow the finger during
                    // the drag.
                    drawerState = STATE_DRAGGING;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (drawerState == STATE_DRAGGING) {
                    // The drag opens the menu if it went more than a third of the menu width, for
                    // example 864 / 3 = 288 px. Otherwise the menu snaps closed.
                    if (swipeDistance(event) > menuSize / 3) {
                        openMenu();
                    } else {
                        closeMenu();
                    }
                } else if (drawerState == STATE_OPEN) {
                    // Any gesture that reaches here while the menu is open closes it on lift.
                    closeMenu();
                }
                edgeTouch = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (drawerState == STATE_DRAGGING) {
                    // A cancelled drag closes the menu, while a menu that is already open stays
                    // open on cancel.
                    closeMenu();
                }
                edgeTouch = false;
                return true;
            default:
                return false;
        }
    }
}
