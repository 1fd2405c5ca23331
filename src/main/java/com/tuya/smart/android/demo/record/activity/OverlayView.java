/*
 * Overlay drawn over a camera screen. It decides whether a fixed target box is covered by any
 * detection rectangle, then swaps its background and reports the result. The box has a fixed size
 * in dp. Its position is first computed from the screen height and then recomputed in onMeasure
 * from the view's measured height. setDetectionResults and setCustomValue each store a value and
 * request a redraw. onDraw judges coverage, writes 1 or 0 into the static CameraActivity.flag2
 * (mirrored in flag3), sets one of two backgrounds and calls the listener. setColorChangedListener
 * must be called before the first draw, since onDraw calls mListener directly.
 */
package com.tuya.smart.android.demo.record.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.lcodecore.tkrefreshlayout.utils.DensityUtil;
import com.tuya.smart.android.demo.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OverlayView extends View {
    private Paint bluePaint;
    private Paint yellowPaint;
    private Bitmap bitmap;
    private RectF centerBox;
    /**
     * Starts empty, so a draw before any results arrive treats the box as uncovered.
     */
    private List<RectF> detectionResults = new ArrayList<>();
    private Paint textPaint;
    /**
     * A value of -3 forces the uncovered (red) state in onDraw, whatever the coverage; the default
     * is 0.
     */
    private int customValue;
    private int flag3 ;
    /**
     * Id of the background last applied. It is 0 until the first initBackground call and lets that
     * method skip decoding the same drawable again.
     */
    private int currentBackgroundId;

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Copies the shared static at construction; the later writes in this class keep the two in
        // step.
        flag3 = CameraActivity.flag2;
        init();
    }

    private void init() {
        bluePaint = new Paint();
        bluePaint.setColor(Color.BLUE);
        bluePaint.setStyle(Paint.Style.STROKE);
        bluePaint.setStrokeWidth(5f);
        yellowPaint = new Paint();
        yellowPaint.setColor(Color.YELLOW);
        yellowPaint.setStyle(Paint.Style.STROKE);
        yellowPaint.setStrokeWidth(5f);
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(50);
        textPaint.setStyle(Paint.Style.FILL); // 设置绘制样式为填充
        int screenWidth = getResources().getDisplayMetrics().widthPixels;//屏幕宽度
        int screenHeight = getResources().getDisplayMetrics().heightPixels;//屏幕高度
        int viewHeight = DensityUtil.dp2px(getContext(), 258.05f);
        int viewWidth = DensityUtil.dp2px(getContext(), 243.75f);
        // The integer division happens before the float conversion. With a screen width of 1080 px
        // and a box width of 650 px, left = 430 / 2 = 215.
        float left = (screenWidth - viewWidth) / 2;
        // Places the box 25/43 of the free height down, slightly below center. With a screen
        // height of 2000 and a box height of 700, top = 1300 * 25 / 43 = 755 after integer
        // division.
        float top = (screenHeight - viewHeight) * 25 / 43;
        float right = left + viewWidth;
        float bottom = top + viewHeight;

        centerBox = new RectF(left, top, right, bottom);
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_camera_red_line);
    }

    public void setCustomValue(int value) {
        customValue = value;
        invalidate();
    }

    /**
     * Stores the list reference as given. It must not be null, because onDraw iterates it on every
     * draw.
     */
    public void setDetectionResults(List<RectF> results) {
        detectionResults = results;
        invalidate();
    }

    /**
     * Sets the shared flag to 1 without a redraw; the next onDraw overwrites it with its own
     * result.
     */
    public void modifySharedData() {
        CameraActivity.flag2 = 1;
        flag3 = CameraActivity.flag2;
    }

    /**
     * Example: (0,0,100,100) and (50,50,150,150) overlap in a 50 by 50 square, giving 2500. Boxes
     * that only touch at an edge give 0, because the comparisons are strict.
     */
    private float calculateIntersectionArea(RectF rect1, RectF rect2) {
        float left = Math.max(rect1.left, rect2.left);
        float top = Math.max(rect1.top, rect2.top);
        float right = Math.min(rect1.right, rect2.right);
        float bottom = Math.min(rect1.bottom, rect2.bottom);

        if (left < right && top < bottom) {
            return (right - left) * (bottom - top);
        } else {
            return 0; // 没有相交区域，面积为零
        }
    }
    /**
     * True only when centerBox lies wholly within detectionBox; a shared edge still counts as
     * inside.
     */
    private boolean isCenterBoxInsideDetectionBox(RectF detectionBox, RectF centerBox) {
        return detectionBox.contains(centerBox);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean shouldShowText = true;
        // The loop stops at the first detection box that covers the target, either by containing
        // it or by overlapping more than 80% of its area.
        for (RectF detectionBox : detectionResults) {
            if (isCenterBoxInsideDetectionBox(detectionBox, centerBox)) {//标记框在检测框内
                shouldShowText = false;
                break;
            } else {
                float intersectArea = calculateIntersectionArea(detectionBox, centerBox);
                float centerBoxArea = centerBox.width() * centerBox.height() ;
                Log.d("OverlayView", "onDraw: intersectArea / centerBoxArea=" + (intersectArea / centerBoxArea));
                // Example: a 650 by 700 target has an area of 455000. An overlap of 380000 gives
                // about 0.835, which is over 0.8, so it counts as covered.
                if (intersectArea / centerBoxArea > 0.8f) {//相交面积超过标记框面积的80%
                    shouldShowText = false;
                    break;
                }
            }
        }

        Log.d("OverlayView", "shouldShowText=: " + shouldShowText + "customValue = " + customValue);

        if (!shouldShowText && customValue != -3) {//检测框覆盖标记框且customValue不为-3
            // Publishes the coverage result through CameraActivity's static field, so it is
            // readable outside this view.
            CameraActivity.flag2 = 1;
            flag3 = CameraActivity.flag2;
            // A new bitmap is decoded and set as background only when the shown state changes.
            initBackground(R.drawable.bg_camera);
            mListener.OnColorChanged(true);
        } else {
            CameraActivity.flag2 = 0;
            flag3 = CameraActivity.flag2;

            String text = "请重新拍照";
            float textWidth = textPaint.measureText(text);
            int x = (getWidth() ) / 2;
            int y = getHeight() / 2;

            // The red background marks the uncovered case. That includes a covered target while
            // customValue is -3.
            initBackground(R.drawable.bg_camera_red);
            mListener.OnColorChanged(false);
        }
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super must run first so that getMeasuredHeight returns this pass's value.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;//屏幕宽度
        int viewHeight = getMeasuredHeight();
        int rectHeight = DensityUtil.dp2px(getContext(), 258.05f);
        int rectWidth = DensityUtil.dp2px(getContext(), 243.75f);

        float left = (screenWidth - rectWidth) / 2;
        // The vertical position follows the view's measured height rather than the screen height;
        // the horizontal position still uses the screen width.
        float top = (viewHeight - rectHeight) * 25 / 43;
        float right = left + rectWidth;
        float bottom = top + rectHeight;

        // Replaces the box computed in init, so drawing uses the position based on the view's
        // height.
        centerBox = new RectF(left, top, right, bottom);
        Log.d("OverlayView", "onMeasure viewHeight:" + rectHeight);
    }

    private void initBackground(int drawableId) {
        // onDraw calls this on every redraw, so this check stops the same resource from being
        // decoded each frame.
        if (drawableId == currentBackgroundId) {
            return;
        }
        currentBackgroundId = drawableId;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), drawableId);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
        Drawable[] layers = new Drawable[1];
        layers[0] = bitmapDrawable;
        // A single layer with zero insets, so the bitmap is stretched to the view's bounds.
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        layerDrawable.setTintMode(PorterDuff.Mode.SRC);
        layerDrawable.setLayerInset(0, 0, 0, 0, 0);
        setBackground(layerDrawable);
    }

    /**
     * The callback receives true when the target box is covered and false otherwise, once per
     * draw.
     */
    public interface OnChangedActionListener {
        void OnColorChanged(boolean isTileBanding);
    }

    private OnChangedActionListener mListener;

    public void setColorChangedListener(OnChangedActionListener listener) {
        this.mListener = listener;
    }
}
