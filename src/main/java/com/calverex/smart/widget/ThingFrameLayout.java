/*
 * Relative layout that draws rounded corners and a border over its children. On API 21 and up,
 * setCornerRadius also clips the view to a padded rounded outline. After the children are drawn,
 * dispatchDraw paints the stored background color into the corner areas outside the rounded
 * rectangle and then strokes the border. setBackgroundColor only records the color used for those
 * corners.
 */
package com.calverex.smart.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;

import com.calverex.smart.baseuicomponents.R;
import com.calverex.smart.widget.api.IUIConfig;

class ThingFrameLayout extends RelativeLayout implements IUIConfig {

    private int cornerRadius;
    private int backgroundColor;
    private int borderWidth;
    private int borderColor;

    private RectF mBorderRect;
    private Paint mClipPaint;
    /**
     * DST_OUT erases the destination wherever the source shape is drawn.
     */
    private PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

    /**
     * Extra radius added to the outline, read from a dimension resource.
     */
    private int iRadiusMargin = 0;

    public ThingFrameLayout(Context context) {
        this(context, null);
    }

    public ThingFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThingFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mBorderRect = new RectF();
        mClipPaint = new Paint();
        mClipPaint.setAntiAlias(true);
        mClipPaint.setStyle(Paint.Style.STROKE);

        Resources mResources = getResources();
        iRadiusMargin = mResources.getDimensionPixelOffset(R.dimen.tytips_default_radius_margin);
    }

    /**
     * Does not call super, so the view's own background is unchanged; the color is used only to
     * fill the corners in dispatchDraw.
     */
    @Override
    public void setBackgroundColor(@ColorInt int color) {
        backgroundColor = color;
    }

    @Override
    public ThingFrameLayout setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        // Outline clipping applies only on API 21 and up; below that only the corner painting in
        // dispatchDraw rounds the view.
        if (isUseCorner()) {
            final int customCornerRadius = cornerRadius;
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    int width = view.getWidth();
                    int height = view.getHeight();
                    if (width == 0 || height == 0) {
                        return;
                    }
                    float cornerRadius = customCornerRadius;
                    // The radius is capped at half the shorter side. A 200x60 view with radius 40
                    // uses 30.
                    cornerRadius = cornerRadius * 2 > Math.min(width, height) ? Math.min(width, height) / 2f : cornerRadius;

                    int left = 0;
                    int top = 0;
                    int right = width;
                    int bottom = height;
                    left += view.getPaddingLeft();
                    top += view.getPaddingTop();
                    // Right and bottom stay at least one pixel past left and top, so heavy padding
                    // never makes an empty or inverted rectangle.
                    right = Math.max(left + 1, right - view.getPaddingRight());
                    bottom = Math.max(top + 1, bottom - view.getPaddingBottom());

                    outline.setRoundRect(left, top,
                            right, bottom, cornerRadius + iRadiusMargin);
                }
            });
            // A zero or negative radius turns clipping off while the outline provider stays
            // installed.
            setClipToOutline(cornerRadius > 0);
        }
        invalidate();
        return this;
    }

    @Override
    public ThingFrameLayout setBorderColor(int color) {
        this.borderColor = color;

        invalidate();
        return this;
    }

    @Override
    public ThingFrameLayout setBorderWidth(int width) {
        this.borderWidth = width;

        invalidate();
        return this;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        mClipPaint.setColor(borderColor);
        mClipPaint.setStrokeWidth(borderWidth);
        boolean useCorner = cornerRadius > 0;
        // A border needs both a positive width and a non-zero color; a color value of 0 counts as
        // no border.
        boolean useBorder = borderWidth > 0 && borderColor != 0;

        if (!useCorner && !useBorder) {
            return;
        }

        int width = canvas.getWidth();
        int height = canvas.getHeight();
        canvas.save();
        // Shifts by the scroll offset so the corners and border stay on the visible area instead
        // of scrolling with the content.
        canvas.translate(getScrollX(), getScrollY());
        // Inset by half the stroke width so the stroke lies fully inside the canvas. A width of 4
        // gives a rectangle from 2 to width minus 2.
        mBorderRect.set(borderWidth / 2f, borderWidth / 2f, width - borderWidth / 2f,
                height - borderWidth / 2f);

        if (useCorner) {
            // 先铺满背景色，再用 DST_OUT 挖掉圆角矩形内部，只留下四角的背景色
            int sc = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
            canvas.drawColor(backgroundColor);
            // The shared paint's color, style and xfermode are changed here, so the border branch
            // must reset all of them before stroking.
            mClipPaint.setColor(backgroundColor);
            mClipPaint.setStyle(Paint.Style.FILL);
            mClipPaint.setXfermode(mode);
            canvas.drawRoundRect(mBorderRect, cornerRadius, cornerRadius, mClipPaint);
            canvas.restoreToCount(sc);
        }

        if (useBorder) {
            mClipPaint.setColor(borderColor);
            mClipPaint.setXfermode(null);
            mClipPaint.setStrokeWidth(borderWidth);
            mClipPaint.setStyle(Paint.Style.STROKE);
            if (cornerRadius <= 0) {
                canvas.drawRect(mBorderRect, mClipPaint);
            }else {
                canvas.drawRoundRect(mBorderRect, cornerRadius, cornerRadius, mClipPaint);
            }
        }

        canvas.restore();
    }

    /**
     * True on API 21 and up, where outline clipping is available.
     */
    public static boolean isUseCorner() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

}
