/*
 * Every measure pass reruns initData and initPaint. The label, font-size and size setters do not
 * request a layout themselves, so their values take effect on the next measure. Subclasses
 * override initData and initPaint to add their own geometry and paints. They must call super to
 * keep the bands worked out here. dip2px turns every dp size into whole pixels.
 */
package com.calverex.smart.uispecs.component.multiLineChart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Base of the multi-curve chart: holds the axis labels and the sizes of the plot. On measuring it
 * takes its size (the given outside size in px, else the measure spec), reserves the bottom band
 * for the x labels and the left band for the widest y label, then lets the chart set up its data
 * ({@link #initData()}) and paints ({@link #initPaint()}).
 */
public class YAxisView extends View {

    /** Width and height of the plot area, in px. */
    protected int mWidth;
    protected int mHeight;
    /** Size set from outside (px); 0 keeps the measured size. */
    private int mSetWidth;
    protected int mOutsideHeight;
    /** Width the view lays out in (px): the width set from outside, else the measured one. */
    protected int mOutsideWidth;
    /** Free space above the top grid line and the band below the x axis for the x labels, in px. */
    protected int mPaddingTop;
    protected int mPaddingBottom;
    /** Y of the x axis (the bottom of the plot), in px. */
    protected int mYAxisHeight;
    /** The left space before the y labels and the width of the widest y label, in px. */
    protected int mYAxisPaddingLeft;
    protected int mYItemMaxWidth;

    /** X labels and y labels (the y labels from the lowest value up). */
    protected String[] mXAxis = new String[0];
    protected String[] mYAxis = new String[0];
    /** X positions of the points, filled while drawing. */
    protected int[] mXPoints = new int[0];

    /** X label font size, in dp. */
    protected float mXAxisFontSize = 12f;
    protected float mYAxisFontSize = 12f;
    protected int mAxisColor = Color.parseColor("#E5E5E5");

    protected final Paint mAxisPaint = new Paint();
    protected final Paint mYAxisPaint = new Paint();
    protected final Path mPath = new Path();

    public YAxisView(Context context) {
        this(context, null);
    }

    public YAxisView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YAxisView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A positive size set from outside wins over the parent's spec. The spec mode is not read,
        // so whatever size the spec carries is used, even under UNSPECIFIED.
        int width = mSetWidth > 0 ? mSetWidth : MeasureSpec.getSize(widthMeasureSpec);
        int height = mOutsideHeight > 0 ? mOutsideHeight : MeasureSpec.getSize(heightMeasureSpec);
        mHeight = height;
        mWidth = width;
        // Records the laid-out width before initData runs, since an overriding initData may change
        // mWidth.
        mOutsideWidth = width;
        initData();
        initPaint();
        // Takes the larger of mWidth and the laid-out width. A subclass that widens mWidth in
        // initData makes the view grow, but the view never ends up narrower than the laid-out
        // width.
        setMeasuredDimension(Math.max(mWidth, width), mHeight);
    }

    /**
     * Works out the bands around the plot: the widest y label on the left and the x label band at
     * the bottom.
     */
    protected void initData() {
        mPaddingTop = dip2px(10);
        // Example at density 2 with a 12 dp font: 24 + 32 = 56 px. Each term is truncated
        // separately.
        mPaddingBottom = dip2px(mXAxisFontSize) + dip2px(16);
        // With a 400 px height and that 56 px band, the x axis sits 344 px from the top.
        mYAxisHeight = mHeight - mPaddingBottom;
        mYAxisPaint.setTextSize(dip2px(mYAxisFontSize));
        // Reset before the scan, so a shorter label set can shrink the band on a later measure.
        mYItemMaxWidth = 0;
        for (String label : mYAxis) {
            // Measured with the text size set just above, so the setTextSize call must come first.
            mYItemMaxWidth = Math.max(mYItemMaxWidth, (int) mYAxisPaint.measureText(label));
        }
        // With no labels there is no left gap at all; otherwise the gap is a fixed 8 dp.
        mYAxisPaddingLeft = mYAxis.length == 0 ? 0 : dip2px(8);
    }

    /**
     * The x axis line.
     */
    protected void initPaint() {
        mAxisPaint.setColor(mAxisColor);
        mAxisPaint.setStyle(Paint.Style.STROKE);
        mAxisPaint.setAntiAlias(true);
        mAxisPaint.setStrokeWidth(dip2px(1));
    }

    public void setXAxis(String[] xAxis) {
        // Null becomes an empty array, so loops over the labels never need a null check. The array
        // is stored as given.
        this.mXAxis = xAxis == null ? new String[0] : xAxis;
    }

    public void setYAxis(String[] yAxis) {
        // Same null rule as the x labels. The new widths are measured only in the next initData.
        this.mYAxis = yAxis == null ? new String[0] : yAxis;
    }

    public void setXAxisFontSize(float xAxisFontSize) {
        this.mXAxisFontSize = xAxisFontSize;
    }

    public void setWidth(int width) {
        // A value of 0 or less falls back to the measure spec in onMeasure.
        this.mSetWidth = width;
    }

    public void setHeight(int height) {
        this.mOutsideHeight = height;
    }

    protected int dip2px(float dipValue) {
        // The cast truncates, so a size under one pixel becomes 0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
                getResources().getDisplayMetrics());
    }
}
