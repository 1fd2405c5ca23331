/*
 * Draws several curves over shared x labels and the y scale held by YAxisView, with optional
 * vertical and horizontal grid lines and a touch tooltip. initData converts the spacing to pixels
 * and sets how many x points there are and how wide the plot is. initPaint then sets up paints for
 * the enabled features. onDraw draws the x labels and vertical grid, then the horizontal lines,
 * the curves and finally the tooltip. drawXTextAndYAxis must run first in each draw, because it
 * fills mXPoints and picks the touched column that the later steps read. Setters only store values
 * and do not redraw.
 */
package com.calverex.smart.uispecs.component.multiLineChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * <p>
 * Multi-curve chart component.
 * </p>
 *
 */
public class MultiLineChart extends YAxisView {

    private Paint mXAxisPaint = new Paint(), mGridPaint = new Paint(), mLinePaint = new Paint(), mTipsPaint = new Paint(),
            mTipsShadowPaint = new Paint(), mYTipsShadowPaint = new Paint(), mTipsPointPaint = new Paint();
    private static String mDefaultLineColor = "#58C7ED";
    //Y-axis units
    private String mYAxisUnit = "";
    /**
     * mXAxisNum is the number of x points laid out, which can exceed the label count.
     */
    private int mXAxisNum, mXAxisTextColor = Color.parseColor("#8E9091"), mGridColor = Color.parseColor("#58C7ED"), mXAxisPerWidth;
    //Interval of the x-axis items that are shown
    private int mXAxisInterval = 1;
    /**
     * mIsTipsShow records whether the last draw showed a tooltip, so drawTips can hide it on the
     * next draw.
     */
    private boolean mIsShowGrid, mIsShowTips = false, mIsTipsShow = false;
    private float mTouchX, mTouchRealX, mXShowInterval;
    /**
     * Index of the touched column, used to read both the x label and each curve's value.
     */
    private int mTouchRealIndex;
    /**
     * Both maps are stored as passed, so later changes the caller makes to them show on the next
     * draw.
     */
    private Map<String, String> mPointsColorMap = new HashMap<>();//The color of each curve
    private Map<String, String[]> mPointsMap = new HashMap<>();//The points of each curve

    private static final String mNoDataMsg = "no data";
    private static final float mGridStrokeWidth = 1.0f;
    private static final float mLineStrokeWidth = 2.0f;


    public MultiLineChart(Context context) {
        this(context, null);
    }

    public MultiLineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void initData() {
        super.initData();
        // Converts in place, so the stored spacing is in pixels from here on.
        mXAxisPerWidth = dip2px(mXAxisPerWidth);
        // Half the width of a labeled column, used as the touch hit range and the shade width; for
        // example, 40 px spacing and interval 2 give 40 px.
        mXShowInterval = mXAxisPerWidth * mXAxisInterval / 2f;
        if (mOutsideWidth > 0) {
            // Counts the points needed to cover the outer width, rounding up and adding one for
            // the start point: 1000 px at 90 px spacing gives 11 + 1 + 1 = 13.
            int num = mOutsideWidth / mXAxisPerWidth + (mOutsideWidth % mXAxisPerWidth == 0 ? 0 : 1) + 1;
            // With fewer labels than that, the points fill the available width. Otherwise the plot
            // grows to the spacing times the label gaps, so 20 labels at 90 px give 1710 px.
            if (num > mXAxis.length) {
                mXAxisNum = num;
                mWidth = mOutsideWidth - mYAxisPaddingLeft - mYItemMaxWidth;
            } else {
                //If the x-axis items don't fit in the component width, the curve width is based on the number of x-axis items
                mXAxisNum = mXAxis.length;
                mWidth = mXAxisPerWidth * (mXAxisNum - 1);
            }
        }
        setOnTouchClick();
    }

    private void setOnTouchClick() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the touch still reaches normal view handling; only the x
                // position is recorded.
                if (!mIsShowTips) return false;
                mTouchX = event.getX();
                invalidate();
                return false;
            }
        });
    }


    @Override
    protected void initPaint() {
        super.initPaint();
        mXAxisPaint.setTextSize(dip2px(mXAxisFontSize));
        mXAxisPaint.setColor(mXAxisTextColor);
        mXAxisPaint.setAntiAlias(true);

        // Grid and tip paints are set up only when their flags are already on here. So
        // setIsShowGrid, setIsShowTips, setGridColor and setXAxisTextColor must be called before
        // this runs.
        if (mIsShowGrid) {
            mGridPaint.setColor(mGridColor);
            mGridPaint.setStrokeWidth(dip2px(mGridStrokeWidth));
            mGridPaint.setAntiAlias(true);
            mGridPaint.setStyle(Paint.Style.STROKE);
        }

        mLinePaint.setAntiAlias(true);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(dip2px(mLineStrokeWidth));

        if (mIsShowTips) {
            mTipsShadowPaint.setColor(Color.parseColor("#FFFFFF"));
            mTipsShadowPaint.setStyle(Paint.Style.FILL);
            mTipsShadowPaint.setAntiAlias(true);
            // 230 of 255 leaves the tooltip box about 90 percent opaque; the column shade below
            // uses 51, about 20 percent.
            mTipsShadowPaint.setAlpha(230);

            mYTipsShadowPaint.setColor(Color.parseColor("#FFFFFF"));
            mYTipsShadowPaint.setStyle(Paint.Style.FILL);
            mYTipsShadowPaint.setAntiAlias(true);
            mYTipsShadowPaint.setAlpha(51);

            mTipsPaint.setTextSize(dip2px(12));
            mTipsPaint.setColor(Color.parseColor("#4A4A4A"));
            mTipsPaint.setAntiAlias(true);

            mTipsPointPaint.setAntiAlias(true);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An empty axis or an empty curve map draws only the no data text, centered on the view.
        if (mXAxis.length == 0 || mYAxis.length == 0 || mPointsMap.isEmpty()) {
            int len = (int) mXAxisPaint.measureText(mNoDataMsg);
            canvas.drawText(mNoDataMsg, mWidth / 2f - len / 2f, mHeight / 2f, mXAxisPaint);
            return;
        }
        drawXTextAndYAxis(canvas);
        drawYTextAndXAxis(canvas);
        drawLine(canvas);
        drawTips(canvas);
    }

    /**
     * x-axis text and y-axis
     *
     * @param canvas
     */
    private void drawXTextAndYAxis(Canvas canvas) {
        mXPoints = new int[mXAxisNum];
        // The baseline centers the label text in the bottom padding below the y axis height.
        int baseLineY = (mPaddingBottom + dip2px(mXAxisFontSize)) / 2 + mYAxisHeight;
        // Reset on each draw, so when no column is near the touch, no tooltip is drawn.
        mTouchRealX = -1;
        for (int i = 0; i < mXAxisNum; i++) {
            //The last point sits at the right edge of the chart
            mXPoints[i] = i == mXAxisNum - 1 ? mWidth : mXAxisPerWidth * i;
            boolean showXAxis = i % mXAxisInterval == 0;
            // Labels are skipped at the first and last label index and between interval steps;
            // with interval 2, labels 2, 4 and 6 show.
            if (i != 0 && i < mXAxis.length - 1 && showXAxis) {
                canvas.drawText(mXAxis[i], mXPoints[i] - mXAxisPaint.measureText(mXAxis[i]) / 2f, baseLineY, mXAxisPaint);
            }
            // Vertical lines are drawn only where a point sits at its regular spacing. The last
            // point is pinned to mWidth, so it gets a line only when mWidth equals that spacing
            // times its index.
            if (i != 0 && mIsShowGrid && mXPoints[i] == (mXAxisPerWidth * i) && showXAxis) {
                mPath.reset();
                mPath.moveTo(mXPoints[i], mPaddingTop);
                mPath.lineTo(mXPoints[i], mYAxisHeight);
                canvas.drawPath(mPath, mGridPaint);
                // The touch test is nested in the grid branch, so tooltips find a column only when
                // the grid is shown. A touch within half a column of a line selects it.
                if (mIsShowTips && i != mXAxis.length - 1 && mXPoints[i] + mXShowInterval > mTouchX
                        && mXPoints[i] - mXShowInterval < mTouchX) {
                    mTouchRealX = mXPoints[i];
                    mTouchRealIndex = i;
                }
            }
        }
    }

    /**
     * Draws the x-axis and the horizontal grid lines
     *
     * @param canvas
     */
    private void drawYTextAndXAxis(Canvas canvas) {
        // Needs at least two y labels, since one would divide by zero. With integer division,
        // height 400, top padding 40 and five labels give 90 px steps, with lines at 400, 310,
        // 220, 130 and 40.
        int perY = (mYAxisHeight - mPaddingTop) / (mYAxis.length - 1);

        for (int i = 0; i < mYAxis.length; i++) {
            float y = mYAxisHeight - (i * perY);
            mPath.reset();
            // Each line starts half a grid stroke left of the first point.
            mPath.moveTo(mXPoints[0] - dip2px(mGridStrokeWidth) / 2, y);
            mPath.lineTo(mXPoints[mXAxisNum - 1], y);
            if (i == 0) {
                //x-axis line
                canvas.drawPath(mPath, mAxisPaint);
            } else {
                //The grid
                if (!mIsShowGrid || i == mYAxis.length - 1) continue;
                canvas.drawPath(mPath, mGridPaint);
            }
        }
    }

    /**
     * Draws each curve
     *
     * @param canvas
     */
    private void drawLine(Canvas canvas) {
        // Y labels must parse as numbers; the first is the bottom of the scale and the last is the
        // top.
        float lessValue = Float.valueOf(mYAxis[0]);//Lowest y-axis value
        float maxValue = Float.valueOf(mYAxis[mYAxis.length - 1]) - lessValue;
        // Curves are drawn, and listed in the tooltip, in the map's iteration order.
        for (Map.Entry<String, String[]> entry : mPointsMap.entrySet()) {
            String key = entry.getKey();
            String[] pointArray = entry.getValue();
            String color = mDefaultLineColor;
            if (!TextUtils.isEmpty(mPointsColorMap.get(key))) {
                color = mPointsColorMap.get(key);
            }
            mLinePaint.setColor(Color.parseColor(color));
            mPath.reset();
            // Each curve may have at most mXAxisNum points, since point i is placed at
            // mXPoints[i].
            for (int i = 0; i < pointArray.length; i++) {
                // Maps a value linearly, so the lowest label lands at mYAxisHeight and the highest
                // at mPaddingTop. With labels 0 to 100, height 400 and top 40, the value 25 gives
                // 75/100*360+40 = 310.
                float y = (maxValue - (Float.valueOf(pointArray[i]) - lessValue)) / maxValue * (mYAxisHeight - mPaddingTop) + mPaddingTop;
                if (i == 0) {
                    mPath.moveTo(mXPoints[i], y);
                } else {
                    mPath.lineTo(mXPoints[i], y);
                }
            }
            canvas.drawPath(mPath, mLinePaint);
        }
    }

    /**
     * Click event tooltip prompts
     *
     * @param canvas
     */
    private void drawTips(Canvas canvas) {
        // The draw right after a shown tooltip clears it, so touching again hides the box and a
        // further touch shows it.
        if (mIsTipsShow) {
            mIsTipsShow = false;
            return;
        }

        if (mTouchRealX < 0 || mXAxis.length <= mTouchRealIndex) return;
        mIsTipsShow = true;
        canvas.drawRect(mTouchRealX - mXShowInterval, 0, mTouchRealX + mXShowInterval, mYAxisHeight, mYTipsShadowPaint);

        //Prompt box, parameter calculation
        float spaceWidth = dip2px(8);
        float lineHeight = dip2px(16);
        // Leaves room for a header row plus one row per curve: two curves at 12 dp text give 3*12
        // + 28 = 64 dp.
        float height = mTipsPaint.getTextSize() * (mPointsMap.size() + 1)
                + dip2px((mPointsMap.size() - 1) * 4 + 24);
        float defaultMargin = dip2px(84);
        float defaultRadius = 4;
        float radius = dip2px(2);
        float left, top, right, bottom;
        // The 80 dp box opens to the right of the column when it fits inside mWidth, otherwise to
        // the left. Either way it is centered on half the y axis height.
        if (mTouchRealX + defaultMargin < mWidth) {
            //left
            left = mTouchRealX + dip2px(4);
            top = (mYAxisHeight - height) / 2f;
            right = mTouchRealX + defaultMargin;
            bottom = (mYAxisHeight + height) / 2f;
        } else {
            //right
            left = mTouchRealX - defaultMargin;
            top = (mYAxisHeight - height) / 2f;
            right = mTouchRealX - dip2px(4);
            bottom = (mYAxisHeight + height) / 2f;
        }
        RectF rectF = new RectF(left, top, right, bottom);
        canvas.drawRoundRect(rectF, defaultRadius, defaultRadius, mTipsShadowPaint);

        //Prompt box text
        canvas.drawText(mXAxis[mTouchRealIndex], left + spaceWidth, top + dip2px(20), mTipsPaint);
        int num = 0;
        for (Map.Entry<String, String[]> entry : mPointsMap.entrySet()) {
            String key = entry.getKey();
            String[] pointArray = entry.getValue();
            String color = mDefaultLineColor;
            if (!TextUtils.isEmpty(mPointsColorMap.get(key))) {
                color = mPointsColorMap.get(key);
            }
            mTipsPointPaint.setColor(Color.parseColor(color));
            canvas.drawCircle(left + spaceWidth, top + dip2px(36) + lineHeight * num, radius, mTipsPointPaint);
            // Each curve needs a value at the touched index, or this read goes out of bounds.
            canvas.drawText(pointArray[mTouchRealIndex] + mYAxisUnit, left + dip2px(16), top + dip2px(40) + lineHeight * num, mTipsPaint);
            num++;
        }
    }


    /**
     * Sets the x-axis font color
     *
     * @param color
     */
    public void setXAxisTextColor(int color) {
        this.mXAxisTextColor = color;
    }

    /**
     * Set the spacing between x axes
     *
     * @param width
     */
    public void setXAxisPerWidth(float width) {
        // Truncated to int and treated as dp by initData.
        this.mXAxisPerWidth = (int) width;
    }

    /**
     * Set whether to display the grid
     *
     * @param isShow
     */
    public void setIsShowGrid(boolean isShow) {
        this.mIsShowGrid = isShow;
    }

    /**
     * Set the grid color
     *
     * @param color
     */
    public void setGridColor(int color) {
        this.mGridColor = color;
    }

    /**
     * Set the points of each curve
     */
    public void setPointsMap(Map<String, String[]> pointsMap) {
        this.mPointsMap = pointsMap;
    }

    /**
     * Set the color of each curve
     */
    public void setPointsColorMap(Map<String, String> pointsColorMap) {
        this.mPointsColorMap = pointsColorMap;
    }

    /**
     * Set whether to display the prompt text when touched
     */
    public void setIsShowTips(boolean isShowTips) {
        this.mIsShowTips = isShowTips;
    }

    /**
     * Set the unit of the Y-axis text
     */
    public void setYAxisUnit(String yAxisUnit) {
        this.mYAxisUnit = yAxisUnit;
    }

    /**
     * Set the interval of the x-axis text
     */
    public void setXAxisInterval(int xAxisInterval) {
        // Must be at least 1, since zero makes the label modulo test throw.
        this.mXAxisInterval = xAxisInterval;
    }

}
