/*
 * A rectangular hue and saturation picker: a background bitmap is decoded, scaled to the view
 * width while keeping its aspect ratio, and a ringed marker is drawn over it. A touch maps x to
 * hue in 0–360 and y to saturation in 0–1, and the result is reported to the listener. setPoint
 * does the reverse mapping from an HSB array but does not notify the listener. viewWidth and
 * viewHeight are fixed in init and drive measuring, drawing and every clamp. A single mHSB array
 * is written by touches, setPoint and setBright, handed to the listener and returned by getHSB and
 * setBright, so callers hold a reference that later updates overwrite.
 */
package com.calverex.smart.uispecs.component.lightpickview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.util.Utils;

public class ColorPickRectangleView extends View {

    private final String TAG = "ColorPickRectangleView";

    /**
     * Padding is read once in init and is only used to work out the default picker width.
     */
    private int marginLeft;

    private int marginRight;

    /**
     * Width of the picker in pixels, used as the divisor for hue. It defaults to the screen width
     * minus the horizontal padding.
     */
    private int viewWidth;

    /**
     * Derived in init from the background bitmap's aspect ratio, then used as the divisor for
     * saturation.
     */
    private int viewHeight;

    /**
     * 圆环的宽度
     */
    private int rudeStrokeWidth = 5;

    /**
     * 中心圆环的半径
     */
    private int rudeRadius;

    // 亮度值
    private double linePercent = 1;
    // 触摸位置对应的色相值和饱和度值
    private double viewHue = 0;
    private double viewSat = 1;
    // 保存的hsb值 0:色相 1:饱和度 2:亮度
    private float[] mHSB = new float[3];

    /**
     * Last touch or setPoint position, clamped to the whole view. The marker, by contrast, is kept
     * a ring radius away from the edges.
     */
    private float moveWidth;
    private float moveHeight;

    /**
     * 画笔
     */
    private Paint mPaint;
    private Paint mCenterPaint;
    private Paint mCenterInPaint;

    /**
     * 中心圆环的颜色
     */
    private int centerColor;

    /**
     * 填充的颜色
     */
    private int centerInColor;

    private Bitmap bitmapBack;

    private OnColorChangedListener listener;

    /**
     * 初始位置
     */
    private Point startPoint;

    /**
     * Centre of the drawn marker, kept between (rudeRadius, rudeRadius) and (viewWidth -
     * rudeRadius, viewHeight - rudeRadius).
     */
    private Point mRockPosition;

    /**
     * 颜色选择器背景图片
     */
    private int rectangleBg;

    private Context context;

    public interface OnColorChangedListener {
        /**
         * 颜色改变后的回调
         *
         * @param hsb         颜色
         * @param isTouchUp   是否为按下或抬起事件
         * @param saturation  饱和度
         */
        void onColorChange(float[] hsb, boolean isTouchUp, double saturation);
    }

    public ColorPickRectangleView(Context context) {
        super(context);
    }

    public ColorPickRectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public ColorPickRectangleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(attrs);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the styled attributes and releases them in finally, so the TypedArray is recycled even
     * if a lookup throws. If no width attribute is set, the width falls back to the screen width
     * minus padding. The ring radius defaults to 10 px.
     */
    private void init(AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LightColorPickView);
        try {
            int disPlayWid = Utils.getScreenDispalyWidth(context);
            marginLeft = this.getPaddingLeft();
            marginRight = this.getPaddingRight();
            viewWidth = ta.getDimensionPixelOffset(R.styleable.LightColorPickView_lcpv_view_width,
                    disPlayWid - marginLeft - marginRight);
            rudeRadius = ta.getDimensionPixelOffset(R.styleable.LightColorPickView_lcpv_center_radius, 10);
            centerColor = ta.getColor(R.styleable.LightColorPickView_lcpv_center_color, Color.WHITE);
            rectangleBg = ta.getResourceId(R.styleable.LightColorPickView_lcpv_view_bg, -1);
        } finally {
            ta.recycle();
        }

        if (rectangleBg != -1) {
            bitmapBack = BitmapFactory.decodeResource(getResources(), rectangleBg);
        } else {
            bitmapBack = BitmapFactory.decodeResource(getResources(), R.drawable.scene_lighting_temp_rectangle_bg2);
        }
        int width = bitmapBack.getWidth();
        int height = bitmapBack.getHeight();
        // Example: a 600x300 bitmap with viewWidth 1080 gives a ratio of 1.8 and a viewHeight of
        // 540.
        float ratio = (float) viewWidth * 1.0f / (float) width;
        viewHeight = (int) ((float) height * ratio);
        bitmapBack = Bitmap.createScaledBitmap(bitmapBack, viewWidth, viewHeight, false);
        // The top-left start keeps the whole ring inside the view. It also serves as the lower
        // clamp bound for the marker in onTouchEvent and setPoint.
        startPoint = new Point(rudeRadius, rudeRadius);

        mRockPosition = new Point(startPoint);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        mCenterPaint = new Paint();
        mCenterPaint.setColor(centerColor);
        mCenterPaint.setStrokeWidth(rudeStrokeWidth);
        mCenterPaint.setStyle(Paint.Style.STROKE);
        mCenterPaint.setAntiAlias(true);
        mCenterPaint.setShadowLayer(12, 0, 2, 0x4C000000);

        mCenterInPaint = new Paint();
        mCenterInPaint.setColor(centerInColor);
        mCenterInPaint.setStrokeWidth(rudeRadius + 10);
        mCenterInPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 旋转图片
     *
     * @param bitmap 需要旋转的bitmap
     * @param degree 旋转的角度
     * @return bitmap
     */
    private Bitmap rotateBitmap(Bitmap bitmap, float degree) {
        // Returns the rotated copy. If createBitmap hands back the source itself, that bitmap is
        // returned without being recycled.
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(degree);
        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        if (newbmp.equals(bitmap)) {
            return newbmp;
        }
        bitmap.recycle();
        return newbmp;
    }


    /**
     * Moves only the marker back to the top-left corner. The stored hue, saturation and mHSB keep
     * their last values.
     */
    public void reset() {
        startPoint = new Point(rudeRadius, rudeRadius);
        mRockPosition = new Point(startPoint);
        invalidate();
    }

    /**
     * No invalidate here, so the new fill colour appears on the next redraw.
     */
    public void setCenterColor(int color) {
        mCenterInPaint.setColor(color);
    }

    public float getLengthPercent() {
        // Fraction of the height reached by the last position, capped at 1. For example, 270 of
        // 540 gives 0.5.
        return Math.min(moveHeight * 1.0f / (float) viewHeight, 1);
    }

    public float getWidthPercent() {
        return Math.min(moveWidth * 1.0f / (float) viewWidth, 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background is drawn first, then the ring stroke, then the inner fill. The fill's
        // radius is reduced by the stroke width so it sits inside the ring.
        super.onDraw(canvas);
        //绘制背景
        canvas.drawBitmap(bitmapBack, 0, 0, mPaint);
        //绘制圆环
        canvas.drawCircle(mRockPosition.x, mRockPosition.y, rudeRadius, mCenterPaint);
        //绘制小圆点
        canvas.drawCircle(mRockPosition.x, mRockPosition.y, rudeRadius - rudeStrokeWidth, mCenterInPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stops scrolling parents from intercepting the drag while the marker is being moved.
        this.getParent().requestDisallowInterceptTouchEvent(true);
        boolean isTouchUp = false;
        int action = event.getAction();
        switch (action) {
            // DOWN and UP set isTouchUp and then fall through into MOVE, so all three recompute
            // the position. Other actions skip the recompute but still notify the listener with
            // the previous values.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                isTouchUp = true;
            case MotionEvent.ACTION_MOVE:
                double left = startPoint.x;
                double top = startPoint.y;
                double right = event.getX();
                double bottom = event.getY();

                // Clamp the marker centre so the whole circle stays inside the bitmap area.
                if (right < left) {
                    right = left;
                }
                if (right > viewWidth - rudeRadius) {
                    right = viewWidth - rudeRadius;
                }
                if (bottom < top) {
                    bottom = top;
                }
                if (bottom > viewHeight - rudeRadius) {
                    bottom = viewHeight - rudeRadius;
                }
                mRockPosition.set((int) (right), (int) (bottom));

                // Colour values use their own clamp over the full view, so the corners still reach
                // hue 0 or 360 and saturation 0 or 1.
                moveWidth = event.getX();
                moveHeight = event.getY();
                if (moveWidth < 0) {
                    moveWidth = 0;
                }
                if (moveWidth > viewWidth) {
                    moveWidth = viewWidth;
                }
                if (moveHeight < 0) {
                    moveHeight = 0;
                }
                if (moveHeight > viewHeight) {
                    moveHeight = viewHeight;
                }
                // Example with a 1080x540 view: a touch at (540, 135) gives hue 540/1080*360 = 180
                // and saturation 135/540 = 0.25.
                viewHue = moveWidth * 1.0 / viewWidth * 360;
                viewSat = moveHeight * 1.0 / viewHeight;
                if (viewSat <= 0) {
                    viewSat = 0;
                }
                if (viewSat >= 1) {
                    viewSat = 1;
                }
                break;
        }

        mHSB[0] = (float) viewHue;
        mHSB[1] = (float) viewSat;
        mHSB[2] = (float) linePercent;
        // The listener receives the shared mHSB array itself, not a copy.
        listener.onColorChange(mHSB, isTouchUp, Math.min(viewSat, 1));
        invalidate();
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored. The view always takes the scaled bitmap's size.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * Returns the point on an ellipse with radii rW and rH around c, in the direction of m.
     */
    private static Point getBorderPoint(Point c, Point m, int rW, int rH) {
        float r = getRadian(c, m);
        return new Point(c.x + (int) (rW * Math.cos(r)), c.y + (int) (rH * Math.sin(r)));
    }

    private static float getRadian(Point point1, Point point2) {
        float dx = point2.x - point1.x;
        float dy = point2.y - point1.y;
        // acos gives 0 to π from the cosine dx/distance. The result is negated when m lies above
        // c, which covers the full circle.
        return (float) Math.acos(dx / (float) Math.sqrt(dx * dx + dy * dy)) * (point2.y < point1.y ? -1 : 1);
    }

    public void setPoint(float[] hsb) {
        // Inverse of the touch mapping. For example, hue 90 with viewWidth 1080 gives moveWidth
        // 270, and saturation 0.5 with viewHeight 540 gives moveHeight 270.
        moveWidth = hsb[0] / 360f * viewWidth;
        moveHeight = hsb[1] * viewHeight;
        double left = startPoint.x;
        double top = startPoint.y;
        double right = moveWidth;
        double bottom = moveHeight;

        if (right < left) {
            right = left;
        } else if (right >= viewWidth - rudeRadius) {
            right = viewWidth - rudeRadius;
        }
        if (bottom < top) {
            bottom = top;
        } else if (bottom >= viewHeight - rudeRadius) {
            bottom = viewHeight - rudeRadius;
        }
        // The marker is clamped the same way as in onTouchEvent.
        mRockPosition.set((int) (right), (int) (bottom));

        viewHue = moveWidth * 1.0 / viewWidth * 360;
        viewSat = moveHeight * 1.0 / viewHeight;
        if (viewSat <= 0) {
            viewSat = 0;
        }
        if (viewSat >= 1) {
            viewSat = 1;
        }

        mHSB[0] = (float) viewHue;
        mHSB[1] = (float) viewSat;
        mHSB[2] = (float) linePercent;
        // Only a redraw is requested. The listener is not called.
        invalidate();
    }

    public float[] setBright(float percent) {
        // Stores brightness in the third slot and returns the shared array. It neither redraws nor
        // notifies the listener.
        linePercent = percent;
        mHSB[2] = (float) linePercent;
        return mHSB;
    }

    public float[] getHSB() {
        return mHSB;
    }

}
