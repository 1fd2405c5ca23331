/*
 * Stateful drawable that reads the checked state from the view's drawable state in onStateChange.
 * It keeps a progress value from 0 (empty outline) to 1 (filled box with tick). When animating,
 * draw advances progress over 200 ms from the start time and keeps invalidating until done.
 * Otherwise progress jumps straight to 0 or 1. Only Builder can create it, taking sizes from the
 * display density and the fill colour from the theme.
 */
package com.calverex.smart.uispecs.component.switchview.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;

/**
 * The box of a check box: an outlined rounded square, filled with a tick when checked. The change
 * between the two animates unless animation is turned off.
 */
public class CheckBoxDrawable extends Drawable implements Animatable {
    private static final long ANIM_DURATION = 200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private final int strokeSize;
    private final int cornerRadius;
    private final int strokeColor;
    private final int fillColor;
    private final int tickColor;
    private boolean checked;
    private boolean animEnable = true;
    /**
     * When true, state changes skip the animation, the same as when animEnable is false.
     */
    private boolean inEditMode;
    private boolean running;
    private long startTime;
    /**
     * 0 draws the empty outline. Any value above 0 draws the filled box, with the fill alpha
     * scaled by this value.
     */
    private float progress = 0f;

    private CheckBoxDrawable(int size, int strokeSize, int cornerRadius, int strokeColor, int fillColor, int tickColor) {
        this.size = size;
        this.strokeSize = strokeSize;
        this.cornerRadius = cornerRadius;
        this.strokeColor = strokeColor;
        this.fillColor = fillColor;
        this.tickColor = tickColor;
    }

    public void setAnimEnable(boolean animEnable) {
        this.animEnable = animEnable;
    }

    public void setInEditMode(boolean inEditMode) {
        this.inEditMode = inEditMode;
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public boolean isStateful() {
        // Returning true makes the view pass its drawable state in, and that state is where the
        // checked flag comes from.
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean nowChecked = false;
        for (int s : state) {
            if (s == android.R.attr.state_checked) {
                nowChecked = true;
                break;
            }
        }
        // The state is unchanged, so there is nothing to redraw; false tells the caller the look
        // did not change.
        if (nowChecked == checked) {
            return false;
        }
        checked = nowChecked;
        if (animEnable && !inEditMode) {
            start();
        } else {
            // No animation, so progress jumps straight to its end value.
            progress = checked ? 1f : 0f;
        }
        invalidateSelf();
        return true;
    }

    @Override
    public void jumpToCurrentState() {
        // Shows the state without animating: any running fade is cancelled and progress snaps to
        // its end value.
        stop();
        progress = checked ? 1f : 0f;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (running) {
            // Example: 100 ms into a check, t is 0.5 and progress is 0.5, so the fill is drawn at
            // alpha 127. Unchecking uses 1 - t, so the fill fades the other way.
            float t = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) ANIM_DURATION);
            progress = checked ? t : 1f - t;
            if (t >= 1f) {
                running = false;
            } else {
                // Asks for another frame until t reaches 1. The final frame clears running, which
                // ends the loop.
                invalidateSelf();
            }
        }
        Rect b = getBounds();
        float half = strokeSize / 2f;
        // A square of size px centred in the bounds, shrunk by half the stroke on each side so the
        // stroke stays inside it. With size 40 and stroke 4, it spans the centre ±18 px.
        RectF box = new RectF(b.centerX() - size / 2f + half, b.centerY() - size / 2f + half,
                b.centerX() + size / 2f - half, b.centerY() + size / 2f - half);
        if (progress > 0f) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fillColor);
            paint.setAlpha((int) (255 * progress));
            canvas.drawRoundRect(box, cornerRadius, cornerRadius, paint);
            // Reset to full alpha, so the tick is drawn opaque however far the fill has faded.
            paint.setAlpha(255);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeSize);
            paint.setColor(tickColor);
            Path tick = new Path();
            // The tick runs through (0.25, 0.5), (0.45, 0.7) and (0.75, 0.3) of the box's width
            // and height: down to the low corner, then up to the right.
            tick.moveTo(box.left + box.width() * 0.25f, box.top + box.height() * 0.5f);
            tick.lineTo(box.left + box.width() * 0.45f, box.top + box.height() * 0.7f);
            tick.lineTo(box.left + box.width() * 0.75f, box.top + box.height() * 0.3f);
            canvas.drawPath(tick, paint);
        } else {
            // When progress is 0, only the grey outline is drawn.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeSize);
            paint.setColor(strokeColor);
            canvas.drawRoundRect(box, cornerRadius, cornerRadius, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        running = true;
        // Resets the clock, so a start while already running begins the fade again from t = 0.
        startTime = SystemClock.uptimeMillis();
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /**
     * Builds the box in the size and colours of the theme (accent fill, white tick).
     */
    public static class Builder {
        private final Context context;

        public Builder(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            this.context = context;
        }

        public CheckBoxDrawable build() {
            // Sizes are dp times density, truncated. At density 3 the box is 60 px, the stroke 6
            // px and the corner radius 9 px.
            float density = context.getResources().getDisplayMetrics().density;
            android.util.TypedValue tv = new android.util.TypedValue();
            int accent = 0xFF1082FE;
            // The theme accent is used only when it resolves to a colour value. Any other type
            // keeps the fixed fallback.
            if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, tv, true)
                    && tv.type >= android.util.TypedValue.TYPE_FIRST_COLOR_INT
                    && tv.type <= android.util.TypedValue.TYPE_LAST_COLOR_INT) {
                accent = tv.data;
            }
            return new CheckBoxDrawable((int) (20 * density), (int) (2 * density), (int) (3 * density),
                    0xFF9E9E9E, accent, Color.WHITE);
        }
    }
}
