/*
 * Measures, lays out and draws a normal horizontal seek bar turned on its side. Measuring and size
 * changes swap width and height, drawing rotates the canvas a quarter turn, and touches are mapped
 * from the vertical position to a value. `onTouchEvent` does all tracking itself and calls the
 * stored change listener directly rather than using the parent's touch handling.
 */
package com.tuya.smart.android.demo.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar standing upright: the bottom is 0 and the top is the maximum.
 */
public class VerticalSeekBar extends AppCompatSeekBar {

    /**
     * A copy of the listener that `onTouchEvent` uses to send the tracking and change callbacks
     * itself.
     */
    private OnSeekBarChangeListener listener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        listener = l;
        super.setOnSeekBarChangeListener(l);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The parent sizes its track from the swapped values, so the track runs along the view's
        // height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // The parent measured with swapped specs; the result is swapped back for the real view.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The two steps map a drawing point (x, y) to (y, height−x). The parent's left end, x = 0,
        // lands at the bottom, and x = height lands at the top.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Re-running size handling with the current size makes the parent recompute the thumb's
        // place for the new value.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                // fall through: the touch point sets the value
            case MotionEvent.ACTION_MOVE:
                setFromTouch(event);
                break;
            case MotionEvent.ACTION_UP:
                setFromTouch(event);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
            default:
                break;
        }
        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true;
    }

    private void setFromTouch(MotionEvent event) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (height <= 0) {
            return;
        }
        // `y` is the distance below the top of the track, clamped to the track.
        float y = Math.max(0, Math.min(height, event.getY() - getPaddingTop()));
        // Top gives max and bottom gives 0. For example, max 100, a 200 px track and a touch 50 px
        // below the top give round(100 − 25) = 75.
        int value = Math.round(getMax() - getMax() * y / height);
        setProgress(value);
        if (listener != null) {
            // `fromUser` is true because the value came from a touch.
            listener.onProgressChanged(this, value, true);
        }
    }
}
