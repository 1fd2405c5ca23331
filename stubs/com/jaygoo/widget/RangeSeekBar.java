// Stand-in for RangeSeekBar (com.jaygoo.widget), which no registry serves: only the members this
// project calls, written from its callers.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;

/**
 * A seek bar over a range [min, max]. This one has a single thumb (the left one); NewRangeSeekBar
 * has two. It keeps the values, draws a track with the chosen part, the thumbs with their text,
 * and tells its listener when the values change.
 */
public class RangeSeekBar extends View {
    public static final int SEEKBAR_MODE_SINGLE = 1;
    public static final int SEEKBAR_MODE_RANGE = 2;

    private final int mode;
    private final SeekBar leftSeekBar = new SeekBar(this, true);
    private final SeekBar rightSeekBar = new SeekBar(this, false);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float min = 0f;
    private float max = 100f;
    private int stepsColor;
    private boolean drawSteps;
    private int progressColor = Color.rgb(0x4b, 0xd0, 0xca);
    private int trackColor = Color.rgb(0xd7, 0xd7, 0xd7);
    private DecimalFormat indicatorFormat = new DecimalFormat("0");
    private OnRangeChangedListener listener;
    private SeekBar dragging;
    private final float density;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    /**
     * The rsb_ attributes that RangeSeekBar reads from XML (mode, min, max, colours) are ignored
     * here, so a bar from a layout is always single with the range 0 to 100.
     */
    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, SEEKBAR_MODE_SINGLE);
    }

    protected RangeSeekBar(Context context, AttributeSet attrs, int mode) {
        super(context, attrs);
        this.mode = mode;
        density = context.getResources().getDisplayMetrics().density;
        leftSeekBar.value = min;
        rightSeekBar.value = max;
    }

    public int getSeekBarMode() {
        return mode;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /** Sets the range; the thumbs are moved into it. */
    public void setRange(float min, float max) {
        // A max that is not above min becomes min + 1 here, whereas RangeSeekBar throws an
        // IllegalArgumentException.
        if (max <= min) {
            max = min + 1f;
        }
        this.min = min;
        this.max = max;
        setProgress(leftSeekBar.value, rightSeekBar.value);
    }

    public float getMinProgress() {
        return min;
    }

    public float getMaxProgress() {
        return max;
    }

    /** Moves the (left) thumb. */
    public void setProgress(float value) {
        setProgress(value, mode == SEEKBAR_MODE_SINGLE ? max : rightSeekBar.value);
    }

    /** Moves both thumbs; the left one never passes the right one. */
    public void setProgress(float leftValue, float rightValue) {
        float left = clamp(leftValue);
        float right = mode == SEEKBAR_MODE_SINGLE ? max : clamp(rightValue);
        if (left > right) {
            float t = left;
            left = right;
            right = t;
        }
        leftSeekBar.value = left;
        rightSeekBar.value = right;
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, left, right, false);
        }
    }

    private float clamp(float v) {
        return Math.max(min, Math.min(max, v));
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    public SeekBar getRightSeekBar() {
        return rightSeekBar;
    }

    /** The state of the left and the right thumb, in that order. */
    public SeekBarState[] getRangeSeekBarState() {
        SeekBarState left = state(leftSeekBar);
        SeekBarState right = state(rightSeekBar);
        return new SeekBarState[]{left, right};
    }

    private SeekBarState state(SeekBar bar) {
        SeekBarState s = new SeekBarState();
        s.value = bar.value;
        s.indicatorText = indicatorText(bar);
        s.isMin = bar.value <= min;
        s.isMax = bar.value >= max;
        return s;
    }

    /** Colour of the step marks; setting it shows a mark every tenth of the range. */
    public void setStepsColor(int stepsColor) {
        this.stepsColor = stepsColor;
        this.drawSteps = true;
        invalidate();
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
        invalidate();
    }

    /** How values are written over the thumbs, as a DecimalFormat pattern. */
    public void setIndicatorTextDecimalFormat(String pattern) {
        this.indicatorFormat = new DecimalFormat(pattern);
        invalidate();
    }

    private String indicatorText(SeekBar bar) {
        return bar.getIndicatorText() != null ? bar.getIndicatorText() : indicatorFormat.format(bar.value);
    }

    private float thumbRadius() {
        return 12 * density;
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius();
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius();
    }

    private float xOf(float value) {
        return trackLeft() + (value - min) / (max - min) * (trackRight() - trackLeft());
    }

    private float valueAt(float x) {
        float width = Math.max(1f, trackRight() - trackLeft());
        return clamp(min + (x - trackLeft()) / width * (max - min));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (56 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() - getPaddingBottom() - thumbRadius() - 4 * density;
        float trackHeight = 4 * density;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(trackColor);
        canvas.drawRoundRect(trackLeft(), cy - trackHeight / 2, trackRight(), cy + trackHeight / 2, trackHeight, trackHeight, paint);
        float from = mode == SEEKBAR_MODE_SINGLE ? xOf(min) : xOf(leftSeekBar.value);
        float to = mode == SEEKBAR_MODE_SINGLE ? xOf(leftSeekBar.value) : xOf(rightSeekBar.value);
        paint.setColor(isEnabled() ? progressColor : Color.LTGRAY);
        canvas.drawRoundRect(from, cy - trackHeight / 2, to, cy + trackHeight / 2, trackHeight, trackHeight, paint);
        if (drawSteps) {
            paint.setColor(stepsColor);
            for (int i = 0; i <= 10; i++) {
                float x = trackLeft() + (trackRight() - trackLeft()) * i / 10f;
                canvas.drawCircle(x, cy, trackHeight, paint);
            }
        }
        drawThumb(canvas, leftSeekBar, cy);
        if (mode == SEEKBAR_MODE_RANGE) {
            drawThumb(canvas, rightSeekBar, cy);
        }
    }

    private void drawThumb(Canvas canvas, SeekBar bar, float cy) {
        float x = xOf(bar.value);
        float r = thumbRadius();
        Drawable drawable = null;
        if (bar.getThumbDrawableId() != 0) {
            try {
                drawable = getContext().getDrawable(bar.getThumbDrawableId());
            } catch (RuntimeException e) {
                drawable = null;
            }
        }
        if (drawable != null) {
            drawable.setBounds((int) (x - r), (int) (cy - r), (int) (x + r), (int) (cy + r));
            drawable.draw(canvas);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(x, cy, r, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * density);
            paint.setColor(isEnabled() ? progressColor : Color.LTGRAY);
            canvas.drawCircle(x, cy, r, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(14 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(indicatorText(bar), x, cy - r - 6 * density, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = leftSeekBar;
                if (mode == SEEKBAR_MODE_RANGE
                        && Math.abs(event.getX() - xOf(rightSeekBar.value)) < Math.abs(event.getX() - xOf(leftSeekBar.value))) {
                    dragging = rightSeekBar;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this, dragging.isLeft());
                }
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging != null) {
                    moveTo(event.getX());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging != null) {
                    moveTo(event.getX());
                    boolean isLeft = dragging.isLeft();
                    dragging = null;
                    if (listener != null) {
                        listener.onStopTrackingTouch(this, isLeft);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        float v = valueAt(x);
        if (dragging == leftSeekBar) {
            leftSeekBar.value = mode == SEEKBAR_MODE_RANGE ? Math.min(v, rightSeekBar.value) : v;
        } else {
            rightSeekBar.value = Math.max(v, leftSeekBar.value);
        }
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftSeekBar.value, rightSeekBar.value, true);
        }
    }
}
