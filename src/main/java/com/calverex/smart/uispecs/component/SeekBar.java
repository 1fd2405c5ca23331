/*
 * Extends the AppCompat seek bar with step snapping and an optional round floater drawn over the
 * thumb. The constructor installs the only platform change listener, which snaps user moves to the
 * step and forwards each event to the listener given to setOnProgressChangeListener. The floater
 * is drawn in onDraw only between showFloater and hideFloater. Its text comes from getFloaterText,
 * using the progress type, scale and units set beforehand.
 */
package com.calverex.smart.uispecs.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar that can show its value (or percent) in a floater above the thumb while it is
 * dragged, with its own thumb, indicator and track colours.
 */
public class SeekBar extends AppCompatSeekBar {
    /** The floater shows the value. */
    public static final int PROGRESS_TYPE_VALUE = 0;
    /** The floater shows the value as a percent of the range. */
    public static final int PROGRESS_TYPE_PERCENT = 1;

    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progressType = PROGRESS_TYPE_VALUE;
    private boolean floaterShown;
    private int step = 1;
    private int scale;
    private String unit = "";
    private String targetUnit;
    private OnProgressChangeListener progressChangeListener;

    /**
     * Told of each change of the progress (by the user or by the program) and of the finger
     * touching and leaving the bar.
     */
    public interface OnProgressChangeListener {
        void onProgressChanged(SeekBar view, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekBar view);

        void onStopTrackingTouch(SeekBar view);
    }

    public SeekBar(Context context) {
        this(context, null);
    }

    public SeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.seekBarStyle);
    }

    public SeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        indicatorPaint.setColor(0xFF1082FE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The listener is handed to the super method directly. Replacing it through
        // setOnSeekBarChangeListener would drop both the snapping and the forwarding.
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && step > 1) {
                    // Rounds to the nearest multiple of step above the minimum: with min 0 and
                    // step 5, progress 7 becomes 5 and 8 becomes 10, capped at the max. The
                    // setProgress call comes back into this method with fromUser false, so the
                    // listener hears only the snapped value, reported as not from the user.
                    int snapped = getMin() + Math.round((progress - getMin()) / (float) step) * step;
                    if (snapped != progress) {
                        setProgress(Math.min(getMax(), snapped));
                        return;
                    }
                }
                if (progressChangeListener != null) {
                    progressChangeListener.onProgressChanged(SeekBar.this, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
                if (progressChangeListener != null) {
                    progressChangeListener.onStartTrackingTouch(SeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
                if (progressChangeListener != null) {
                    progressChangeListener.onStopTrackingTouch(SeekBar.this);
                }
            }
        });
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.progressChangeListener = listener;
    }

    /**
     * The user's moves snap to multiples of step from the minimum.
     */
    public void setStep(int step) {
        // Values below 1 are held at 1, which turns snapping off.
        this.step = Math.max(1, step);
    }

    /**
     * The floater shows the value divided by 10^scale, with scale decimals.
     */
    public void setScale(int scale) {
        // Negative scales are held at 0, which shows whole numbers.
        this.scale = Math.max(0, scale);
        invalidate();
    }

    public void setUnit(String unit) {
        this.unit = unit == null ? "" : unit;
        invalidate();
    }

    /**
     * A unit shown instead of the value's own unit (for example another temperature scale).
     */
    public void setTargetUnit(String targetUnit) {
        this.targetUnit = targetUnit;
        invalidate();
    }

    public void setProgressType(int progressType) {
        this.progressType = progressType;
        invalidate();
    }

    public void setThumbColor(int thumbColor, int indicatorColor) {
        setThumbTintList(ColorStateList.valueOf(thumbColor));
        indicatorPaint.setColor(indicatorColor);
        invalidate();
    }

    public void setIndicatorTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setTrackColor(int color) {
        setProgressTintList(ColorStateList.valueOf(color));
    }

    public void showFloater() {
        floaterShown = true;
        invalidate();
    }

    public void hideFloater() {
        floaterShown = false;
        invalidate();
    }

    /**
     * @return the text of the floater for the current progress
     */
    String getFloaterText() {
        int progress = getProgress();
        if (progressType == PROGRESS_TYPE_PERCENT) {
            int range = getMax() - getMin();
            // The percent of the span from min to max, rounded: min 0, max 200 and progress 50
            // give 25%. An empty or reversed range shows 0%.
            int percent = range <= 0 ? 0 : Math.round((progress - getMin()) * 100f / range);
            return percent + "%";
        }
        // A non-empty targetUnit wins over unit; the number itself is not converted.
        String shownUnit = targetUnit != null && !targetUnit.isEmpty() ? targetUnit : unit;
        if (scale > 0) {
            // The US locale keeps a dot as the decimal sign: scale 1 and progress 235 give 23.5
            // followed by the unit.
            return String.format(java.util.Locale.US, "%." + scale + "f", progress / Math.pow(10, scale)) + shownUnit;
        }
        return progress + shownUnit;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!floaterShown || getThumb() == null) {
            return;
        }
        Rect thumb = getThumb().getBounds();
        // Thumb bounds are relative to the track's drawing origin, so the left padding less the
        // thumb offset is added back to get the thumb's centre in view coordinates.
        float cx = getPaddingLeft() - getThumbOffset() + thumb.centerX();
        float radius = textPaint.getTextSize();
        // The circle's radius equals the text size (12 dp by default). It sits one radius above
        // the thumb's top, but its centre is never less than one radius from the view's top.
        float cy = Math.max(radius, thumb.top - radius);
        canvas.drawCircle(cx, cy, radius, indicatorPaint);
        // Subtracting half of descent plus ascent puts the text's vertical middle on the circle's
        // centre.
        canvas.drawText(getFloaterText(), cx, cy - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
    }
}
