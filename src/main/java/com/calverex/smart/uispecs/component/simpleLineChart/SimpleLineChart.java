/*
 * Draws a line chart on top of the Y-axis labelling from YAxisView. onDraw first rebuilds the Y
 * labels, then draws dashed gridlines, places the X labels, joins the data values with segments,
 * fills the area under them with a translucent shadow, and draws dots and value text last. The
 * setters only store values, so changes show on the next draw, and the X labels and data must be
 * set before drawing. Nothing is drawn from the data until X labels, Y labels and points all
 * exist; otherwise a centred "no data" message is shown.
 */
package com.calverex.smart.uispecs.component.simpleLineChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.calverex.smart.android.common.utils.L;

/**
 * 简陋的线形图
 *
 * @see YAxisView
 */
public class SimpleLineChart extends YAxisView {

    private boolean mYAxisIsShow = true;           //Y轴是否显示
    private String[] mXAxis = new String[0];      //x轴坐标
    private int mXAxisTextColor = Color.parseColor("#8E9091");   //x轴文字颜色
    private float mXAxisFontSize = 12f;   //x轴字体大小

    /**
     * Spacing between X labels in dp; zero or less makes onDraw split the view width evenly by the
     * label count.
     */
    private int mOutsideXAxisIntervalWidth = 0;
    private int mPointColor = Color.parseColor("#8E9091");  //数据点的颜色
    /**
     * Numeric strings parsed with Double.valueOf when drawing; each value is placed at the X label
     * of the same index.
     */
    private String[] mPoints = new String[0];      //数据
    private int mPointTextColor = Color.parseColor("#8E9091");  //数据文字的颜色
    private float mPointFontSize = 14f;//数据文字的大小
    private int mShadowColor = 0;//阴影的颜色
    /**
     * Expected in 0..1 and scaled to 0..255; because setAlpha runs after setColor, it replaces any
     * alpha in mShadowColor.
     */
    private float mShadowColorOpacity = 0f;//阴影透明度
    private static final float mPointRadius = 5f;//圆点的大小
    private static final float mStrokeWidth = 2f;//连线的宽

    /**
     * Dash pattern of 20 on and 20 off with phase 1, used for the horizontal gridlines.
     */
    DashPathEffect mEffect = new DashPathEffect(new float[]{20, 20}, 1);
    private Paint mXAxisPaint = new Paint();
    private Paint mDottedPaint = new Paint();
    private static final String mNoDataMsg = "no data";

    public SimpleLineChart(Context context) {
        super(context, null);
    }

    public SimpleLineChart(Context context, AttributeSet attrs) {
        super(context, attrs,0);
    }

    public SimpleLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        setYItem();
        // setYItem leaves mYAxis empty until both the Y maximum and the label count are positive.
        // The text size of mXAxisPaint is not set yet, so this message uses the size left by an
        // earlier draw or the Paint default.
        if(mXAxis.length==0 || mYAxis.length==0){
            int nodata = (int) mXAxisPaint.measureText(mNoDataMsg);
            canvas.drawText(mNoDataMsg,mWidth / 2 - nodata / 2, mHeight / 2, mXAxisPaint);
            return ;
        }
        mXAxisPaint.setTextSize(dip2px(mXAxisFontSize));
        mXAxisPaint.setColor(mXAxisTextColor);
        mXAxisPaint.setAntiAlias(true);

        mYAxisPaint.setTextSize(dip2px(mYAxisFontSize));
        mYAxisPaint.setColor(mYAxisTextColor);
        mYAxisPaint.setAntiAlias(true);

        if(mPoints==null || mPoints.length==0){
            int nodata = (int) mXAxisPaint.measureText(mNoDataMsg);
            canvas.drawText(mNoDataMsg,mWidth / 2 - nodata / 2, mHeight / 2, mXAxisPaint);
            return ;
        }

        // The plot height is split into one more band than there are labels. Gridline i sits at
        // diffh*(i+1), and the last band runs down to the zero baseline. Example: mYAxisHeight 500
        // and 4 labels give diffh 100, lines at 100 to 400 and "0" at 500.
        int hlineSize =  mYAxis.length+1;
        int diffh = mYAxisHeight/hlineSize;

        /*画虚线*/
        mDottedPaint.setColor(Color.parseColor("#7A8FAC"));
        mDottedPaint.setStrokeWidth(dip2px(1));
        mDottedPaint.setStyle(Paint.Style.STROKE);
        mDottedPaint.setPathEffect(mEffect);
        mDottedPaint.setAlpha(38);
        Path dottedPath = new Path();
        L.e("wing",mHeight+"");
        for (int i = 0; i < mYAxis.length; i++) {
            int y = diffh * (i+1);
            dottedPath.reset();
            dottedPath.moveTo(0, y);
            dottedPath.lineTo(mWidth, y);
            if(mYAxisIsShow){
                canvas.drawText(mYAxis[i], dip2px(10),y-dip2px(6), mYAxisPaint);
            }
            canvas.drawPath(dottedPath, mDottedPaint);
        }
        if(mYAxisIsShow){
            canvas.drawText("0", dip2px(10),mYAxisHeight-dip2px(6), mYAxisPaint);
        }

        int diff,xAxis_inix;
        int[] pointXs = new int[mXAxis.length];
        L.e("wing",mXAxis.length+"");
        // X positions start after the pixel width of the top Y label, so the first X label clears
        // the Y label column.
        xAxis_inix=(int) mXAxisPaint.measureText(mYAxis[0]);
        if(mOutsideXAxisIntervalWidth>0){
            diff = dip2px(mOutsideXAxisIntervalWidth); //x轴间隔  外部设定
        }else {
            diff=(mWidth-dip2px(5))/mXAxis.length; //x轴等分数  缺省设定
        }
        // Puts the X label baseline below the plot, offset by half of the 40dp bottom strip plus
        // the Y font size.
        int xAxis_inih = mYAxisHeight+(dip2px(40)+dip2px(mYAxisFontSize))/2;
        for (int i = 0; i < mXAxis.length; i++) {
            int x = xAxis_inix + diff*i;
            canvas.drawText(mXAxis[i], x+ dip2px(5), xAxis_inih, mXAxisPaint);
            // Each dot is centred over its label: label start, plus half the label width, plus the
            // same 5dp shift, plus 10px.
            pointXs[i] = (int) (x+mXAxisPaint.measureText(mXAxis[i])/2+ dip2px(5) + 10);
        }

        Paint pointPaint = new Paint();
        pointPaint.setColor(mPointColor);
        pointPaint.setAntiAlias(true);

        Paint innerPointPaint = new Paint();
        innerPointPaint.setColor(Color.WHITE);
        innerPointPaint.setAntiAlias(true);

        Paint linePaint = new Paint();
        linePaint.setColor(mPointColor);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(dip2px(mStrokeWidth));

        Paint pointTextPaint = new Paint();
        pointTextPaint.setTextSize(dip2px(mPointFontSize));
        pointTextPaint.setColor(mPointTextColor);
        pointTextPaint.setAntiAlias(true);

        //线型
        Path linePath = new Path();
        // The fill path starts on the baseline under the first label, so the closed shape reaches
        // down to the axis.
        linePath.moveTo(pointXs[0],mYAxisHeight);
        // Puts the top of the plot one label step above the maximum, so values line up with the
        // gridlines. Example: max 100 and 4 labels give topScale 125; a value of 100 gives rate
        // 0.2, so y = 0.2*mYAxisHeight, the first gridline; a value of 0 gives the baseline.
        float topScale = mYAxisMax *(mYAxisNum+1)/mYAxisNum;
        int pTemp = 0;
        // pointXs has one entry per X label, so there must be no more points than X labels. A
        // string that is not a number makes Double.valueOf throw.
        for(int p = 0; p < mPoints.length ; p++){
            String point = mPoints[p];//数据
            double pointRate = (topScale-Double.valueOf(point))/topScale;
            int pointY = (int) (mYAxisHeight*pointRate);
            int liney;
            liney  = pointY;
            linePath.lineTo(pointXs[p],liney);
            //点之间连线
            if(p>0){
                // pTemp holds the previous point's y, so each segment joins consecutive points
                // while the path collects the same vertices for the fill.
                canvas.drawLine(pointXs[p-1],pTemp,pointXs[p],liney,linePaint);
            }
            pTemp = liney;
        }

        //阴影
        Paint shadowPaint = new Paint();
        shadowPaint.setColor(mShadowColor);
        shadowPaint.setAlpha((int) (mShadowColorOpacity*255));
        // Drops back to the baseline at the last X label's column before closing, which turns the
        // line into a filled area under the data.
        linePath.lineTo(pointXs[mXAxis.length-1],mYAxisHeight);
        linePath.close();
        canvas.drawPath(linePath,shadowPaint);

        // A second pass after the fill, so dots and value text sit on top of the translucent
        // shadow rather than under it.
        for(int p = 0; p < mPoints.length ; p++){
            String point = mPoints[p];//数据
            double pointRate = (topScale-Double.valueOf(point))/topScale;
            int pointY= (int) (mYAxisHeight*pointRate);
            float liney;
            liney  = pointY;
            linePath.lineTo(pointXs[p],liney);
            //点
            canvas.drawCircle(pointXs[p],liney,dip2px(mPointRadius),pointPaint);
            canvas.drawCircle(pointXs[p],liney,dip2px(3),innerPointPaint);
            //数字
            canvas.drawText(point, pointXs[p]-dip2px(10), liney-dip2px(10), pointTextPaint);

        }
    }

    /**
     * Taken in dp and converted to pixels when drawing.
     */
    public void setXAxisintervalWidth(int xAxisIntervalWidth){
        this.mOutsideXAxisIntervalWidth = xAxisIntervalWidth;
    }
    /**
     * 设置x坐标
     */
    public void setXItem(String[] x) {
        this.mXAxis = x;
    }

    public void setXAxisTextColor(int xAxisTextColor) {
        this.mXAxisTextColor = xAxisTextColor;
    }

    public void setXAxisFontSize(float axisFontSize) {
        this.mXAxisFontSize = axisFontSize;
    }

    public void setPointColor(int pointColor) {
        this.mPointColor = pointColor;
    }

    /**
     * 设置数据
     */
    public void setPoints(String[] points) {
        this.mPoints = points;
    }

    public void setPointTextColor(int pointTextColor) {
        this.mPointTextColor = pointTextColor;
    }

    public void setPointFontSize(float pointFontSize) {
        this.mPointFontSize = pointFontSize;
    }

    public void setShadowColor(int shadowColor) {
        this.mShadowColor = shadowColor;
    }

    public void setShadowColorOpacity(float shadowColorOpacity) {
        this.mShadowColorOpacity = shadowColorOpacity;
    }

    /*Y轴是否显示*/
    public void setYAxisIsShow(boolean isShow){
        this.mYAxisIsShow = isShow;
    }
}
