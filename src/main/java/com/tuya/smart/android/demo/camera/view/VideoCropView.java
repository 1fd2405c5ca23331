/*
 * Draws a draggable, resizable rectangle outline with four corner circles, kept at least 10 px
 * inside bounds whose width and height are read from preferences. On ACTION_DOWN, checkMode sorts
 * the touch as inside, near a corner, or outside. Each later single-finger move then goes to
 * moveByTouch, moveByPoint or a recovery path, and a two-finger move grows or shrinks the box by
 * comparing finger distances. Every path writes the shared corner fields sX, sY, eX, eY, mostly
 * through refreshLocation, and then requests a redraw. onDraw clamps the corners again and reports
 * the result to the location listener. START_X, START_Y, coverWidth, coverHeight, width and height
 * are static, so all instances share them.
 */
package com.tuya.smart.android.demo.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.utils.PreferenceUtils;

public class VideoCropView extends View {
    public static final String TAG = VideoCropView.class.getSimpleName();
    /**
     * Receives the clamped rectangle on every onDraw, not only when it changes.
     */
    private onLocationListener locationListener;
    /**
     * Told with a fixed string on each ACTION_DOWN when it is non-null.
     */
    private onChangeLocationlistener changeLocationlistener;
    /**
     * Set on each two-finger move: STATUS_ZOOM_OUT when the fingers spread apart, otherwise
     * STATUS_ZOOM_IN.
     */
    private int currentStatus;
    /**
     * 放大
     */
    public final static int STATUS_ZOOM_OUT = 2;

    /**
     * 缩小
     */
    public final static int STATUS_ZOOM_IN = 3;

    /**
     * Told INVISIBLE on each ACTION_MOVE that gets past the pinch handling, and VISIBLE on
     * ACTION_UP.
     */
    private onSetViewVisibilityListener setViewVisibilityListener;

    /**
     * Edges and corner circles are drawn this far outside the rectangle, so the outline surrounds
     * the area rather than covering it.
     */
    private static final float EDGE_WIDTH = 1.8f;
    /**
     * Latest single-finger move position, passed to the handler for the current mode.
     */
    private int pressX;
    private int pressY;
    private Paint mPaint;
    /**
     * Midpoint of the two fingers, recomputed on every two-finger move.
     */
    private float centerPointY;
    private float centerPointX;
    private Bitmap mBitmapCover;
    private Bitmap mBitmapRectBlack;
    /**
     * SRC_IN transfer mode, set on mPaint at the start of each draw.
     */
    private PorterDuffXfermode xfermode;
    /**
     * Finger distance from the previous two-finger move; 0 means no previous distance has been
     * recorded yet.
     */
    private double lastFingerDis;
    /**
     * Static start corner, so a value written by setInitialPosition also applies to instances
     * created later.
     */
    private static int START_X = 10;
    private static int START_Y = 10;
    /**
     * Static current box size; moveByTouch rebuilds eX and eY from it, so it must be refreshed
     * after every resize.
     */
    private static int coverHeight = 200;
    private static int coverWidth = 200;
    /**
     * Bounds loaded from preferences in init; when one is 0 or less, the right or bottom clamps
     * for that axis are skipped.
     */
    private static int width;
    private static int height;
    /**
     * Assigned only by the one-argument constructor; init uses getContext() instead.
     */
    private Context context;
    /**
     * 方块的坐标
     * <p>
     * sX,sY-左顶点
     * eX,eY-右底点
     */
    private int sX;
    private int sY;
    private int eX;
    private int eY;
    /**
     * Edge paint; it and the corner paint turn orange while resizing and go back to green on
     * ACTION_UP.
     */
    private Paint mPaintLine;
    private Paint mPaintConer;
    /**
     * Reference point for drags: set on ACTION_DOWN and after each moveByTouch, so every move
     * applies only the new delta.
     */
    private int memonyX;
    private int memonyY;
    /**
     * 最小的宽度或高度
     */
    private final static int minWidth = 200;
    private final static int minHeight = 200;
    /**
     * Touch mode chosen by checkMode on ACTION_DOWN and read on every single-finger move.
     */
    private int MODE;
    /** 不合法的模式 */
    private final static int MODE_ILLEGAL = 0xdd;
    /** 内部模式 */
    private final static int MODE_INSIDE = 0xbb;
    /** 外部模式 */
    private final static int MODE_OUTSIDE = 0xaa;
    /** 点模式 */
    private final static int MODE_POINT = 0xcc;
    /**
     * Entered from recoverFromIllegal; moves in this mode reapply the minimum size through
     * refreshLocation(-1).
     */
    private final static int MODE_ERROR = 0xee;

    /**
     * Corner index from nearbyPoint: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right, or
     * 100 for none. moveByPoint reads it to pick the corner that moves.
     */
    private int pointPosition;
    /**
     * Corner hit tolerance in px on each axis separately, so the hit area is a 300 × 300 square
     * around each corner.
     */
    private static final int ACCURACY = 150;


    public VideoCropView(Context context) {
        super(context);
        // Only this constructor keeps the context field.
        this.context = context;
        init();
    }

    public VideoCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Places the box at the static start corner with the static size. With the defaults, 10 + 200
     * gives (10,10)-(210,210).
     */
    private void init() {

        sX = START_X;
        sY = START_Y;
        // Overwrites the static bounds shared by every instance with the stored area size.
        width = PreferenceUtils.getInt(getContext(), "area_width");
        height = PreferenceUtils.getInt(getContext(), "area_height");
        Log.e(TAG, "coverWidth：" + coverWidth + " coverHeight" + coverHeight);
        Log.e(TAG, "width：" + width + " height" + height);
        eX = sX + coverWidth;
        eY = sY + coverHeight;
        pressX = 0;
        pressY = 0;

        // SRC_IN keeps source pixels only where the destination already has content.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);//要显示您只能看到2个图像的绘制的共同

        mPaint = new Paint();
        mPaint.setAntiAlias(true);//抗锯齿

        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // 原图范围边界线
        mPaintLine = new Paint();
        // Edge paint at rest, 4 px wide.
        mPaintLine.setColor(getResources().getColor(R.color.green_baby));
        mPaintLine.setStrokeWidth(4);

        //四顶点圈
        mPaintConer = new Paint();
        mPaintConer.setColor(getResources().getColor(R.color.green_baby));
        mPaintConer.setStrokeWidth(4);
        mPaintConer.setAntiAlias(true);//抗锯齿

    }

    /**
     * Fills the rectangle from (x,y) to the bitmap's own far corner (ww,hh), not to x+ww; with x
     * and y at 0 it fills the whole bitmap.
     */
    private Bitmap makeBitmap(int ww, int hh, int color, int x, int y) {
        Bitmap bm = Bitmap.createBitmap(ww, hh, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);//构造方法-分配新的画笔
        p.setColor(color);//颜色
        c.drawRect(x, y, ww, hh, p); //方法画一个矩形
        return bm;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setFilterBitmap(true);
        // Both paint settings are applied to mPaint on every draw.
        mPaint.setXfermode(xfermode);

        // onDraw also changes state: it clamps the corners to a 10 px margin before drawing and
        // reporting.
        if (sX < 10) {
            sX = 10;
        }

        if (sY < 10) {
            sY = 10;
        }

        // Moves only eX, so the box narrows instead of shifting. For example, with width 1080 an
        // eX of 1100 becomes 1070.
        if (width > 0 && eX > width - 10) {
            eX = width - 10;
        }

        if (height > 0 && eY > height - 10) {
            eY = height - 10;
        }

        // Reported after clamping, so the listener sees the drawn coordinates.
        if (locationListener != null) {
            locationListener.locationRect(sX, sY, eX, eY);
        }

        // Top, bottom, left and right edges, each pushed out by EDGE_WIDTH; circles of radius 20
        // then mark the corners.
        canvas.drawLine(sX - EDGE_WIDTH, sY - EDGE_WIDTH, eX + EDGE_WIDTH, sY - EDGE_WIDTH, mPaintLine);
        // 画直线
        canvas.drawLine(sX - EDGE_WIDTH, eY + EDGE_WIDTH, eX + EDGE_WIDTH, eY + EDGE_WIDTH, mPaintLine);
        // 画直线
        canvas.drawLine(sX - EDGE_WIDTH, sY - EDGE_WIDTH, sX - EDGE_WIDTH, eY + EDGE_WIDTH, mPaintLine);
        canvas.drawLine(eX + EDGE_WIDTH, sY - EDGE_WIDTH, eX + EDGE_WIDTH, eY + EDGE_WIDTH, mPaintLine);
        canvas.drawCircle(sX - EDGE_WIDTH, sY - EDGE_WIDTH, 20, mPaintConer);
        canvas.drawCircle(eX + EDGE_WIDTH, sY - EDGE_WIDTH, 20, mPaintConer);
        canvas.drawCircle(sX - EDGE_WIDTH, eY + EDGE_WIDTH, 20, mPaintConer);
        canvas.drawCircle(eX + EDGE_WIDTH, eY + EDGE_WIDTH, 20, mPaintConer);

    }

    /**
     * 当onTouch未被消费时，自身的onTouchEvent也会被调用
     *
     * @param event
     * @return 始终返回true
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_MASK removes the pointer index bits so multi-touch actions match the case labels.
        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (changeLocationlistener != null) {
                    changeLocationlistener.locationChange("change self");
                } else {
                    changeLocationlistener = null;
                }
                //获得当前x，y坐标
                memonyX = (int) event.getX();
                memonyY = (int) event.getY();
                Log.d(TAG, "ACTION_DOWN：" + memonyX + " " + memonyY);
                //判断
                checkMode(memonyX, memonyY);
                break;
            case MotionEvent.ACTION_MOVE:
                // Single-finger moves dispatch on the mode fixed at ACTION_DOWN; MODE_OUTSIDE
                // ignores them.
                if (event.getPointerCount() == 1) {
                    switch (MODE) {
                        case MODE_INSIDE:
                            pressX = (int) event.getX();
                            pressY = (int) event.getY();
                            Log.d(TAG, "MODE_INSIDE：" + pressX + " " + pressY);
                            moveByTouch(pressX, pressY);
                            postInvalidate();
                            break;
                        case MODE_OUTSIDE:
                            break;
                        case MODE_POINT:
                            pressX = (int) event.getX();
                            pressY = (int) event.getY();
                            // Orange marks an active corner resize.
                            mPaintLine.setColor(getContext().getResources().getColor(R.color.orange));
                            mPaintConer.setColor(getContext().getResources().getColor(R.color.orange));
                            Log.d(TAG, "MODE_POINT：" + pressX + " " + pressY);
                            moveByPoint(pressX, pressY);
                            postInvalidate();
                            break;
                        case MODE_ILLEGAL:
                            pressX = (int) event.getX();
                            pressY = (int) event.getY();
                            Log.d(TAG, "MODE_ILLEGAL：" + pressX + " " + pressY);
                            recoverFromIllegal(pressX, pressY);
                            postInvalidate();
                            break;
                        case MODE_ERROR:
                            // Passes the current corners back in with pos -1, which only enforces
                            // the minimum size.
                            refreshLocation(-1, sX, sY, eX, eY);
                            Log.d(TAG, "MODE_ERROR RECT: " + sX + " " + sY + " " + eX + " " +
                                    eY);
                            postInvalidate();
                            break;
                    }

                } else if (event.getPointerCount() == 2) {
                    //双点触摸
                    centerPointBetweenFingers(event);
                    double fingerDis = distanceBetweenFingers(event);
                    Log.d(TAG, "fingerDis:" + fingerDis + " lastFingerDis:" + lastFingerDis);
                    // Equal distances count as zooming in.
                    if (fingerDis > lastFingerDis) {
                        currentStatus = STATUS_ZOOM_OUT;
                    } else {
                        currentStatus = STATUS_ZOOM_IN;
                    }
                    mPaintLine.setColor(getContext().getResources().getColor(R.color.orange));
                    mPaintConer.setColor(getContext().getResources().getColor(R.color.orange));

                    // 没有上一次的手指距离时只记录本次距离
                    if (currentStatus == STATUS_ZOOM_OUT) {
                        if (lastFingerDis <= fingerDis && lastFingerDis != 0) {
                            moveByFingers(fingerDis, lastFingerDis);
                            postInvalidate();
                        } else {
                            lastFingerDis = fingerDis;
                            // This break leaves the action switch, so the visibility callback
                            // below is skipped for that event.
                            break;
                        }
                    } else if (currentStatus == STATUS_ZOOM_IN) {
                        if (lastFingerDis >= fingerDis && lastFingerDis != 0) {
                            moveByFingers(fingerDis, lastFingerDis);
                            postInvalidate();
                        } else {
                            lastFingerDis = fingerDis;
                            break;
                        }
                    }
                    // Stored so the next move compares against this event.
                    lastFingerDis = fingerDis;
                }

                // Any move that reaches this point hides the other views.
                if (setViewVisibilityListener != null) {
                    setViewVisibilityListener.setViewINVISIBLE();
                } else {
                    setViewVisibilityListener = null;
                }
                break;

            case MotionEvent.ACTION_UP:
                // Resets the colours after any drag, pinch or corner resize.
                mPaintLine.setColor(getResources().getColor(R.color.green_baby));
                mPaintConer.setColor(getResources().getColor(R.color.green_baby));
                postInvalidate();
                if (setViewVisibilityListener != null) {
                    setViewVisibilityListener.setViewVISIBLE();
                } else {
                    setViewVisibilityListener = null;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
        }

        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    /**
     * Each event changes every side by d = the distance change, capped at 20 px. Growing pushes
     * all sides out within the margins. Shrinking pulls them in, so each dimension loses 2d, then
     * enforces the 200 px minimum and pins to the far margins.
     */
    private void moveByFingers(double fingerDis, double lastFingerDis) {
        if (fingerDis > lastFingerDis) {
            int d = (int) (fingerDis - lastFingerDis);
            d = d > 20 ? 20 : d;
            // Growing example: sX 100 with a distance change of 30 gives d = 20 and a new sX of
            // 80, never below 10.
            refreshLocation(-1, Math.max(sX - d, 10), Math.max(sY - d, 10),
                    width > 0 ? Math.min(eX + d, width - 10) : eX + d,
                    height > 0 ? Math.min(eY + d, height - 10) : eY + d);
            // Recomputed from the stored state because refreshLocation may have extended eX or eY.
            coverWidth = Math.abs(eX - sX);
            coverHeight = Math.abs(eY - sY);
        } else {
            int d = (int) (lastFingerDis - fingerDis);
            d = d > 20 ? 20 : d;
            // Shrinking example: sX 100, eX 400, d 20 gives width 380 − 120 = 260.
            coverWidth = Math.abs((eX - d) - (sX + d));
            coverHeight = Math.abs((eY - d) - (sY + d));
            sX += d;
            sY += d;
            eX -= d;
            eY -= d;
            Log.d(TAG, "Before sX" + sX + "sY" + sY + "eX" + eX + "eY" + eY + "coverWidth:" + coverWidth + " coverHeight:" + coverHeight);
            // Example: sX 100, eX 320, d 20 gives 120..300, width 180, so eX becomes 320 to
            // restore 200.
            if (coverWidth < minWidth || sX > eX) {
                coverWidth = minWidth;
                eX = sX + minWidth;
            }
            if (coverHeight < minHeight || sY > eY) {
                coverHeight = minHeight;
                eY = sY + minHeight;
            }

            // Pins to the right margin and keeps the minimum width: with width 1080, eX = 1070 and
            // sX = 870.
            if (width > 0 && eX > width - 10) {
                eX = width - 10;
                sX = width - 10 - minWidth;
            }

            if (height > 0 && eY > height - 10) {
                eY = height - 10;
                sY = height - 10 - minHeight;
            }
            Log.d(TAG, "sX" + sX + "sY" + sY + "eX" + eX + "eY" + eY + "coverWidth:" + coverWidth + " coverHeight:" + coverHeight);
            // Stores the result; pos -1 reapplies the minimum size.
            refreshLocation(-1, sX, sY, eX, eY);
        }
    }

    /**
     * 计算两个手指之间的距离
     *
     * @param event
     * @return
     */
    private double distanceBetweenFingers(MotionEvent event) {
        // Euclidean distance between pointers 0 and 1; the caller ensures exactly two pointers.
        float disX = Math.abs(event.getX(0) - event.getX(1));
        float disY = Math.abs(event.getY(0) - event.getY(1));
        return Math.sqrt(disX * disX + disY * disY);
    }

    /**
     * 计算两个手指之间中心点的坐标
     *
     * @param event
     */
    private void centerPointBetweenFingers(MotionEvent event) {
        float xPoint0 = event.getX(0);
        float yPoint0 = event.getY(0);
        float xPoint1 = event.getX(1);
        float yPoint1 = event.getY(1);
        // Midpoint of the two pointers.
        centerPointX = (xPoint0 + xPoint1) / 2;
        centerPointY = (yPoint0 + yPoint1) / 2;
    }

    /** 从不合法的移动中恢复过来--重置当前view的画框位置 */
    private void recoverFromIllegal(int x, int y) {
        // A touch inside the box keeps MODE_ILLEGAL. Otherwise the box is grown to the minimum
        // size and MODE becomes MODE_ERROR, so later moves go through refreshLocation.
        if (x > sX && y > sY && x < eX && y < eY) {
            //如果框子是合法的
            MODE = MODE_ILLEGAL;
        } else {
            //框子是非法的,长度、宽度
            if (eX - sX < minWidth) {
                eX = sX + minWidth;
            }
            if (eY - sY < minHeight) {
                eY = sY + minHeight;
            }
            Log.d(TAG, "recoverFromIllegal: MODE_ERROR");
            MODE = MODE_ERROR;
            // Resets the colours at once, before ACTION_UP.
            mPaintLine.setColor(getResources().getColor(R.color.green_baby));
            mPaintConer.setColor(getResources().getColor(R.color.green_baby));
        }
    }

    /**
     * 检查当前点所在的模式,一共三种模式MODE_INSIDE、MODE_OUTSIDE、MODE_POINT
     *
     * @param x x坐标
     * @param y y坐标
     */
    private void checkMode(int x, int y) {
        // 先检查是否可以移动
        if (x > sX && x < eX && y > sY && y < eY) {
            MODE = MODE_INSIDE;
        }
        // 检查是否能进行缩放
        else if (nearbyPoint(x, y) < 4) {
            MODE = MODE_POINT;
        } else {
            MODE = MODE_OUTSIDE;
        }
    }

    /** 当前点附近能否找到点,附近能找到点则返回点的编号 */
    private int nearbyPoint(int x, int y) {
        // Corners are tested in the order top-left, top-right, bottom-left, bottom-right, and the
        // first match wins. For box (10,10)-(210,210), a touch at (150,5) picks top-left (140 ≤
        // 150) even though top-right is 60 px away.
        if (Math.abs(sX - x) <= ACCURACY && Math.abs(y - sY) <= ACCURACY) {
            //左上角
            pointPosition = 0;
            return 0;
        } else if (Math.abs(eX - x) <= ACCURACY && Math.abs(y - sY) <= ACCURACY) {
            //右上角
            pointPosition = 1;
            return 1;
        } else if (Math.abs(sX - x) <= ACCURACY && Math.abs(y - eY) <= ACCURACY) {
            //左下角
            pointPosition = 2;
            return 2;
        } else if (Math.abs(eX - x) <= ACCURACY && Math.abs(y - eY) <= ACCURACY) {
            //右下角
            pointPosition = 3;
            return 3;
        } else {
            pointPosition = 100;
            //null
            return 100;
        }
    }

    /** 更新View的范围数值 */
    private void refreshLocation(int pointPos, int sX, int sY, int eX, int eY) {
        int cEX;
        int cEY;
        int cSX;
        int cSY;

        switch (pointPos) {
            case -1: //外面
                cEX = eX;
                cEY = eY;
                // Example: sX 100, eX 250 gives a width of 150, so eX becomes 300.
                if (eX - sX <= minWidth) {
                    cEX = sX + minWidth;
                }
                if (eY - sY <= minHeight) {
                    cEY = sY + minHeight;
                }
                this.sX = sX;
                this.sY = sY;
                this.eX = cEX;
                this.eY = cEY;
                Log.d(TAG, "this.sX " + this.sX + "this.sY" + this.sY + "this.eX" + this.eX + " this.eY" + this.eY);
                break;
            case 0://0点
                cSX = sX;
                cSY = sY;
                // Top-left corner: only the start coordinates can cross the 10 px margin.
                if (sX < 10) {
                    cSX = 10;
                }
                if (sY < 10) {
                    cSY = 10;
                }
                this.sX = cSX;
                this.sY = cSY;
                this.eX = eX;
                this.eY = eY;
                break;
            case 1:
                cEX = eX;
                cSY = sY;
                // Top-right corner: clamp eX to the right margin and sY to the top margin.
                if (width > 0 && eX > width - 10) {
                    cEX = width - 10;
                }
                if (sY < 10) {
                    cSY = 10;
                }
                this.sX = sX;
                this.sY = cSY;
                this.eX = cEX;
                this.eY = eY;
                break;
            case 2:
                cSX = sX;
                cEY = eY;
                if (sX < 10) {
                    cSX = 10;
                }
                // Bottom-left corner: clamp sX to the left margin and eY to the bottom margin,
                // when height is known.
                if (height > 0 && eY > height - 10) {
                    cEY = height - 10;
                }
                this.sX = cSX;
                this.sY = sY;
                this.eX = eX;
                this.eY = cEY;
                break;
            case 3:
                cEY = eY;
                cEX = eX;
                // Bottom-right corner: clamp both end coordinates to the far margins, when the
                // bounds are known.
                if (width > 0 && eX > width - 10) {
                    cEX = width - 10;
                }
                if (height > 0 && eY > height - 10) {
                    cEY = height - 10;
                }
                this.sX = sX;
                this.sY = sY;
                this.eX = cEX;
                this.eY = cEY;
                break;
            default:
                break;
        }
    }

    /** 通过Touch事件移动View */
    private void moveByTouch(int x, int y) {
        Log.d(TAG, "moveByTouch: " + sX + " " + sY + " " + eX + " " + eY + "   " + coverWidth + "  " + coverHeight);
        int sl = x - memonyX;
        int st = y - memonyY;

        sX = sX + sl;
        sY = sY + st;
        if (sX < 10) {
            sX = 10;
        }
        if (sY < 10) {
            sY = 10;
        }
        eX = sX + coverWidth;
        eY = sY + coverHeight;

        if (width > 0 && eX > width - 10) {
            eX = width - 10;
            sX = width - 10 - coverWidth;
        }
        if (height > 0 && eY > height - 10) {
            eY = height - 10;
            sY = height - 10 - coverHeight;
        }
        // Moves the reference point so the next event applies only its own delta.
        this.memonyX = x;
        this.memonyY = y;
        Log.d(TAG, "moveByTouch: " + sX + " " + sY + " " + eX + " " + eY + "  " + coverWidth + "  " + coverHeight + "  " + sl + "   " + st);
    }

    /**
     * 通过Point事件移动View
     *
     * @param x x坐标
     * @param y y坐标
     * @see #nearbyPoint(int, int)
     */
    private void moveByPoint(int x, int y) {
        // The chosen corner follows the finger while the opposite corner stays fixed. If the box
        // would fall below 200 px or the finger crosses the fixed side, the corner snaps to 200 px
        // from it. Top-left example: eX 500, x 350 gives width 150, so x becomes 300.
        switch (pointPosition) {
            //左上角
            case 0:
                coverWidth = Math.abs(eX - x);
                coverHeight = Math.abs(eY - y);

                if (coverWidth < minWidth || x > eX) {
                    coverWidth = minWidth;
                    x = eX - minWidth;
                }
                if (coverHeight < minHeight || y > eY) {
                    coverHeight = minHeight;
                    y = eY - minHeight;
                }
                // Clamps the new top-left to the margin; the sizes are then read back from the
                // stored, clamped corners.
                refreshLocation(0, x, y, eX, eY);
                coverWidth = Math.abs(eX - sX);
                coverHeight = Math.abs(eY - sY);
                Log.d(TAG, "left-up: " + x + " " + y + " " + eX + " " + eY);
                Log.d(TAG, "left-up:  " + coverWidth + "   " + coverHeight);
                break;
            //右上角
            case 1:
                // Top-right: the width is measured from the fixed sX and the height from the fixed
                // eY.
                coverWidth = Math.abs(x - sX);
                coverHeight = Math.abs(eY - y);
                if (coverWidth < minWidth || x < sX) {
                    coverWidth = minWidth;
                    x = sX + minWidth;
                }
                if (coverHeight < minHeight || y > eY) {
                    coverHeight = minHeight;
                    y = eY - minHeight;
                }
                // Argument order is sX, new top, new right, eY.
                refreshLocation(1, sX, y, x, eY);
                coverWidth = Math.abs(eX - sX);
                coverHeight = Math.abs(eY - sY);
                Log.d(TAG, "right-up: " + sX + " " + y + " " + x + " " + eY);
                Log.d(TAG, "right-up:  " + coverWidth + "   " + coverHeight);
                break;
            //左下角
            case 2:
                // Bottom-left: the width is measured from the fixed eX and the height from the
                // fixed sY.
                coverWidth = Math.abs(eX - x);
                coverHeight = Math.abs(y - sY);
                if (coverWidth < minWidth || x > eX) {
                    coverWidth = minWidth;
                    x = eX - minWidth;
                }
                if (coverHeight < minHeight || y < sY) {
                    coverHeight = minHeight;
                    y = sY + minHeight;
                }
                // Argument order is new left, sY, eX, new bottom.
                refreshLocation(2, x, sY, eX, y);
                coverWidth = Math.abs(eX - sX);
                coverHeight = Math.abs(eY - sY);
                Log.d(TAG, "left-down: " + x + " " + sY + " " + eX + " " + y);
                Log.d(TAG, "left-down:  " + coverWidth + "   " + coverHeight);
                break;
            //右下角
            case 3:
                // Bottom-right: both sizes are measured from the fixed top-left.
                coverWidth = Math.abs(x - sX);
                coverHeight = Math.abs(y - sY);
                if (coverWidth < minWidth || x < sX) {
                    coverWidth = minWidth;
                    x = sX + minWidth;
                }
                if (coverHeight < minHeight || y < sY) {
                    coverHeight = minHeight;
                    y = sY + minHeight;
                }
                // Clamps the new bottom-right to the far margins when the bounds are known.
                refreshLocation(3, sX, sY, x, y);
                coverWidth = Math.abs(eX - sX);
                coverHeight = Math.abs(eY - sY);
                Log.d(TAG, "right-down: " + sX + " " + sY + " " + x + " " + y);
                Log.d(TAG, "right-down:  " + coverWidth + "   " + coverHeight);
                break;
            default:
                Log.d(TAG, "default");

                break;
        }
    }

    /**
     * Setting a listener makes onDraw report the rectangle on every frame.
     */
    public void setLocationListener(onLocationListener locationListener) {
        this.locationListener = locationListener;
    }

    public void setViewVisibilityListener(onSetViewVisibilityListener setViewVisibilityListener) {
        this.setViewVisibilityListener = setViewVisibilityListener;
    }

    /**
     * Called with the left, top, right and bottom coordinates after clamping.
     */
    public interface onLocationListener {
        void locationRect(int x1, int y1, int x2, int y2);
    }

    public interface onChangeLocationlistener {
        void locationChange(String s);
    }

    /**
     * 初始化VideoCropView的位置
     */
    public void setInitialPosition(int x1, int y1, int x2, int y2) {
        START_X = x1;
        START_Y = y1;
        coverWidth = x2 - x1;
        coverHeight = y2 - y1;

        if (coverWidth < 0) {
            coverWidth = x2;
        }
        if (coverHeight < 0) {
            coverHeight = y2;
        }
        sX = x1;
        sY = y1;
        eX = x2;
        eY = y2;
        Log.d(TAG, "setInitialPosition:  " + coverWidth + "   " + coverHeight);
        // invalidate, unlike postInvalidate, must be called on the UI thread.
        invalidate();
    }

    /**
     * 检查框的内部是否合法
     *
     * @param pressX
     * @param pressY
     * @return
     */
    private boolean checkLegalRect(int pressX, int pressY) {
        // True only when the press lies beyond 200 px on both axes; the 200 values are fixed here.
        int meSmartCanvasH = 200;
        int meSmartCanvasW = 200;
        return pressX > meSmartCanvasW && pressY > meSmartCanvasH;
    }

    /**
     * Hides other views during a move and shows them again on ACTION_UP.
     */
    public interface onSetViewVisibilityListener {
        void setViewINVISIBLE();

        void setViewVISIBLE();

    }
}
