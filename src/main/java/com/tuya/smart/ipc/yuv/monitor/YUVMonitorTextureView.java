/*
 * GLESTextureView counterpart of the surface variant: it shows YUV frames through a
 * ThingMonitorRenderer and forwards zoom, fit, rotation and config calls to it. Unlike that class,
 * it draws only when dirty, so updateFrameYUVData stores the frame and then requests a draw, and
 * onPause clears the renderer. This class does not register itself for render callbacks and sets
 * no background color.
 */
package com.tuya.smart.ipc.yuv.monitor;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calverex.smart.ipc.yuv.monitor.api.IYUVMonitor;
import com.calverex.smart.ipc.yuv.monitor.api.MonitorConfig;
import com.calverex.smart.ipc.yuv.monitor.opengl.ThingMonitorRenderer;
import com.calverex.smart.ipc.yuv.monitor.texture.GLESTextureView;

import java.nio.ByteBuffer;

/**
 * 用于C端开放的YUV图像显示控件
 * <p>
 * 可以通过 app_scale_max_factor、maxScaleFactor和setConfig()中设置的值 三者取最大，作为原图的放大系数
 * <p>
 * 可以通过 app_scale_min_factor、minScaleFactor和setConfig()中设置的值 三者取最小，作为原图的缩小系数（需要小于1）
 */
public class YUVMonitorTextureView extends GLESTextureView implements IYUVMonitor, ThingMonitorRenderer.OnRenderCallback {

    protected ThingMonitorRenderer mRenderer;


    public YUVMonitorTextureView(Context context) {
        this(context, null);
    }

    public YUVMonitorTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
        // Must come before setConfig, which delegates to mRenderer.
        initRender(context);
        TypedArray attributeSet = context.obtainStyledAttributes(attrs, R.styleable.YUVMonitorTextureView);
        MonitorConfig config = new MonitorConfig();
        // Missing attributes keep MonitorConfig's default scale limits; scalable and double-click
        // default to false.
        config.setMaxScaleFactor(attributeSet.getFloat(R.styleable.YUVMonitorTextureView_maxScaleFactor, config.getMaxScaleFactor()));
        config.setMinScaleFactor(attributeSet.getFloat(R.styleable.YUVMonitorTextureView_minScaleFactor, config.getMinScaleFactor()));
        config.setScalable(attributeSet.getBoolean(R.styleable.YUVMonitorTextureView_scalable, false));
        config.setSupportDoubleClick(attributeSet.getBoolean(R.styleable.YUVMonitorTextureView_supportDoubleClick, false));
        attributeSet.recycle();
        setConfig(config);
    }

    protected void initRender(Context context) {
        //设置surface的version版本
        setEGLContextClientVersion(2);
        //设置具体的Render实现
        mRenderer = new ThingMonitorRenderer(context);
        // The client version is set before the renderer and the mode after it, the same order
        // GLSurfaceView requires.
        setRenderer(mRenderer);
        //设置按脏渲染
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mRenderer.clearRenderer();
    }

    public void updateFrameYUVData(ByteBuffer yBuffer, ByteBuffer uBuffer, ByteBuffer vBuffer, int width, int height) {
        // Any null plane drops the frame without a draw; width and height are not checked.
        if (yBuffer == null || uBuffer == null || vBuffer == null) {
            return;
        }
        mRenderer.updateFrameYUVData(yBuffer, uBuffer, vBuffer, width, height);
        // With RENDERMODE_WHEN_DIRTY, this request is what triggers drawing of the stored frame.
        requestRender();
    }

    @Override
    public void onRender() {
        // Turns a renderer callback into a draw request for the next frame.
        requestRender();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches are consumed only while scaling or double-click is enabled; otherwise false lets
        // other listeners handle them.
        if (getConfig().isScalable() || getConfig().isSupportDoubleClick()) {
            //事件传递
            mRenderer.processTouchEvent(event);
            //消耗事件
            return true;
        }
        return false;
    }

    @Override
    public void setConfig(MonitorConfig config) {
        mRenderer.setConfig(config);
    }

    @Override
    public MonitorConfig getConfig() {
        return mRenderer.getConfig();
    }

    @Override
    public void onMove(boolean isSliding) {

    }

    @Override
    public void onPositioningFrameUpdate(RectF positioningFrame) {

    }

    @Override
    public void onZoomFree(float zoom, float translation) {

    }

    @Override
    public void scaleToFitWidth() {
        // Negative codes choose a fit mode instead of a factor; -2 is used for fit-to-height.
        mRenderer.setScaleFactor(-1);
    }

    @Override
    public void scaleToFitHeight() {
        mRenderer.setScaleFactor(-2);
    }

    @Override
    public void setMScale(float scale) {
        mRenderer.setScaleFactor(scale);
    }

    @Override
    public float getMScale() {
        return mRenderer.getScaleFactor();
    }

    @Override
    public void setMRotation(float rotation) {
        mRenderer.setRotation(rotation);
    }

    @Override
    public float getMRotation() {
        return mRenderer.getRotation();
    }


}
