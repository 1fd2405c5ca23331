/*
 * Gives a View a fixed-size plot area and Y-axis labels, and serves as the base that
 * SimpleLineChart draws over. onMeasure accepts only exact sizes, or dp overrides set with
 * setWidth/setHeight, and derives the plot height by reserving a bottom strip. At each draw,
 * setYItem turns the maximum and label count into evenly stepped label strings, which this onDraw
 * lays out top to bottom above a "0" baseline label. Shared protected fields carry the size,
 * labels and paint to subclasses.
 */
package com.calverex.smart.uispecs.component.simpleLineChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.uispecs.component.util.Utils;

/**
 * 线形图的Y轴
 *
 * @see SimpleLineChart
 */
public class YAxisView extends View {

    protected int mWidth;  //控件宽
    protected int mHeight; //控件高
    protected int mOutsideWidth;
    protected int mOutsideHeight;

    /**
     * Height in dp kept under the plot for X labels; the plot height is the view height minus
     * this.
     */
    protected static final int mBottomHeight = 40;  //底端高度

    protected String[] mYAxis = new String[0];//y轴坐标
    protected float mYAxisMax;  //y轴坐标最大值
    protected int mYAxisNum; //y坐标数量
    protected int mYAxisTextColor = Color.parseColor("#8E9091");
    protected float mYAxisFontSize = 14f;

    /**
     * Set in onMeasure, so it is zero until the view has been measured.
     */
    protected int mYAxisHeight;  //y轴坐标高度

    protected Paint mYAxisPaint = new Paint();

    protected Context mContext;

    public YAxisView(Context context) {
        this(context, null);
    }

    public YAxisView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YAxisView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Only EXACTLY is accepted; AT_MOST throws. UNSPECIFIED leaves mWidth at its earlier
        // value, which is 0 before any measure.
        if(widthMode == MeasureSpec.EXACTLY){
            mWidth = widthSize ;
        }else if(widthMode == MeasureSpec.AT_MOST){
            throw new IllegalArgumentException("width must be EXACTLY,you should set like android:width=\"200dp\"");
        }

        if(heightMode == MeasureSpec.EXACTLY){
            mHeight = heightSize ;
        }else if(heightMode == MeasureSpec.AT_MOST){
            throw new IllegalArgumentException("height must be EXACTLY,you should set like android:height=\"200dp\"");
        }
        // A positive width from setWidth, in dp, overrides the measured width.
        if(mOutsideWidth>0){
            mWidth = dip2px(mOutsideWidth);
        }

        if(mOutsideHeight>0){
            mHeight = dip2px(mOutsideHeight);
        }
        //Y轴左标高度
        mYAxisHeight = mHeight -dip2px(mBottomHeight) ;

        // mYAxisHeight is computed just above from the final height, so any overrides are
        // included.
        setMeasuredDimension(mWidth,mHeight);
        L.e("onMeasure", "onMeasure");
    }

    @Override
    protected void onDraw(Canvas canvas) {

        setYItem();
        mYAxisPaint.setTextSize(dip2px(mYAxisFontSize));
        mYAxisPaint.setColor(mYAxisTextColor);
        mYAxisPaint.setAntiAlias(true);

        //长度等分
        int diffh = mYAxisHeight/(mYAxis.length+1) ;

        //画Y轴坐标文字
        L.e("wing",mHeight+"");
        // Uses the same band spacing as SimpleLineChart's gridlines, with each label drawn 6dp
        // above its line.
        for (int i = 0; i < mYAxis.length; i++) {
            canvas.drawText(mYAxis[i],dip2px(10),diffh*(i+1)-dip2px(6), mYAxisPaint);
        }
        canvas.drawText("0",dip2px(10),mYAxisHeight-dip2px(6), mYAxisPaint);
    }

    /**
     * 设置Y轴坐标
     */
    protected void setYItem(){
        //Y坐标
        if(mYAxisMax<=0 || mYAxisNum<=0)
            return;
        // Reached only when both the maximum and the count are positive; otherwise the previous
        // mYAxis is kept, which starts out empty.
        String[] tempYaxis = new String[mYAxisNum];
        for (int i = 0; i < mYAxisNum; i++) {
            // Labels go from the maximum downward in equal steps and are cut to int. Example: max
            // 100 and count 4 give "100", "75", "50", "25"; max 10 and count 3 give "10", "6",
            // "3".
            int count = (int) (mYAxisMax / mYAxisNum * (mYAxisNum - i));
            tempYaxis[i] =String.valueOf(count);
        }
        mYAxis = tempYaxis;
    }

    public void setYAxisMax(float yAxisMax){
        this.mYAxisMax = yAxisMax;
    }
    /**
     * Width in dp, used at the next measure; zero or less keeps the size from the layout spec.
     */
    public void setWidth(int width){
        this.mOutsideWidth = width;
    }
    public void setHeight(int height){
        this.mOutsideHeight = height;
    }
    /**
     * The float is cut to int dp, so 120.7 is stored as 120.
     */
    public void setWidth(float width){
        this.mOutsideWidth = (int) width;
    }
    public void setHeight(float height){
        this.mOutsideHeight = (int) height;
    }


    public void setYAxisNum(int yAxisNum) {
        this.mYAxisNum = yAxisNum;
    }

    public void setYAxisTextColor(int yAxisTextColor) {
        this.mYAxisTextColor = yAxisTextColor;
    }

    public void setYAxisFontSize(float yAxisFontSize) {
        this.mYAxisFontSize = yAxisFontSize;
    }

    /**
     * Converts dp to pixels with the context from the constructor; every size in these views goes
     * through here.
     */
    protected int dip2px(float dipValue) {
        return Utils.convertDpToPixel(mContext,dipValue);
    }
}
