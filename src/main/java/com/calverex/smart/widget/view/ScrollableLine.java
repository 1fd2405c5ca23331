/*
 * Keeps the bar's geometry and colour in fields set by setIndicatorStyle and
 * updateScrollLineWidth, each of which invalidates the view, and draws the bar in onDraw. Nothing
 * is drawn until both have been called with usable values.
 */
package com.calverex.smart.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * The indicator line under the selected tab of ThingTabs: a rounded bar between two x positions,
 * moved while the pager scrolls.
 */
public class ScrollableLine extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int lineHeight;
    private int lineRadius;
    private float left;
    private float right;

    public ScrollableLine(Context context) {
        super(context);
    }

    /**
     * @param height the bar's height in pixels
     * @param radius the radius of its corners in pixels
     */
    public void setIndicatorStyle(int height, int radius) {
        this.lineHeight = height;
        this.lineRadius = radius;
        invalidate();
    }

    /**
     * Moves the bar to run from left to right (pixels in this view) in the given colour.
     */
    public void updateScrollLineWidth(float left, float right, int color) {
        this.left = left;
        this.right = right;
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing for an empty or reversed span or a zero height, for example left 40 and
        // right 40, or the default values of 0.
        if (right <= left || lineHeight <= 0) {
            return;
        }
        // The bar starts at the view's top edge; pixels past the view's height are not drawn.
        rect.set(left, 0, right, lineHeight);
        canvas.drawRoundRect(rect, lineRadius, lineRadius, paint);
    }
}
