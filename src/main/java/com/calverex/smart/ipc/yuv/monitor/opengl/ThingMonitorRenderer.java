/*
 * Draws YUV video frames on a GLSurfaceView, with pinch zoom, drag, double-tap zoom, rotation and
 * an animated tracking box. A producer thread hands planes to updateFrameYUVData, which copies
 * them into buffers this class owns; the contents are guarded by dataLock. The GL thread's
 * onDrawFrame copies the shared state under fieldLock and rebuilds the projection through
 * setViewport when the video size or surface changed. It then moves the tracking box, draws
 * through GLProgram and reports a positioning frame. Touch input and the public setters change the
 * same VaryTools transform under fieldLock and report through OnRenderCallback. onSurfaceCreated
 * must run before any frame is drawn, and surfaceDestroyed makes later frames be dropped until it
 * runs again.
 */
package com.calverex.smart.ipc.yuv.monitor.opengl;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.calverex.smart.ipc.yuv.monitor.api.MonitorConfig;
import com.calverex.smart.ipc.yuv.monitor.utils.DoubleClickCheck;
import com.calverex.smart.ipc.yuv.monitor.utils.VaryTools;
import com.calverex.smart.ipc.yuv.monitor.utils.log.L;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ThingMonitorRenderer implements GLSurfaceView.Renderer {
    private static final String TAG = "ThingMonitorRenderer";
    /**
     * Largest change, in normalized texture units, that the tracking box's width and height may
     * take in one drawn frame.
     */
    private static final float SEI_SIZE_INCREMENT = 0.02f;
    /**
     * Largest distance, in normalized units, that the tracking box's center may move in one drawn
     * frame.
     */
    private static final float SEI_DIS_INCREMENT = 0.01f;
    private static final int NONE = 0;
    private static final int DRAG = 1;
    static final int ZOOM = 2;
    /**
     * Used twice: as the longest press that still counts as a click, and as the longest gap
     * between two clicks that makes a double tap.
     */
    private static final int CLICK_DURATION_TIME =
            ViewConfiguration.getDoubleTapTimeout();

    private GLProgram glProgram;
    /**
     * 0 means the display rotation decides portrait or landscape; 2 forces portrait and any other
     * nonzero value forces landscape.
     */
    private int orientation = 0;
    private boolean mViewChange = false; // 视图是否改变

    private boolean isOrientationChanged; // 是否横竖屏切换
    private boolean isCustomScaleMode; // 是否自定义缩放模式
    private float customScale; // 自定义缩放大小

    private float firstScale = 0; // 初始缩放大小
    private float rotateAngle; // 旋转角度
    private float scaleMultipleWidthFull; // 宽自适应全屏时的倍率
    private float scaleMultipleHeightFull; // 高自适应全屏时的倍率
    private float mCurrentScale = 1.0f; // 已经应用的有效的缩放倍率(用了绘制，不用于其他计算)
    private boolean surfaceChanged = false; // surface是否改变
    /**
     * Scale mode: -1 resolves to scaleMultipleWidthFull, -2 resolves to scaleMultipleHeightFull,
     * and any other value is a custom factor set through setScaleFactor.
     */
    private float mScaleMode = -1;
    /**
     * Stays -1 until onSurfaceChanged supplies the real size; setViewport only skips sizes of
     * exactly 0.
     */
    private int mViewWidth = -1;
    private int mViewHeight = -1;

    /**
     * When positive and different from the rounded video aspect ratio, setViewport uses this ratio
     * in place of the one computed from the frame size.
     */
    private float expectedScale = 0; // 期望缩放比例，用来区分传入大小和真实大小有一个倍率关系，这个时候，需要在保持长宽比的情况下缩放到期望的大小
    private boolean isRotate = false;

    /**
     * Target box in normalized video coordinates (0 to 1). It is created lazily by
     * setTrackingRect, and only while tracking is on.
     */
    private RectF mTrackingRect = null;
    private boolean isTracking = false;
    private boolean isPortrait;
    private MonitorConfig config = new MonitorConfig();

    private long trackAnimationStartTime = 0;
    private RectF mOriginRect;
    private boolean isTrackingHideForTemp;

    private boolean isTrackAnimating = false;
    private boolean enterTracking = false;
    /**
     * Reusable rectangles, so the per-frame tracking code allocates nothing on the GL thread.
     */
    private final RectF mAnimatingRect = new RectF();
    private final RectF mSEICurRect = new RectF();
    private final RectF mSEIIncRect = new RectF();
    private final RectF positioningRect = new RectF();

    private final VaryTools varyTools;
    private OnRenderCallback mCallback;
    private final Context mContext;

    public ThingMonitorRenderer(Context context) {
        mContext = context;
        varyTools = new VaryTools();
    }

    public ThingMonitorRenderer() {
        this(null);
    }

    /**
     * Zero means there is no frame to draw, either before the first frame or after
     * surfaceDestroyed; onDrawFrame then returns before drawing.
     */
    private volatile int mVideoWidth;
    private volatile int mVideoHeight;


    /**
     * 接口注册
     */
    public void registorRenderCallback(OnRenderCallback callback) {
        mCallback = callback;
    }


    public void setConfig(MonitorConfig config) {
        this.config = config;
    }

    public MonitorConfig getConfig() {
        return this.config;
    }


    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Runs on the GL thread with a fresh context, so the program is rebuilt each time and the
        // old GL objects are not reused.
        glProgram = new GLProgram();
        glProgram.buildProgram();
        synchronized (fieldLock) {
            // Clearing the flag lets updateFrameYUVData accept frames again after an earlier
            // surfaceDestroyed.
            this.isDestroy = false;
        }
        this.isPortrait = isPortrait();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        synchronized (fieldLock) {
            L.i(TAG, "onSurfaceChanged: " + width + " / " + height);
            mViewWidth = width;
            mViewHeight = height;
            // Makes the next onDrawFrame run setViewport even when the video size is unchanged.
            surfaceChanged = true;
            gl.glViewport(0, 0, width, height);
            // Comparing with the stored value catches a portrait/landscape switch; setViewport
            // then resets the scale mode even in custom mode.
            if (isPortrait != isPortrait()) {
                isOrientationChanged = true;
                isPortrait = isPortrait();
                L.i(TAG, "onSurfaceChanged: isOrientationChanged " + isPortrait);
            }
            // Re-applies the mode with the old fill multipliers; setViewport recomputes them on
            // the next frame and applies the mode again.
            setScaleFactorSelf(mScaleMode);
        }
    }

    public void setExpectedVideoWH(int width, int height) {
    }

    private ByteBuffer yBuffer;
    private ByteBuffer uBuffer;
    private ByteBuffer vBuffer;
    private volatile boolean isDestroy;


    public void surfaceDestroyed() {
        synchronized (fieldLock) {
            // Checked under fieldLock by updateFrameYUVData, so frames that arrive after this
            // point are dropped instead of refilling the cleared buffers.
            isDestroy = true;
            mVideoHeight = 0;
            mVideoWidth = 0;
            yBuffer = null;
            uBuffer = null;
            vBuffer = null;
            mCurrentScale = 1.0f;
            // With mCurrentScale at 1 this resets the VaryTools scale to 1 (clamped to the
            // configured min/max), unless firstScale is still 0.
            scale(1f);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        int videoWidth, videoHeight;
        boolean tracking, trackingHideForTemp;
        ByteBuffer y;
        ByteBuffer u;
        ByteBuffer v;
        float[] mfinalMatrix;
        // Everything the draw needs is copied under fieldLock so that the GL draw itself runs
        // outside the lock. The buffer contents are then protected by dataLock, which is passed on
        // to drawFrame.
        synchronized (fieldLock) {
            videoWidth = mVideoWidth;
            videoHeight = mVideoHeight;
            tracking = isTracking;
            trackingHideForTemp = isTrackingHideForTemp;
            y = yBuffer;
            u = uBuffer;
            v = vBuffer;

            // Runs before the size check, but it makes its own zero checks and only does work when
            // the view or surface changed.
            setViewport();

            if (videoWidth == 0 || videoHeight == 0) {
                return;
            }
            checkFeatureTracking();
            mfinalMatrix = varyTools.getFinalMatrix();
            if (isRotate) {
                // Rotation is applied to the matrix used for drawing, here and in setViewport, in
                // the opposite direction of rotateAngle.
                Matrix.rotateM(mfinalMatrix, 0, -1 * rotateAngle, 0f, 0f, 1f); // 注意反方向
            }
        }
        glProgram.drawFrame(y, u, v, videoWidth, videoHeight, mfinalMatrix, tracking, trackingHideForTemp, dataLock);
        calculatePositioningFrame();
    }

    private void calculatePositioningFrame() {
        float[] matrixCurrent;
        synchronized (fieldLock) {
            matrixCurrent = varyTools.getMatrixCurrent();
        }
        // Starts from a fixed centered square in normalized coordinates and shifts it by the
        // current pan, so the callback receives the visible area's position.
        positioningRect.set(0.258f, 0.258f, 0.742f, 0.742f);
        // Elements 12 and 13 of the column-major matrix are the translation and elements 0 and 5
        // are the scale, so dividing removes the zoom. Example: [12]=0.4 and [0]=2 give translateX
        // 0.2, which moves the rect left by 0.1.
        float translateX = matrixCurrent[12] / matrixCurrent[0];
        float translateY = matrixCurrent[13] / matrixCurrent[5];
        // 直接取变换矩阵中给客户视图变化的参数，窗口中心点偏移是向量translateX，实际等效相反数的中心点偏移，所以是-
        positioningRect.offset(-translateX / 2, translateY / 2);
        if (mCallback != null) {
            // Called on the GL thread for every drawn frame with the same RectF instance, so a
            // receiver that keeps the rect must copy it.
            mCallback.onPositioningFrameUpdate(positioningRect);
        }
    }

    /**
     * 屏幕清空
     */
    public void clearRenderer() {
        // GLES20 calls act on the context current on the calling thread, so this only has an
        // effect on the GL thread. The clear color set here applies to the next clear, not this
        // one.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glClearColor(0f, 0f, 0f, 0f);
    }

    private boolean isPortrait() {
        // A forced orientation takes priority over the display.
        if (orientation != 0) {
            return orientation == 2;
        }

        if (mContext != null) {
            WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // Rotations 0 and 180 count as portrait, and 90 and 270 as landscape.
            return display.getRotation() != Surface.ROTATION_90 && display.getRotation() != Surface.ROTATION_270;
        }

        // 备份逻辑上面判断不出来, 直接返回竖屏
        return true;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        // Updating isPortrait here means a later onSurfaceChanged does not treat this switch as an
        // orientation change.
        isPortrait = isPortrait();
    }

    /**
     * 设置视图窗口，主要是通过窗口的宽高比例与视频资源的宽高比例
     */
    private void setViewport() {
        // Reads the shared fields directly; its only caller, onDrawFrame, already holds fieldLock.
        int videoWidth = mVideoWidth;
        int videoHeight = mVideoHeight;
        int viewWidth = mViewWidth;
        int viewHeight = mViewHeight;
        if (videoWidth == 0) {
            return;
        }
        if (videoHeight == 0) {
            return;
        }
        if (viewWidth == 0) {
            return;
        }
        if (viewHeight == 0) {
            return;
        }
        // The projection is only rebuilt after a video size change or a surface change; later
        // frames reuse the matrices already set.
        if (!mViewChange && !surfaceChanged) {
            return;
        }

        L.i(TAG, "setViewport: videoWidth/videoHeight=" + videoWidth + "/" + videoHeight
                +", viewWidth/viewHeight=" + viewWidth + "/" + viewHeight
                +", expectedScale=" + expectedScale
                +", rotateAngle=" + rotateAngle);
        // Rounded to two decimals by m2, so 1920x1080 gives 1.78.
        float ratioVideo = m2(videoWidth / (float)videoHeight);
        if (expectedScale > 0 && expectedScale != ratioVideo) {
            ratioVideo = expectedScale;
        }
        float ratioView;
        if (viewWidth > viewHeight) {
            // ratioView is always long side over short side, so it is at least 1. A 1080x2340 view
            // gives 2.17.
            ratioView = m2(viewWidth / (float) viewHeight);
        } else {
            ratioView = m2(viewHeight / (float) viewWidth);
        }

        // 视频旋转90度后，宽高替换了
        int rotateZeroBasedTime = (int) rotateAngle / 90 %2;

        if (viewHeight > viewWidth) {
            if (isRotate && rotateZeroBasedTime == 1) {
                // 横屏（现实里面是纵向的）
                float ratioVideoViewWidthFull = m2(viewWidth / (float)viewHeight);
                float ratioVideoVideoHeightFull = m2(1f / ratioVideo);
                if (ratioVideoViewWidthFull >= ratioVideoVideoHeightFull) {
                    float full = ratioVideoViewWidthFull/ratioVideoVideoHeightFull;
                    varyTools.ortho(-full, full, -1f, 1f, -1f, 1f);
                    firstScale = full;
                    scaleMultipleWidthFull = full;
                    scaleMultipleHeightFull = 1f;
                    // A custom zoom keeps its mode on plain resizes; only an orientation change or
                    // non-custom mode resets it.
                    if (!isCustomScaleMode || isOrientationChanged) {
                        mScaleMode = -2f;
                    }
                } else {
                    float full = ratioVideoVideoHeightFull/ratioVideoViewWidthFull;
                    varyTools.ortho(-1f, 1f, -full, full, -1f, 1f);
                    firstScale = full;
                    scaleMultipleWidthFull = 1f;
                    scaleMultipleHeightFull = full;
                    if (!isCustomScaleMode || isOrientationChanged) {
                        mScaleMode = -1f;
                    }
                }
            } else {
                if (ratioVideo >= 1f) {
                    //全屏-世界坐标系是全屏的
                    varyTools.ortho(-1f, 1f, -(ratioVideo * ratioView), ratioVideo * ratioView, -1f, 1f);
                    firstScale = ratioVideo * ratioView;
                    scaleMultipleWidthFull = 1f;
                    scaleMultipleHeightFull = ratioVideo * ratioView;
                    if (!isCustomScaleMode || isOrientationChanged) {
                        mScaleMode = -1f;
                    }
                } else {
                    //竖屏--适应手机屏幕
                    float full = 1f / ratioVideo;
                    if (ratioView >= full) {
                        varyTools.ortho(-1f, 1f, -(ratioView) / (full), ratioView / (full), -1f, 1f);
                        firstScale = (1.0f / full) * ratioView;
                        scaleMultipleWidthFull = 1f;
                        scaleMultipleHeightFull = (1.0f / full) * ratioView;
                        if (!isCustomScaleMode || isOrientationChanged) {
                            mScaleMode = -1f;
                        }
                    } else {
                        varyTools.ortho(-full / ratioView, full / ratioView, -1f, 1f, -1f, 1f);
                        firstScale = (1.0f / ratioView) * full;
                        scaleMultipleWidthFull = (1.0f / ratioView) * full;
                        scaleMultipleHeightFull = 1f;
                        if (!isCustomScaleMode || isOrientationChanged) {
                            mScaleMode = -2f;
                        }
                    }
                }
            }
        } else {
            if (isRotate && rotateZeroBasedTime == 1) {
                // In landscape, a quarter-turn rotation swaps the video's sides, so the inverted
                // ratio is compared with the view.
                ratioVideo = 1 / ratioVideo;
                ratioVideo = m2(ratioVideo);
            }
            //横屏
            if (ratioView >= ratioVideo) {
                // The view is wider than the video, so the horizontal range grows. Example:
                // 2.17/1.78 ≈ 1.22, which becomes both firstScale and the zoom that fills the
                // width.
                varyTools.ortho(-ratioView / ratioVideo, ratioView / ratioVideo, -1f, 1f, -1f, 1f);
                // The only branch that writes mCurrentScale directly, here to the inverse of the
                // fill multiplier (about 0.82 in the example).
                mCurrentScale = (1f / ratioView) * ratioVideo;
                firstScale = 1f / mCurrentScale;
                scaleMultipleWidthFull = firstScale;
                scaleMultipleHeightFull = 1f;
                if (!isCustomScaleMode || isOrientationChanged) {
                    mScaleMode = -2f;
                }
            } else {
                if (!isCustomScaleMode || isOrientationChanged) {
                    mScaleMode = -1f;
                }
                varyTools.ortho(-1f, 1f, -ratioVideo / ratioView, ratioVideo / ratioView, -1f, 1f);
                scaleMultipleWidthFull = 1f;
                scaleMultipleHeightFull = ratioVideo * (1f / ratioView);
                firstScale = ratioVideo * (1f / ratioView);
            }
        }
        L.i(TAG, "setViewport: mScaleMode="+mScaleMode +", scaleMultipleWidthFull="+scaleMultipleWidthFull +", scaleMultipleHeightFull="+scaleMultipleHeightFull);
        // Both flags are cleared so later frames skip the rebuild until the next size or surface
        // change.
        surfaceChanged = false;
        isOrientationChanged = false;

        // The camera at z=1 looks at the origin with +Y up. The resulting matrix, rotated if
        // needed, is stored as VaryTools' starting matrix before the scale is applied.
        varyTools.setCamera(0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f);
        float[] finalMatrix = varyTools.getFinalMatrix();
        if (isRotate) {
            Matrix.rotateM(finalMatrix, 0, -1 * rotateAngle, 0f, 0f, 1f); // 注意反方向
        }
        varyTools.setFirstMatrixCurrent(finalMatrix);

        // Re-applies the current mode with the new fill multipliers, so a fill mode keeps filling
        // after a resize.
        setScaleFactorSelf(mScaleMode);

        mViewChange = false;
    }

    /**
     * 传入YUV数据并且刷新缓存空间
     */
    protected void updateVideoSize(int width, int height) {
        if (width > 0 && height > 0) {
            if (width != mVideoWidth || height != mVideoHeight) {
                L.i(TAG, "videoSize changed width: " + width + " height: " + height);
                mVideoWidth = width;
                mVideoHeight = height;
                mViewChange = true;
                // The Y plane has width × height bytes and the U and V planes a quarter each, the
                // 4:2:0 layout. 1920x1080 gives 2073600 and 518400 bytes.
                int y_size = width * 4 / 4 * (height * 4 / 4);
                int u_size = y_size / 4;
                yBuffer = ByteBuffer.allocate(y_size);
                uBuffer = ByteBuffer.allocate(u_size);
                vBuffer = ByteBuffer.allocate(u_size);
            }
        } else {
            L.e(TAG, "illegal video size");
        }
    }

    /**
     * dataLock guards the contents of the three plane buffers between the copy here and the read
     * in drawFrame. fieldLock guards all other shared state.
     */
    private final Object dataLock = new Object();
    private final Object fieldLock = new Object();

    public void updateFrameYUVData(final ByteBuffer srcY, final ByteBuffer srcU, final ByteBuffer srcV, int width, int height) {
        // Checked before taking any lock, so oversized frames are rejected without waiting for the
        // GL thread.
        if (width * height > 15000000) {
            L.e(TAG, "illegal video size: pixel>15000000");
            return;
        }
        synchronized (fieldLock) {
            if (isDestroy) {
                return;
            }
            if (width <= 0 || height <= 0) {
                L.e(TAG, "illegal video size");
                return;
            }
            if (width != mVideoWidth || height != mVideoHeight) {
                L.i(TAG, "videoSize changed width: " + width + " height: " + height);
                mVideoWidth = width;
                mVideoHeight = height;
                mViewChange = true;
                // New buffers take their sizes from the source capacities, not from width ×
                // height. Later frames of the same size must fit, or the put in cloneBuffer
                // throws, which the catch below logs, dropping the frame.
                yBuffer = ByteBuffer.allocate(srcY.capacity());

                uBuffer = ByteBuffer.allocate(srcU.capacity());

                vBuffer = ByteBuffer.allocate(srcV.capacity());
            }
        }
        // The copy takes only dataLock, so the GL thread can keep reading state under fieldLock
        // while a frame is copied.
        try {
            synchronized (dataLock) {
                final ByteBuffer destY = yBuffer;
                final ByteBuffer destU = uBuffer;
                final ByteBuffer destV = vBuffer;
                // Buffers are only set to null by surfaceDestroyed, so this catches a destroy that
                // happens between the two locked sections.
                if (destY == null || destU == null || destV == null) {
                    mViewChange = false;
                    L.i(TAG, "render return");
                    return;
                }
                cloneBuffer(destY, srcY);
                cloneBuffer(destU, srcU);
                cloneBuffer(destV, srcV);
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.i(TAG, "BufferUnderflowException: " + e);
        }
    }

    private void cloneBuffer(ByteBuffer dest, ByteBuffer src) {
        if (dest == null || src == null) {
            L.e(TAG, "cloneBuffer params is illegal");
            return;
        }
        dest.clear();
        // The source is read from position 0 up to its limit and then rewound again, so the
        // caller's buffer ends at position 0.
        src.rewind();
        dest.put(src);
        src.rewind();
        // Flip leaves dest readable from 0 to the number of bytes copied.
        dest.flip();
    }


    public void setTrackingRect(int left, int top, int right, int bottom) {
        int vWidth, vHeight;
        synchronized (fieldLock) {
            // Boxes are ignored while tracking is off, and the rect is only created once tracking
            // is on.
            if (!isTracking) {
                return;
            }

            if (mTrackingRect == null) {
                mTrackingRect = new RectF();
            }
            vWidth = mVideoWidth;
            vHeight = mVideoHeight;
        }

        float centerX = (left + right) / 2f;
        float centerY = (top + bottom) / 2f;
        // Despite the names, w is the box's vertical size (1.3 × target height) and h its
        // horizontal size, chosen so the box keeps the video's aspect ratio. Example: 1920x1080
        // video, top 400, bottom 600: w=260, h≈462.2.
        float w = (bottom - top) * 1.3f; // 跟随框上下扩大1.3倍
        float h = (float) vWidth / vHeight * w;
        // A box larger than the frame in either direction falls back to the whole frame.
        if (w > vHeight || h > vWidth) {
            setTrackRect(0, 0f, 1, 1);
        } else {
            float hw = h / 2;
            // The center is clamped so the box stays inside the frame before it is converted to
            // 0–1 coordinates.
            centerX = Math.max(centerX, hw);
            centerX = Math.min(centerX, vWidth - hw);
            float hh = w / 2;
            centerY = Math.max(centerY, hh);
            centerY = Math.min(centerY, vHeight - hh);
            setTrackRect((centerX - hw) / vWidth, (centerY - hh) / vHeight, (centerX + hw) / vWidth, (centerY + hh) / vHeight);
        }

    }


    private int mPinchedMode = NONE;
    private float mOrigDist;
    private long mLastZoomTime;
    /**
     * Set once a pinch move has been handled. ACTION_POINTER_UP reports the final zoom only when
     * it is set.
     */
    private boolean zoomSign;

    /**
     * Touch points are kept in OpenGL coordinates (-1 to 1, y up).
     */
    PointF zoomCenterPoint = new PointF();
    PointF downPoint = new PointF();
    PointF currentPoint = new PointF();
    private long touchDownTime = -1;
    private long lastSingleClickTime = -1;

    private final DoubleClickCheck doubleClickCheck = new DoubleClickCheck(500);

    public void processTouchEvent(MotionEvent event) {
        synchronized (fieldLock) {
            // Every event first updates currentPoint, and the branches below use it.
            toOpenGLCoordinate(currentPoint, event.getX(), event.getY());
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            // Any event other than a move or a pointer release ends the current pinch sequence.
            if (action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_POINTER_UP) {
                zoomSign = false;
            }

            switch (action) {
                case MotionEvent.ACTION_UP:
                    long currentClickTime = System.currentTimeMillis();
                    long delta = currentClickTime - touchDownTime;
                    //判断是否为click事件
                    if (delta <= CLICK_DURATION_TIME && config.isSupportDoubleClick()) {
                        delta = currentClickTime - lastSingleClickTime;
                        //判断是否为双击事件
                        if (delta <= CLICK_DURATION_TIME) {
                            if (doubleClickCheck.isValid()) {
                                setOnDoubleTap(currentPoint);
                            }
                            lastSingleClickTime = -1;
                            touchDownTime = -1;
                        } else {
                            lastSingleClickTime = currentClickTime;
                        }
                    }
                    if (mCallback != null) {
                        mCallback.onRender();
                    }
                    mPinchedMode = NONE;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    if (mCallback != null && mPinchedMode == ZOOM && zoomSign) {
                        mCallback.onZoomFree(mCurrentScale, mCurrentScale);
                    }
                    mPinchedMode = NONE;
                    if (mCallback != null) {
                        mCallback.onRender();
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    mPinchedMode = DRAG;
                    downPoint.set(currentPoint);
                    touchDownTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    float newDist = spacing(event);
                    // The distance and midpoint are only recorded when the fingers are more than
                    // 10 px apart. Zoom mode is still entered, and then the previous mOrigDist is
                    // used.
                    if (newDist > 10.0f) {
                        mPinchedMode = ZOOM;
                        mOrigDist = newDist;
                        toOpenGLCoordinate(zoomCenterPoint, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                        L.d("IOTCamera", "Action_Pointer_Down -> origDist(" + mOrigDist + ")");
                    }
                    mPinchedMode = ZOOM;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mPinchedMode == ZOOM) {
                        // Moves are limited to about 30 per second (33 ms). Returning here also
                        // skips onRender and leaves downPoint unchanged.
                        if (System.currentTimeMillis() - mLastZoomTime < 1000 / 30) {
                            return;
                        }
                        if (event.getPointerCount() == 1) {
                            // A single pointer left in zoom mode leaves the switch without a
                            // render or a downPoint update.
                            break;
                        }
                        newDist = spacing(event);// 计算当前两根手指的距离
                        // 如果连续两点距离大于10，则判定为多点模式
                        if (newDist > 10f && Math.abs(newDist - mOrigDist) > 10) {
                            // Only changes of more than 10 px are applied, each relative to the
                            // last applied distance. Example: 200 px to 240 px multiplies the
                            // scale by 1.2.
                            float scale = newDist / mOrigDist;
                            mCurrentScale *= scale;
                            mOrigDist = newDist;
                            //计算缩放后，调整Translate保证缩放效果
                            scale(scale, zoomCenterPoint);
                            if (mCallback != null) {
                                mCallback.onZoomFree(mCurrentScale, mCurrentScale);
                            }
                        }
                        zoomSign = true;
                        L.d("IOTCamera", "newDist(" + newDist + ") / origDist(" + mOrigDist + ") = zoom scale(" + mCurrentScale + ")");
                        mLastZoomTime = System.currentTimeMillis();
                    } else if (mPinchedMode == DRAG) {
                        if (System.currentTimeMillis() - mLastZoomTime < 1000 / 30) {
                            return;
                        }
                        if (downPoint.equals(currentPoint)) {
                            return;
                        }
                        //拖拽效果--
                        float dx = currentPoint.x - downPoint.x;
                        float dy = currentPoint.y - downPoint.y;
                        boolean move = varyTools.translate(dx, dy, 0f);
                        if (mCallback != null) {
                            mCallback.onMove(move);
                        }
                    }
                    if (mCallback != null) {
                        mCallback.onRender();
                    }
                    downPoint.set(currentPoint);
                    break;
            }
        }
    }

    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        // Pixel distance between the first two pointers; callers make sure two pointers exist.
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 开启缩放新逻辑，保持中心点不变
     */
    private void scale(float customScale, PointF centerPointF) {
        synchronized (fieldLock) {
            if (!config.isScalable()) {
                return;
            }
            // The scale is captured before the change so the correction below can use the ratio.
            float[] scaleBefore = varyTools.getScale();
            scale(customScale);
            // Moves the picture so the pinch center stays in place: the shift is -(ratio-1) ×
            // (center - translation). Example: scale 1 to 2, center x 0.5, translation 0 gives a
            // shift of -0.5.
            float scaleX = -((varyTools.getScale()[0] / scaleBefore[0] - 1f) * (centerPointF.x - varyTools.getTranslate()[0]));
            float scaleY = -((varyTools.getScale()[1] / scaleBefore[1] - 1f) * (centerPointF.y - varyTools.getTranslate()[1]));
            varyTools.translate(scaleX, scaleY, 0f);
            // A pinch leaves custom mode, so the next setViewport may reset the scale mode.
            isCustomScaleMode = false;
        }
    }


    private void setOnDoubleTap(final PointF centerPointF) {
        synchronized (fieldLock) {
            if (!config.isScalable()) {
                return;
            }
            isCustomScaleMode = false;
            // Toggles between zoomed in and the base scale. Zooming in uses whichever fill
            // multiplier applies, so the video fills the other dimension.
            if (mCurrentScale > 1.0f) {
                mCurrentScale = 1.0f;
                mScaleMode = scaleMultipleWidthFull > 1f ? -2f : -1f;
            } else {
                if (scaleMultipleWidthFull > 1f) {
                    mScaleMode = -1f;
                    mCurrentScale = scaleMultipleWidthFull;
                } else {
                    mScaleMode = -2f;
                    mCurrentScale = scaleMultipleHeightFull;
                }
            }

            if (mCallback != null) {
                mCallback.onZoomFree(mScaleMode, mCurrentScale);
            }

            if (centerPointF != null) {
                ValueAnimator valueAnimatorTranslate = ValueAnimator.ofFloat(0.00f, 1.00f).setDuration(300);
                valueAnimatorTranslate.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    // Captured when the listener is built, at the time of the tap, so every
                    // animation step interpolates from the starting scale and translation.
                    final float[] lastTranslate = varyTools.getTranslate();
                    final float[] lastScale = varyTools.getScale();

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        float animScale;
                        synchronized (fieldLock) {
                            animScale = lastScale[0] + (mCurrentScale - lastScale[0]) * value;
                            // Zooming in keeps the tap point fixed, with the same correction as
                            // scale(float, PointF). Zooming back to 1 instead moves the
                            // translation toward zero by passing the difference from the current
                            // offset.
                            if (mCurrentScale != 1.0f) {
                                float[] scaleBefore = varyTools.getScale();
                                varyTools.scale(animScale, animScale, 0);
                                float scaleX = -((varyTools.getScale()[0] / scaleBefore[0] - 1f) * (centerPointF.x - varyTools.getTranslate()[0]));
                                float scaleY = -((varyTools.getScale()[1] / scaleBefore[1] - 1f) * (centerPointF.y - varyTools.getTranslate()[1]));
                                varyTools.translate(scaleX, scaleY, 0f);
                            } else {
                                varyTools.scale(animScale, animScale, 0);
                                // At value 1 the target translation is zero, so the pan is fully
                                // removed when the animation ends.
                                varyTools.translate(lastTranslate[0] * (1 - value) - varyTools.getTranslate()[0]
                                        , lastTranslate[1] * (1 - value) - varyTools.getTranslate()[1], 0);
                            }
                        }
                        if (mCallback != null) {
                            mCallback.onRender();
                        }
                    }
                });
                valueAnimatorTranslate.start();
            } else {
                varyTools.scale(mCurrentScale, mCurrentScale, 0);
            }
        }
    }


    private void toOpenGLCoordinate(PointF openGLCoordinate, float touchX, float touchY) {
        synchronized (fieldLock) {
            /*
              将触摸屏圆点的坐标系中的值，应该事先变换为正中心为圆点的坐标系中的值N1，同时要从OpenGL坐标系的把Y值反转一下
             */
            openGLCoordinate.x = touchX / mViewWidth * 2.0f - 1.0f;
            openGLCoordinate.y = -(touchY / mViewHeight * 2.0f - 1.0f);
        }
    }

    private void scale(float scale) {
        if (!config.isScalable()) {
            return;
        }

        // The argument is mostly ignored: the applied factor is mCurrentScale clamped to the
        // configured min/max. Callers that zoom therefore update mCurrentScale first.
        float finalScale = Math.max(Math.min(mCurrentScale, config.getMaxScaleFactor()), config.getMinScaleFactor());
        // The first call while firstScale is still 0 records the argument as firstScale and resets
        // the scale to 1.
        if (firstScale == 0f && scale > 0) {
            firstScale = scale;
            varyTools.scale(1f, 1f, 0f);
            scale = 1;
        } else {
            varyTools.scale(finalScale, finalScale, 0f);
            // While a surface change is pending the argument is stored; otherwise the clamped
            // value is written back, which limits mCurrentScale.
            scale = !surfaceChanged ? finalScale : scale;
        }

        mCurrentScale = scale;
    }


    public void setScaleFactor(float scale) {
        setScaleFactor(scale, null);
    }

    public void setScaleFactor(float scale, PointF centerPointF) {
        L.i(TAG, "setScaleFactor :" + scale);
        // Custom mode keeps this value as the scale mode across resizes. Passing -1 or -2 selects
        // a fill mode and keeps it.
        isCustomScaleMode = true;
        customScale = scale;
        setScaleFactorWithCPoint(scale, centerPointF);
    }

    private void setScaleFactorSelf(final float scale) {
        // Used by the viewport code. In custom mode the stored mode is still customScale, whatever
        // value is passed.
        setScaleFactorWithCPoint(scale, null);
    }

    /**
     * 只更新Mode和倍率，缩放逻辑外面调
     *
     *  @param scale(使用的参数倍率，不一定是真实倍率，如 full mode,max mode)
     * */
    private void setScaleFactorWithCPoint(final float scale, final PointF centerPointF) {
        synchronized (fieldLock) {
            if (!config.isScalable()) {
                return;
            }
            // The stored mode is the requested value or the custom one, while curScale resolves -1
            // and -2 into real factors.
            mScaleMode = isCustomScaleMode ? customScale : scale;
            float curScale = scale;
            L.d(TAG, "setExactScaleFactor: " + curScale);
            if (curScale == -1) {
                curScale = scaleMultipleWidthFull;
            } else if (curScale == -2) {
                curScale = scaleMultipleHeightFull;
            }
            // Nothing happens when the resolved factor equals the current one. Unlike
            // scale(float), the factor is not clamped to the configured min/max.
            if (mCurrentScale != curScale) {
                L.d(TAG, "setExactScaleFactor real: " + curScale);
                mCurrentScale = curScale;
                float[] scaleBefore = varyTools.getScale();
                varyTools.scale(curScale, curScale, 0f);
                if (centerPointF != null) {
                    // Converts the caller's PointF in place, halving its coordinates first, so the
                    // caller's point is changed after the call.
                    toOpenGLCoordinate(centerPointF, centerPointF.x / 2, centerPointF.y / 2);
                    float scaleX = -((varyTools.getScale()[0] / scaleBefore[0] - 1f) * (centerPointF.x - varyTools.getTranslate()[0]));
                    float scaleY = -((varyTools.getScale()[1] / scaleBefore[1] - 1f) * (centerPointF.y - varyTools.getTranslate()[1]));
                    varyTools.translate(scaleX, scaleY, 0f);
                }
                if (mCallback != null) {
                    // Reports the requested value (possibly -1 or -2) together with the factor
                    // actually applied.
                    mCallback.onZoomFree(scale, curScale);
                }
            } else {
                L.d(TAG, "setExactScaleFactor ignore: " + curScale);
            }
        }
    }


    public float getScaleFactor() {
        synchronized (fieldLock) {
            return mCurrentScale;
        }
    }


    public void setRotation(float angle) {
        synchronized (fieldLock) {
            rotateAngle = angle;
            // Any nonzero angle turns rotation on. This does not mark the view as changed, so
            // setViewport only uses the new angle after the next video size or surface change.
            isRotate = angle != 0f;
        }
    }

    public float getRotation() {
        synchronized (fieldLock) {
            return this.rotateAngle;
        }
    }


    private void setTrackRect(float left, float top, float right, float bottom) {
        synchronized (fieldLock) {
            // Does nothing until setTrackingRect has created the rect.
            if (mTrackingRect != null) {
                mTrackingRect.left = left;
                mTrackingRect.top = top;
                mTrackingRect.right = right;
                mTrackingRect.bottom = bottom;
            }
        }
    }


    public void setTrackingStatus(boolean tracking) {
        synchronized (fieldLock) {
            isTracking = tracking;
            // Resetting this makes the next tracking frame start a fresh animation from the
            // current box.
            enterTracking = false;

            // 取消跟随时，跟随框复位在中间全帧，只有动画
            if (!tracking) {
                // When tracking stops, the box animates back to the full frame. This only happens
                // if a tracking rect exists, because setTrackRect does nothing without one.
                isTrackAnimating = true;
                setTrackRect(0, 0f, 1, 1);
            }
        }
    }


    public void setTrackingHideForTemp(boolean trackingHideForTemp) {
        synchronized (fieldLock) {
            this.isTrackingHideForTemp = trackingHideForTemp;
        }
    }

    private void checkFeatureTracking() {

        // The first eight values hold the box corners in the order written by updateVerticesT:
        // left/top, left/bottom, right/bottom, right/top.
        FloatBuffer verticesT = glProgram.getVerticesT();
        // 从默认框动画到跟随框位置
        if (isTrackAnimating && mTrackingRect != null) {
            // The first animated frame only records the current box and start time and returns, so
            // no tracking step is taken that frame.
            if (mOriginRect == null) {
                trackAnimationStartTime = System.currentTimeMillis();
                mOriginRect = new RectF(verticesT.get(0), verticesT.get(1), verticesT.get(4), verticesT.get(3));
                return;
            } else {
                long timeCost = 500; // 执行时间500ms
                if (System.currentTimeMillis() - trackAnimationStartTime > timeCost) {
                    mOriginRect = null;
                    updateVerticesT(mTrackingRect);
                    isTrackAnimating = false;

                    if (mCallback != null) {
                        mCallback.onRender();
                    }
                } else {
                    // Linear interpolation over 500 ms. Example: 250 ms gives progress 0.5,
                    // halfway from the origin box to the target.
                    float progress = (float) (System.currentTimeMillis() - trackAnimationStartTime) / timeCost;
                    L.d(TAG, "progress:" + progress);
                    mAnimatingRect.left = mOriginRect.left + (mTrackingRect.left - mOriginRect.left) * progress;
                    mAnimatingRect.top = mOriginRect.top + (mTrackingRect.top - mOriginRect.top) * progress;
                    mAnimatingRect.right = mAnimatingRect.left + mOriginRect.width() + (mTrackingRect.width() - mOriginRect.width()) * progress;
                    mAnimatingRect.bottom = mAnimatingRect.top + mOriginRect.height() + (mTrackingRect.height() - mOriginRect.height()) * progress;
                    updateVerticesT(mAnimatingRect);
                }
            }
        }

        // 跟随状态，巡航框按照实时渲染速度来跟随目标
        if (!isTracking) {
            return;
        }

        if (mTrackingRect != null) {
            // The first frame after tracking starts only begins the animation toward the target;
            // following frames step toward it.
            if (!enterTracking) { // 刚入跟随状态
                enterTracking = true;
                isTrackAnimating = true;
            } else {
                mSEICurRect.set(verticesT.get(0), verticesT.get(1), verticesT.get(4), verticesT.get(3));

                float distance = calculatePointDistance(mSEICurRect.centerX(), mSEICurRect.centerY(), mTrackingRect.centerX(), mTrackingRect.centerY());
                float wh = 0f;
                float disIncrement = 0f;
                float wdif = mTrackingRect.width() - mSEICurRect.width();
                // Width and height change by the same amount, at most 0.02 per frame, toward the
                // target width. Example: a width difference of 0.1 gives +0.02 this frame.
                if (Math.abs(wdif) > SEI_SIZE_INCREMENT) {
                    wh = SEI_SIZE_INCREMENT * wdif / Math.abs(wdif);
                    disIncrement = wh;
                }

                // Within 0.01 of the target center and 0.02 of its width the box stays put;
                // otherwise the center moves at most 0.01 toward the target.
                if (distance > SEI_DIS_INCREMENT || wh != 0f) {

                    float coorInc_X = distance > SEI_DIS_INCREMENT ? ((mTrackingRect.centerX() - mSEICurRect.centerX()) / distance) * SEI_DIS_INCREMENT : 0f;
                    float coorInc_Y = distance > SEI_DIS_INCREMENT ? ((mTrackingRect.centerY() - mSEICurRect.centerY()) / distance) * SEI_DIS_INCREMENT : 0f;

                    float centerX = mSEICurRect.centerX() + coorInc_X;
                    float centerY = mSEICurRect.centerY() + coorInc_Y;

                    float left = centerX - (mSEICurRect.width() + wh) / 2;
                    float right = centerX + (mSEICurRect.width() + wh) / 2;
                    float top = centerY - (mSEICurRect.height() + disIncrement) / 2;
                    float bottom = centerY + (mSEICurRect.height() + disIncrement) / 2;

                    mSEIIncRect.set(left, top, right, bottom);

                    updateVerticesT(mSEIIncRect);
                }
            }
        }
    }

    private void updateVerticesT(RectF rect) {
        FloatBuffer verticesT = glProgram.getVerticesT();
        // Absolute puts leave the buffer's position unchanged, so GLProgram can read it from the
        // start.
        verticesT.put(0, rect.left);
        verticesT.put(1, rect.top);
        verticesT.put(2, rect.left);
        verticesT.put(3, rect.bottom);
        verticesT.put(4, rect.right);
        verticesT.put(5, rect.bottom);
        verticesT.put(6, rect.right);
        verticesT.put(7, rect.top);
    }


    private float calculatePointDistance(float p1_x, float p1_y, float p2_x, float p2_y) {
        // Euclidean distance between two points, in the same normalized units as the boxes.
        return (float) Math.sqrt(Math.pow(p2_x - p1_x, 2.0) + Math.pow(p2_y - p1_y, 2.0));
    }

    public interface OnRenderCallback {
        /**
         * 处理矩阵变化
         */
        void onRender();

        /**
         * The touch paths pass mCurrentScale for both values; double tap and setScaleFactor pass
         * the mode first, which may be -1 or -2.
         */
        void onZoomFree(float scaleMode, float scaleFactor);

        /**
         * Receives the value returned by VaryTools.translate for each drag step.
         */
        void onMove(boolean newRender);

        void onPositioningFrameUpdate(RectF rect);
    }

    /**
     * Rounds half-up to two decimals. new BigDecimal(double) uses the exact binary value, so
     * values such as 1.005 may round down. 1920/1080 gives 1.78.
     */
    public static float m2(double number) {
        BigDecimal decimal = new BigDecimal(number);
        decimal = decimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        return decimal.floatValue();
    }

}
