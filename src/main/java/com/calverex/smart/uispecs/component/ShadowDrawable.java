/*
 * Paints a rounded rectangle with a blurred copy behind it, moved by the offsets, inside the
 * bounds it is given. setShadowDrawable builds one and installs it as a view's background.
 * onBoundsChange computes the shared body rectangle, which draw then paints twice.
 */
package com.calverex.smart.uispecs.component;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * A rounded background with a soft shadow around it, for floating panels such as popovers.
 */
public class ShadowDrawable extends Drawable {
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int shapeRadius;
    private final int shadowRadius;
    private final int offsetX;
    private final int offsetY;
    private final RectF rect = new RectF();

    private ShadowDrawable(int bgColor, int shapeRadius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        this.shapeRadius = shapeRadius;
        this.shadowRadius = shadowRadius;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        shadowPaint.setColor(shadowColor);
        // A radius of 0 leaves the shadow unblurred, and draw then skips the shadow altogether.
        if (shadowRadius > 0) {
            shadowPaint.setMaskFilter(new BlurMaskFilter(shadowRadius, BlurMaskFilter.Blur.NORMAL));
        }
        bgPaint.setColor(bgColor);
    }

    /**
     * Gives the view a background of bgColor with corners of shapeRadius, and a shadow of
     * shadowColor spread over shadowRadius and moved by offsetX, offsetY. The view is drawn in
     * software, as blurred shadows need.
     */
    public static void setShadowDrawable(View view, int bgColor, int shapeRadius, int shadowColor,
                                         int shadowRadius, int offsetX, int offsetY) {
        ShadowDrawable drawable = new ShadowDrawable(bgColor, shapeRadius, shadowColor, shadowRadius, offsetX, offsetY);
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, drawable);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The body is inset by the shadow radius and shifted against the offset, so the moved,
        // blurred shadow still fits in the bounds. Bounds 0,0,100,60 with radius 8 and offset 0,4
        // give a body of 8,4,92,48 and a shadow of 8,8,92,52, whose blur reaches the bottom edge.
        rect.set(bounds.left + shadowRadius - offsetX, bounds.top + shadowRadius - offsetY,
                bounds.right - shadowRadius - offsetX, bounds.bottom - shadowRadius - offsetY);
    }

    @Override
    public void draw(Canvas canvas) {
        if (shadowRadius > 0) {
            // A fresh rectangle is offset, so the shared body rectangle stays in place for the
            // background pass.
            RectF shadow = new RectF(rect);
            shadow.offset(offsetX, offsetY);
            canvas.drawRoundRect(shadow, shapeRadius, shapeRadius, shadowPaint);
        }
        canvas.drawRoundRect(rect, shapeRadius, shapeRadius, bgPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        shadowPaint.setAlpha(alpha);
        bgPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        bgPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the corners and the blur leave pixels partly or fully transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
