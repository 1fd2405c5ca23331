/*
 * An animated status indicator that first strokes a circle and then draws either a check mark or a
 * vertical line with a dot beneath it. loadSuccess and loadFial reset every path and progress
 * value, set mStatus, and start an AnimatorSet that plays the shared circleAnimator followed by a
 * stroke animator created for that call. onDraw picks what to draw from circleValue: below 1 it
 * draws a growing arc, and at exactly 1 it draws the mark chosen by mStatus, trimmed by that
 * mark's own progress. All geometry is built inside onDraw from the current width, and one
 * PathMeasure and one destination path are shared across the stages.
 */
package com.calverex.smart.uispecs.component.loading;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.util.Utils;

/**
 * 加载成功或者加载失败View
 */

public class CustomStatusView extends View {
    private Context mContext;
    private Paint mPaint;
    /**
     * Used as the stroke width, as the inset that keeps the circle's stroke from being clipped,
     * and in the wrap-size calculation in onMeasure.
     */
    private float mStrokeWidth;
    private int mStrokeColor;

    /**
     * Loading value
     */
    private float circleValue;

    /**
     * 加载成功
     */
    private float successValue;
    /**
     * 加载失败线
     */
    private float failValueLine;

    private Path mPathCircle;
    /**
     * Collects every segment cut during drawing and is cleared only by resetPath.
     */
    private Path mPathCircleDst;
    private PathMeasure mPathMeasure;
    private Path successPath;
    /**
     * A single instance reused by every load call. Its duration is set by the AnimatorSet that
     * plays it.
     */
    private ValueAnimator circleAnimator;

    private Path failLinePath;

    private void setStatue(StatusEnum statue) {
        mStatus = statue;
    }

    /**
     * Null until a load method runs. onDraw treats any status other than LoadingSuccess as
     * failure.
     */
    private StatusEnum mStatus;

    public CustomStatusView(Context context) {
        this(context, null);
    }

    public CustomStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CustomStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are resolved through the theme with defStyleAttr. The stroke width defaults
        // to 7 px and the colour defaults to the theme value.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomStatusView, defStyleAttr, 0);
        mStrokeWidth = typedArray.getDimension(R.styleable.CustomStatusView_csvStrokeWidth, 7);
        mStrokeColor = typedArray.getColor(R.styleable.CustomStatusView_csvStrokeColor, getDefaultStrokeColor());
        typedArray.recycle();
        this.mContext = context;
        initPaint();  //初始画笔
        initPath();   //初始化Path
        initAnim();   //初始化动画
    }

    private int getDefaultStrokeColor() {
        // The default stroke colour comes from the app theme singleton.
        return ThingTheme.INSTANCE.B1().N5().getN1();
    }

    /**
     * Only sets the range and the update hook. Each update stores the progress and redraws.
     */
    private void initAnim() {
        circleAnimator = ValueAnimator.ofFloat(0f, 1f);
        circleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                circleValue = value;
                invalidate();
            }
        });
    }

    public enum StatusEnum {
        Loading, LoadingSuccess, LoadingFailure
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (circleValue < 1) {
            //画圆圈动画
            RectF rectF = new RectF(mStrokeWidth, mStrokeWidth, getWidth() - mStrokeWidth, getWidth() - mStrokeWidth);
            // Start angle 270 begins the arc at the top and sweeps a full turn clockwise.
            mPathCircle.addArc(rectF, 270, 360);
            mPathMeasure.setPath(mPathCircle, false);
            //根据Loading的value 截取圆弧
            mPathMeasure.getSegment(0, mPathMeasure.getLength() * circleValue, mPathCircleDst, true);
            canvas.drawPath(mPathCircleDst, mPaint);
        } else if (circleValue == 1) {
            if (mStatus == StatusEnum.LoadingSuccess) {//加载成功
                //画打勾
                successPath.moveTo((int) (getWidth() * 0.3), (int) (getWidth() * 0.54));
                successPath.lineTo((int) (getWidth() * 0.44), (int) (getWidth() * 0.66));
                successPath.lineTo((int) (getWidth() * 0.7), (int) (getWidth() * 0.39));
                mPathMeasure.nextContour();
                mPathMeasure.setPath(successPath, false);
                //根据value截取勾的路径
                mPathMeasure.getSegment(0, mPathMeasure.getLength() * successValue, mPathCircleDst, true);
                canvas.drawPath(mPathCircleDst, mPaint);
            } else {//加载失败
                //画一竖线
                failLinePath.moveTo(getWidth() / 2.0f, (int) (getWidth() * 0.35));
                failLinePath.lineTo(getWidth() / 2.0f, (int) (getWidth() * 0.55));
                mPathMeasure.nextContour();
                mPathMeasure.setPath(failLinePath, false);
                mPathMeasure.getSegment(0, mPathMeasure.getLength() * failValueLine, mPathCircleDst, true);
                canvas.drawPath(mPathCircleDst, mPaint);

                // The dot appears only once the line is fully drawn. The round cap makes it a
                // round dot as wide as the stroke.
                if (failValueLine == 1) {
                    //画点
                    canvas.drawPoint(getWidth() / 2, (int) (getWidth() * 0.65), mPaint);
                }
            }
        }
    }

    /**
     * 初始化Path
     */
    private void initPath() {
        mPathCircle = new Path();  //圆形
        mPathCircleDst = new Path();
        mPathMeasure = new PathMeasure();
        successPath = new Path();   //勾
        failLinePath = new Path();  //线
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        mPaint = new Paint();
        mPaint.setColor(mStrokeColor);
        mPaint.setStyle(Paint.Style.STROKE);  //只画线
        mPaint.setDither(true);  //抗抖动
        mPaint.setAntiAlias(true); //抗锯齿
        mPaint.setStrokeWidth(mStrokeWidth);
        // Round caps also give the check mark and the line rounded ends.
        mPaint.setStrokeCap(Paint.Cap.ROUND);  //圆头线帽
    }

    /**
     * 重置Path
     */
    private void resetPath() {
        // Paths are appended to on every frame, and the progress values decide what onDraw shows,
        // so everything must be cleared before a new run.
        circleValue = 0;
        successValue = 0;
        failValueLine = 0;
        mPathCircle.reset();
        mPathCircleDst.reset();
        successPath.reset();
        failLinePath.reset();
    }

    /**
     * 加载成功
     */
    public void loadSuccess() {
        // The status is set before the animation starts so that onDraw picks the check mark once
        // the circle completes.
        resetPath();
        setStatue(StatusEnum.LoadingSuccess);
        startSuccessAnim(null);
    }

    /**
     * 加载成功
     *
     * @param listener Loading动画结束后的监听
     */
    public void loadSuccess(AnimatorListenerAdapter listener) {
        resetPath();
        setStatue(StatusEnum.LoadingSuccess);
        startSuccessAnim(listener);
    }


    /**
     * 加载失败
     */
    public void loadFial() {
        // The status is set before the animation starts so that onDraw picks the line and dot once
        // the circle completes.
        resetPath();
        setStatue(StatusEnum.LoadingFailure);
        startFailureAnim(null);
    }

    /**
     * 加载失败
     *
     * @param listener Loading动画结束后的监听
     */
    public void loadFial(AnimatorListenerAdapter listener) {
        resetPath();
        setStatue(StatusEnum.LoadingFailure);
        startFailureAnim(listener);
    }

    /**
     * 加载失败动画
     *
     * @param listener Loading动画结束后的监听
     */
    private void startFailureAnim(AnimatorListenerAdapter listener) {
        ValueAnimator failLineValueAnim = ValueAnimator.ofFloat(0f, 1f);
        failLineValueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                failValueLine = (float) animator.getAnimatedValue();
                invalidate();
            }
        });

        AnimatorSet allAnim = new AnimatorSet();
        // The circle plays first, then the line. setDuration applies 400 ms to each child, about
        // 800 ms in all. A listener on the set fires only after both children finish.
        allAnim.play(failLineValueAnim).after(circleAnimator);
        allAnim.setDuration(400);
        if (listener != null)
            allAnim.addListener(listener);
        allAnim.start();
    }

    /**
     * 加载成功动画
     *
     * @param listener Loading动画结束后的监听
     */
    private void startSuccessAnim(AnimatorListenerAdapter listener) {
        ValueAnimator successValueAnim = ValueAnimator.ofFloat(0f, 1f);
        successValueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                successValue = (float) animator.getAnimatedValue();
                invalidate();
            }
        });

        AnimatorSet allAnim = new AnimatorSet();
        // Same sequencing as the failure animation, with the check mark's progress driven after
        // the circle.
        allAnim.play(successValueAnim).after(circleAnimator);
        allAnim.setDuration(400);
        if (listener != null)
            allAnim.addListener(listener);
        allAnim.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //设置宽高
        int mWidth;
        int mHeight;
        int mwidhtMode = MeasureSpec.getMode(widthMeasureSpec);
        int mwidhtSize = MeasureSpec.getSize(widthMeasureSpec);

        // Only EXACTLY uses the given size. AT_MOST and UNSPECIFIED fall back to 40 dp plus the
        // stroke width, for example 80 + 7 = 87 px at density 2.
        if (mwidhtMode == MeasureSpec.EXACTLY) {
            mWidth = mwidhtSize;
        } else {
            mWidth = (int) (mStrokeWidth + Utils.convertDpToPixel(mContext, 40));
        }

        int mheightMode = MeasureSpec.getMode(heightMeasureSpec);
        int mheightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (mheightMode == MeasureSpec.EXACTLY) {
            mHeight = mheightSize;
        } else {
            mHeight = (int) (mStrokeWidth + Utils.convertDpToPixel(mContext, 40));
        }
        setMeasuredDimension(mWidth, mHeight);
    }

}
