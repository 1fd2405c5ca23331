/*
 * setData turns each item's start and end text into milliseconds and keeps them together with the
 * status. onDraw then scales every span across the available width, from the earliest start to the
 * latest end. colorOf and heightOf are protected, so a subclass can restyle statuses without
 * touching the layout arithmetic.
 */
package com.tuya.smart.android.demo.socks.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The sleep chart of the socks screens: the spans of a day or a night side by side on one time
 * line, each as a bar whose colour and height tell its sleep status, with the first start and the
 * last end written under it.
 */
public class MYChart extends View {

    private final SimpleDateFormat parse = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final SimpleDateFormat label = new SimpleDateFormat("HH:mm");
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Each entry is {start ms, end ms, status}, with status widened to long so it fits the same
     * array.
     */
    private final List<long[]> spans = new ArrayList<>();

    public MYChart(Context context) {
        this(context, null);
    }

    public MYChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.parseColor("#666666"));
        // Label text is 10 sp, scaled by the user's font-size setting.
        textPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /** Shows the given spans; those whose times do not parse are left out. */
    public void setData(List<Smartband_sleepCalitem> list) {
        // Old spans are dropped even when list is null, so passing null clears the chart.
        spans.clear();
        if (list != null) {
            for (Smartband_sleepCalitem item : list) {
                try {
                    long start = parse.parse(item.getStartTime()).getTime();
                    long end = parse.parse(item.getEndTime()).getTime();
                    // A span that ends before it starts is skipped; equal times are kept and drawn
                    // 1 px wide.
                    if (end >= start) {
                        spans.add(new long[]{start, end, item.getStatus()});
                    }
                } catch (ParseException | NullPointerException e) {
                    // a span without a readable time is not drawn
                }
            }
        }
        // Requests a redraw, so onDraw sees the new spans.
        invalidate();
    }

    protected int colorOf(int status) {
        switch (status) {
            case 1:
                return Color.parseColor("#FF7EADD6");
            case 2:
                return Color.parseColor("#FFA2D4FF");
            case 3:
                return Color.parseColor("#FFFFB5A2");
            case 4:
                return Color.parseColor("#FFF3C8FF");
            default:
                return Color.parseColor("#FFEEEEEE");
        }
    }

    /** Share of the bar height: deep sleep the tallest, no data the lowest. */
    protected float heightOf(int status) {
        switch (status) {
            case 1:
                return 1f;
            case 2:
                return 0.75f;
            case 3:
                return 0.5f;
            case 4:
                return 0.6f;
            default:
                return 0.25f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (spans.isEmpty()) {
            return;
        }
        // Spans may arrive in any order, so the bounds are searched for rather than taken from the
        // ends of the list.
        long first = spans.get(0)[0];
        long last = spans.get(0)[1];
        for (long[] span : spans) {
            first = Math.min(first, span[0]);
            last = Math.max(last, span[1]);
        }
        // Keeps 1.5 text heights free under the bars for the labels; for example, 10 px text
        // leaves 15 px.
        float textHeight = textPaint.getTextSize() * 1.5f;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom() - textHeight;
        float chartHeight = bottom - getPaddingTop();
        // At least 1 ms, so a chart made only of zero-length spans does not divide by zero.
        float range = Math.max(1, last - first);
        for (long[] span : spans) {
            int status = (int) span[2];
            // A linear scale: with a width of 600, first at 0 and a range of 120 min, a span from
            // 30 to 60 min runs from x 150 to x 300 past the left padding.
            float left = getPaddingLeft() + width * (span[0] - first) / range;
            float right = getPaddingLeft() + width * (span[1] - first) / range;
            barPaint.setColor(colorOf(status));
            // Bars grow up from bottom to a height of chartHeight times heightOf(status), and are
            // at least 1 px wide.
            canvas.drawRect(left, bottom - chartHeight * heightOf(status), Math.max(right, left + 1), bottom, barPaint);
        }
        // Placing the baseline one descent above the bottom padding keeps descenders inside the
        // view.
        float baseline = getHeight() - getPaddingBottom() - textPaint.descent();
        canvas.drawText(label.format(first), getPaddingLeft(), baseline, textPaint);
        String end = label.format(last);
        // Right-aligned by subtracting the text's measured width from the right edge.
        canvas.drawText(end, getWidth() - getPaddingRight() - textPaint.measureText(end), baseline, textPaint);
    }
}
