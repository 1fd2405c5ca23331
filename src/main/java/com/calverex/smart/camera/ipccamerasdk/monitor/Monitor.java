/*
 * Renders decoded camera video frames and turns touch gestures into pan-tilt direction callbacks.
 * Frames arrive through receiveFrameYUVData. A frame is drawn only when its type matches the type
 * set by setType, or when that type is -1. Drawing uploads the Y, U and V planes, sets the
 * expected display size and reads the frame's SEI JSON to place or hide a tracking rectangle. In
 * the touch path, onTouch passes events to a GestureDetector and to a RockerTouchHelper. onScroll
 * sends one direction callback per drag, but only after the renderer has reported a border through
 * onMove. ACTION_UP then sends onCancel. The fields isBorder, direction and isPTZMoving carry that
 * drag state between these callbacks.
 */
package com.calverex.smart.camera.ipccamerasdk.monitor;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.camera.camerasdk.bean.ThingAudioFrameInfo;
import com.calverex.smart.camera.camerasdk.bean.ThingVideoFrameInfo;
import com.calverex.smart.camera.camerasdk.bean.ThingVideoSEIInfo;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorIOTCListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OnCameraGestureListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OnRenderDirectionCallback;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OnRenderZoomListener;
import com.calverex.smart.camera.middleware.CameraIotcListener;
import com.calverex.smart.camera.middleware.PositioningFrameView;
import com.calverex.smart.camera.middleware.RockerTouchHelper;
import com.calverex.smart.camera.utils.chaos.L;
import com.calverex.smart.ipc.yuv.monitor.YUVMonitorSurfaceView;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * Classes for monitoring
 */
public class Monitor extends YUVMonitorSurfaceView implements
        GestureDetector.OnGestureListener,
        GestureDetector.OnDoubleTapListener, IRegistorIOTCListener {

    private static final String TAG = "Monitor";
    /**
     * Threshold for the total drag from the down point, checked on either axis before onScroll
     * sends a direction.
     */
    private static final int SCROLL_DISTANCE = 150;
    private OnRenderDirectionCallback onRenderDirectionCallback;

    private CameraIotcListener mPositioningFrameCallback;
    final int defaultType = -1;
    /**
     * -1 accepts frames of every type; any other value accepts only frames whose getType() equals
     * it.
     */
    private int type = -1;

    /**
     * Set when onScroll sends a direction; cleared on ACTION_UP, after onCancel has been sent.
     */
    private boolean isPTZMoving ;//ptz  moving
    /**
     * Last direction sent: 0 left, 1 right, 2 up, 3 down, -1 none. It is reset on ACTION_DOWN and
     * after a move ends, so a new drag can send the same direction again.
     */
    private int direction = -1;
    private final GestureDetector gestureDetector;
    private final RockerTouchHelper rockerHelper;
    private MonitorClickCallback onCameraGestureListener;
    private OnRenderZoomListener zoomListener;

    public RockerAvailableDirection getRockerAvailableDirection(){
        return rockerHelper.availableDirection;
    }

    public boolean isRockMode(){
        // True only when an axis is available, the rocker is enabled and the helper is in its
        // armed state.
        return (rockerHelper.availableDirection != RockerAvailableDirection.NONE) && rockerHelper.enabled && (rockerHelper.state == RockerTouchHelper.STATE_ARMED);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending messages on the rocker helper's handler, so its delayed work does not run
        // after the view leaves the window.
        rockerHelper.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        super.onTouch(view, motionEvent);

        // The detector is skipped while the rocker is armed or two or more fingers are down, so a
        // pinch or a rocker drag does not also produce scroll directions.
        if (!(rockerHelper.state == RockerTouchHelper.STATE_ARMED) && (motionEvent.getPointerCount() < 2)) {
            gestureDetector.onTouchEvent(motionEvent);
        }

        // Without a direction callback the rocker helper receives no events.
        if (onRenderDirectionCallback != null) {
            rockerHelper.onTouchEvent(motionEvent);
        }

        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                // Only a drag that actually sent a direction produces onCancel and resets the drag
                // state.
                if (!isPTZMoving) return true;
                if (onRenderDirectionCallback == null) return true;
                onRenderDirectionCallback.onCancel();
                isBorder = false;
                isPTZMoving = false;
                direction = -1;
                return true;
            case MotionEvent.ACTION_DOWN:
                direction = -1;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_MOVE:
                return true;

        }

        // Actions not listed above, such as ACTION_CANCEL, return false.
        return false;
    }

    public void setOnRenderDirectionCallback(Object obj) {
        L.d(TAG, "set onRenderDirectionCallback");
        // The argument must be an OnRenderDirectionCallback, or the cast throws. The rocker helper
        // gets the same instance, so scroll and rocker input reach one listener.
        this.onRenderDirectionCallback = (OnRenderDirectionCallback) obj;
        this.rockerHelper.directionCallback = this.onRenderDirectionCallback;
    }

    /**
     * Example: (true, false, true, false) gives ALL, (false, true, false, true) gives NONE, and
     * (true, true, false, false) gives LR.
     */
    public void setPTZAvailableDirection(boolean left, boolean right, boolean top, boolean bottom) {
        // Only the left and top flags decide the available axes
        this.rockerHelper.availableDirection = left && top ? RockerAvailableDirection.ALL
                : left ? RockerAvailableDirection.LR : top ? RockerAvailableDirection.TB : RockerAvailableDirection.NONE;
    }

    public void setRockerEnabled(boolean rockEnable) {
        this.rockerHelper.enabled = rockEnable;
    }

    public Monitor(Context context) {
        this(context, null);
    }

    public Monitor(Context context, AttributeSet attribute) {
        super(context, attribute);
        // Scaling and double-click are enabled by default in the inherited config.
        getConfig().setScalable(true);
        getConfig().setSupportDoubleClick(true);
        gestureDetector = new GestureDetector(context, this);
        rockerHelper = new RockerTouchHelper(context);
    }

    /**
     * 0 means no gap is pending; otherwise it holds the time of the first frame that had no usable
     * SEI.
     */
    private long emptySEIInfoTime = 0;

    private void handleSeiInfo(ThingVideoFrameInfo thingVideoFrameInfo) {
        if (!TextUtils.isEmpty(thingVideoFrameInfo.seiInfo)) {
            setTrackingHideForTemp(false);
            try {
                ThingVideoSEIInfo thingVideoSEIInfo = JSONObject.parseObject(thingVideoFrameInfo.seiInfo, ThingVideoSEIInfo.class);
                // Follows agtx.iva.od[0].obj.rect. A missing level or an empty list throws, and
                // the catch below treats that like a frame with no SEI.
                ThingVideoSEIInfo.AgtxBean.IvaBean.OdBean od = thingVideoSEIInfo.getAgtx().getIva().getOd().get(0);
                List<Integer> rect = od.getObj().getRect();
                // The four entries are passed as left, top, width and height.
                setTrackingRect(rect.get(0), rect.get(1), rect.get(2), rect.get(3));
                emptySEIInfoTime = 0;
            } catch (Exception ex) {
                L.e(TAG, "SEI information analysis failed");
                if (emptySEIInfoTime == 0) {
                    emptySEIInfoTime = System.currentTimeMillis();
                }
            }
        } else {
            if (emptySEIInfoTime == 0) {
                emptySEIInfoTime = System.currentTimeMillis();
            }
        }
        // Example: the first frame without usable SEI arrives at t=1000 ms. At t=6001 the gap is
        // 5001 > 5000, so the rectangle is reset to the full frame and hidden. The timer then
        // clears, and the next gap starts a new 5 s wait.
        if (emptySEIInfoTime != 0 && (System.currentTimeMillis() - emptySEIInfoTime) > 5000) {
            setTrackingRect(0, 0, thingVideoFrameInfo.getWidth(), thingVideoFrameInfo.getHeight());
            setTrackingHideForTemp(true);
            emptySEIInfoTime = 0;
        }
    }

    private void setTrackingHideForTemp(boolean isHide) {
        mRenderer.setTrackingHideForTemp(isHide);
    }

    float mDistanceX;
    float mDistanceY;
    /**
     * Set by the renderer through onMove; only while it is true does a scroll become a pan-tilt
     * command.
     */
    private boolean isBorder;


    /**
     * Get the scaling factor of the current view
     */
    @Deprecated
    public float getScale() {
        return 0;
    }

    public int getType() {
        return type;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public void onMove(boolean _isBorder) {
        isBorder = _isBorder;
    }

    @Override
    public void onPositioningFrameUpdate(RectF rectF) {

        // The positioning callback must be a PositioningFrameView, because it is cast here and in
        // receiveFrameYUVData.
        if (mPositioningFrameCallback != null) {
            CameraIotcListener cameraIotcListener = mPositioningFrameCallback;
            ((PositioningFrameView) cameraIotcListener).updateFrameRect(rectF);
        }
        if (mPositioningFrameCallback != null) {
            CameraIotcListener cameraIotcListener = mPositioningFrameCallback;
            // The frame view becomes active above a 1.2 scale: 1.5 activates it, 1.0 does not.
            L.d("PositioningFrameView", "scale: " + this.getMScale());
            ((PositioningFrameView) cameraIotcListener).setActive(this.getMScale() > (float) 1.2);
        }

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (isBorder) {
            if (onRenderDirectionCallback == null) return false;
            // Measures the total displacement from the down event e1, not the per-call distanceX
            // and distanceY.
            mDistanceX = e2.getX() - e1.getX();
            mDistanceY = e2.getY() - e1.getY();
            // Example: a drag from (100,100) to (300,160) gives dx=200 and dy=60. Since 200 > 150
            // and |dx| > |dy| with dx > 0, onLeft is sent and direction becomes 0. A positive dy
            // (finger moving down) sends onUp.
            if ((Math.abs(mDistanceX) > SCROLL_DISTANCE) || (Math.abs(mDistanceY) > SCROLL_DISTANCE)) {
                if (Math.abs(mDistanceX) > Math.abs(mDistanceY)) {
                    if (mDistanceX > 0) {
                        // Repeating the current direction returns early, so each direction is sent
                        // once. Turning the drag the other way sends the new direction without an
                        // onCancel in between.
                        if (direction == 0) return false;
                        onRenderDirectionCallback.onLeft();
                        isPTZMoving = true;
                        direction = 0;
                    } else {
                        if (direction == 1) return false;
                        onRenderDirectionCallback.onRight();
                        isPTZMoving = true;
                        direction = 1;
                    }
                } else {
                    if (mDistanceY > 0) {
                        if (direction == 2) return false;
                        onRenderDirectionCallback.onUp();
                        isPTZMoving = true;
                        direction = 2;
                    } else {
                        if (direction == 3) return false;
                        onRenderDirectionCallback.onDown();
                        isPTZMoving = true;
                        direction = 3;
                    }
                }
            }
            // Both fields are recomputed on every call, so clearing them only leaves no stale
            // value.
            mDistanceX = 0;
            mDistanceY = 0;
        }
        return false;
    }

    @Override
    public void onSessionStatusChanged(Object sender, int sessionId, int errCode) {
        // Nothing is forwarded to the positioning frame callback
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Fires only once the detector rules out a double tap, so a double tap produces no click.
        if (onCameraGestureListener != null) {
            onCameraGestureListener.onClick();
        }
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onZoomFree(float freeStatus, float currentVideoScale) {
        if (zoomListener != null) {
            // Posts to the main looper, so the listener runs on the UI thread whatever thread the
            // renderer calls from.
            new Handler(Looper.getMainLooper()).post(() -> {
                zoomListener.onZoomFree(freeStatus, currentVideoScale);
                L.d(TAG, "freeStatus : " + freeStatus + ", currentVideoScale : " + currentVideoScale);
            });
        }
    }

    /**
     * Limits the type-mismatch log to 60 lines for the view's lifetime; it is never reset.
     */
    int mLogCount;

    //渲染视频
    @Override
    public void receiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, ThingVideoFrameInfo frameInfo, Object camera) {
        // Example: with type 1, a frame of type 2 goes to the else branch and is only logged.
        if (type == -1 || type == frameInfo.getType()) {
            // If any plane is null, nothing is drawn and no SEI is read, but the positioning frame
            // view still receives the frame.
            if (y != null && u != null && v != null) {
                updateFrameYUVData(y, u, v, frameInfo.getWidth(), frameInfo.getHeight());
                int scaleWidth = frameInfo.getShowWidth();
                int scaleHeight = frameInfo.getShowHeight();
                // Only when both show sizes are 0 is the decoded size used; a single 0 is passed
                // on as it is.
                if (scaleWidth == 0 && scaleHeight == 0) {
                    scaleWidth = frameInfo.getWidth();
                    scaleHeight = frameInfo.getHeight();
                }
                setExpectedVideoWH(scaleWidth, scaleHeight);
                handleSeiInfo(frameInfo);
            }
            if (mPositioningFrameCallback != null) {
                CameraIotcListener cameraIotcListener = mPositioningFrameCallback;
                ((PositioningFrameView) cameraIotcListener).receiveFrameYUVData(sessionId, y, u, v, frameInfo, camera);
            }
        } else {
            if (mLogCount < 60) {
                mLogCount++;
                L.e(TAG, "receiveFrameYUVData video frame type=" + frameInfo.getType() + " no match monitor type=" + type);
            }
        }
    }

    @Override
    public void receivePCMData(int sessionId, ByteBuffer pcm, ThingAudioFrameInfo frameInfo, Object camera) {
        // Audio is not forwarded to the positioning frame callback
    }

    public void setExpectedVideoWH(int videoWidth, int videoHeight) {
        mRenderer.setExpectedVideoWH(videoWidth, videoHeight);
    }

    @Deprecated
    public void setFullScale() {
        // A landscape view fits the width; a square or portrait view fits the height.
        if (getWidth() > getHeight()) {
            scaleToFitWidth();
        } else {
            scaleToFitHeight();
        }
    }

    @Deprecated
    public void setOnCameraGestureListener(Object obj) {
        if (obj instanceof OnCameraGestureListener) {
            // Adapts the gesture listener's onActionUp into a MonitorClickCallback, replacing any
            // click listener set before. Other argument types are ignored.
            setOnMonitorClickListener(((OnCameraGestureListener) obj)::onActionUp);
        }
    }

    public void setOnMonitorClickListener(MonitorClickCallback listener) {
        onCameraGestureListener = listener;
    }

    public void setPositioningFrameCallback(CameraIotcListener cameraIotcListener) {
        this.mPositioningFrameCallback = cameraIotcListener;
    }

    public void setScaleFactor(float scaleFactor) {
        L.d(TAG, "scaleFactor: " + scaleFactor);
        // -1 fits the width and -2 fits the height. A value within 0.01 of 1 (e.g. 0.995) goes to
        // the renderer with the view centre as pivot. Any other value goes to setMScale.
        if (scaleFactor == -1) {
            scaleToFitWidth();
        } else if (scaleFactor == -2) {
            scaleToFitHeight();
        } else if (Math.abs(scaleFactor - 1) < 0.01f) {
            mRenderer.setScaleFactor(scaleFactor, new PointF(getWidth() / 2f, getHeight() / 2f));
        } else {
            setMScale(scaleFactor);
        }
    }

    /**
     * set show mode
     * Set the video to full screen or full-width
     * 1 full-height
     * 0 full-width
     *
     * @param showMode show mode
     */
    @Deprecated
    public void setShowMode(int showMode) {
        // Values other than 0 and 1 change nothing.
        if (showMode == 0) {
            scaleToFitWidth();
        } else if (showMode == 1) {
            scaleToFitHeight();
        }
    }

    public void setTrackingRect(int left, int top, int width, int height) {
        mRenderer.setTrackingRect(left, top, width, height);
    }

    public void setTrackingStatus(boolean status) {
        mRenderer.setTrackingStatus(status);
    }

    public void setType(int type) {
        // The new type applies from the next frame that reaches receiveFrameYUVData.
        this.type = type;
    }

    public void setZoomListener(OnRenderZoomListener listener) {
        zoomListener = listener;
    }
}
