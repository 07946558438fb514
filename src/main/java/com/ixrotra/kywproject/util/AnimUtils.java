/*
 * Both methods move translationX by the full screen width in pixels, so the panel starts or ends
 * just past the right edge whatever its own width.
 */
package com.ixrotra.kywproject.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 滑入滑出动画: panels slide in from the right edge of the screen and slide out to it.
 */
public class AnimUtils {

    /**
     * Makes the view VISIBLE and slides it in from the right.
     */
    public static void slideIn(View view, long duration, long delay) {
        view.setVisibility(View.VISIBLE);
        // The view is placed one screen width to the right before animating, so the slide starts
        // off screen even during the start delay.
        view.setTranslationX(view.getResources().getDisplayMetrics().widthPixels);
        view.animate().translationX(0).setDuration(duration).setStartDelay(delay).start();
    }

    /**
     * Slides the view out to the right and leaves it GONE.
     */
    public static void slideOut(final View view, long duration, long delay) {
        view.animate().translationX(view.getResources().getDisplayMetrics().widthPixels)
                .setDuration(duration).setStartDelay(delay)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The listener is removed so that a later slideIn on the same view does
                        // not hide it again when that animation ends.
                        view.animate().setListener(null);
                        view.setVisibility(View.GONE);
                    }
                }).start();
    }
}
