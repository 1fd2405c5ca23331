/*
 * Draws a grey rim circle plus either a value arc with a centred percent text or, while spinning,
 * a short turning arc. Two ValueAnimators drive it: one tweens currentValue towards a target, and
 * the other turns spinAngle without end. Each animation frame writes its field and invalidates,
 * and onDraw reads the field. Starting one mode cancels the other. Every change of mode goes
 * through setState, which tells the listener only when the state really changes.
 */
package com.calverex.smart.uispecs.component.circleprogress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress bar from 0 to 100 with the value in its middle. It can spin while the value is
 * unknown and move its bar to a value with an animation; listeners hear each change of state.
 */
public class CircleProgressView extends View {

    /**
     * Told when the view starts or stops spinning or animating.
     */
    public interface OnAnimationStateChangedListener {
        void onAnimationStateChanged(AnimationState animationState);
    }

    private static final float MAX_VALUE = 100f;
    private static final long DEFAULT_DURATION = 900;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint spinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    /**
     * Always held between 0 and 100 by clamp; it is both the arc's sweep and the shown percent.
     */
    private float currentValue;
    private float barWidthPx;
    private AnimationState state = AnimationState.IDLE;
    private OnAnimationStateChangedListener listener;
    private ValueAnimator valueAnimator;
    private ValueAnimator spinAnimator;
    private float spinAngle;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        barWidthPx = 4 * density;
        for (Paint p : new Paint[]{barPaint, spinPaint, rimPaint}) {
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeCap(Paint.Cap.ROUND);
            p.setStrokeWidth(barWidthPx);
        }
        barPaint.setColor(0xFF1082FE);
        spinPaint.setColor(0xFF1082FE);
        rimPaint.setColor(0x22000000);
        textPaint.setColor(0xFF333333);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(24 * density);
    }

    public void setOnAnimationStateChangedListener(OnAnimationStateChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Repeated settings of the same state are dropped, so the listener hears each change once.
     */
    private void setState(AnimationState newState) {
        if (state != newState) {
            state = newState;
            if (listener != null) {
                listener.onAnimationStateChanged(newState);
            }
        }
    }

    public float getCurrentValue() {
        return currentValue;
    }

    /**
     * Shows the value at once, ending any animation.
     */
    public void setValue(float value) {
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        // Values outside 0 to 100 are clamped: 150 shows as 100.
        currentValue = clamp(value);
        // The cancel above does not reset the state, because the animation's listener ignores
        // cancelled ends, so the reset happens here. A spinning state is left alone.
        if (state == AnimationState.ANIMATING) {
            setState(AnimationState.IDLE);
        }
        invalidate();
    }

    public void setValueAnimated(float value) {
        setValueAnimated(value, DEFAULT_DURATION);
    }

    /**
     * Moves the bar from its value to the new one over duration milliseconds.
     */
    public void setValueAnimated(float value, long duration) {
        stopSpinning();
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        // Starts from the value currently shown, so an animation cut short continues from where
        // its bar had got to.
        valueAnimator = ValueAnimator.ofFloat(currentValue, clamp(value));
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(a -> {
            currentValue = (float) a.getAnimatedValue();
            invalidate();
        });
        valueAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            // Cancelling an animator also ends it. This flag keeps a cancelled animation from
            // setting IDLE just before its replacement sets ANIMATING or SPINNING, which would
            // send the listener two needless changes.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (!cancelled) {
                    setState(AnimationState.IDLE);
                }
            }
        });
        setState(AnimationState.ANIMATING);
        valueAnimator.start();
    }

    /**
     * Turns a short bar round and round until stopSpinning or a new animated value.
     */
    public void spin() {
        // Calling spin while already spinning does nothing, so the turn is not restarted.
        if (spinAnimator != null && spinAnimator.isRunning()) {
            return;
        }
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        // One full turn a second, repeated until cancelled. The value animation is cancelled first
        // so it stops writing currentValue.
        spinAnimator = ValueAnimator.ofFloat(0f, 360f);
        spinAnimator.setDuration(1000);
        spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        spinAnimator.addUpdateListener(a -> {
            spinAngle = (float) a.getAnimatedValue();
            invalidate();
        });
        setState(AnimationState.SPINNING);
        spinAnimator.start();
    }

    public void stopSpinning() {
        if (spinAnimator != null) {
            // The reference is cleared so that spin can build a new animator. The state drops to
            // IDLE only if it was SPINNING.
            spinAnimator.cancel();
            spinAnimator = null;
            if (state == AnimationState.SPINNING) {
                setState(AnimationState.IDLE);
            }
            invalidate();
        }
    }

    /**
     * @param barWidth the width of the bar and rim in dp
     */
    public void setBarWidth(int barWidth) {
        // The dp width is turned into pixels and applied to all three stroked paints, since onDraw
        // insets the arc by half of it.
        barWidthPx = barWidth * getResources().getDisplayMetrics().density;
        barPaint.setStrokeWidth(barWidthPx);
        spinPaint.setStrokeWidth(barWidthPx);
        rimPaint.setStrokeWidth(barWidthPx);
        invalidate();
    }

    public void setBarColor(int... colors) {
        // Only the first colour is used; a null or empty array changes nothing.
        if (colors != null && colors.length > 0) {
            barPaint.setColor(colors[0]);
            invalidate();
        }
    }

    public void setSpinBarColor(int color) {
        spinPaint.setColor(color);
        invalidate();
    }

    public void setRimColor(int color) {
        rimPaint.setColor(color);
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setTextTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    private static float clamp(float v) {
        return Math.max(0f, Math.min(MAX_VALUE, v));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = barWidthPx / 2f;
        // The arc fits the largest centred square, inset by half the stroke so the stroke is not
        // clipped. A 200 by 120 view with an 8 px bar gives an arc box from 44,4 to 156,116.
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f + half;
        float top = (getHeight() - size) / 2f + half;
        arcRect.set(left, top, left + size - barWidthPx, top + size - barWidthPx);
        canvas.drawArc(arcRect, 0, 360, false, rimPaint);
        // Angles start at 12 o'clock (-90 degrees). The spinner is a 60 degree arc led by
        // spinAngle, and a value of 25 sweeps 90 degrees clockwise. The text is rounded, so 49.6
        // shows as 50%.
        if (state == AnimationState.SPINNING) {
            canvas.drawArc(arcRect, spinAngle - 90, 60, false, spinPaint);
        } else {
            canvas.drawArc(arcRect, -90, 360 * currentValue / MAX_VALUE, false, barPaint);
            float y = arcRect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(Math.round(currentValue) + "%", arcRect.centerX(), y, textPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both animators are cancelled on detach so they stop invalidating a view that is no
        // longer shown.
        if (spinAnimator != null) {
            spinAnimator.cancel();
        }
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
    }
}
