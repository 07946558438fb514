/*
 * Clips the image drawing to a circle centred in the view, with a diameter equal to the shorter
 * side, so pixels outside that circle are never drawn.
 */
package com.ixrotra.kywproject.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：把图片裁成圆形显示
 */
public class RoundImageView extends ImageView {

    private final Path clipPath = new Path();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, a 200×120 view gives radius 60, centred at (100, 60).
        float radius = Math.min(getWidth(), getHeight()) / 2F;
        // Resetting drops the previous frame's circle, which would otherwise be added to again on
        // every draw.
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2F, getHeight() / 2F, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
