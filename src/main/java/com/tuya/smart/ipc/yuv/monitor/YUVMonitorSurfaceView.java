/*
 * GLSurfaceView that shows YUV frames through a ThingMonitorRenderer and offers zoom, fit and
 * rotation controls. The constructor builds the renderer, reads scale and gesture settings from
 * XML into a MonitorConfig, and passes that config on. Config, scale and rotation are all held by
 * the renderer, and the view only forwards calls to it. The renderer is registered for render
 * callbacks and draws continuously, so the overridden requestRender does nothing in that mode.
 * Touches reach the renderer only when scaling or double-click is enabled.
 */
package com.tuya.smart.ipc.yuv.monitor;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calverex.smart.ipc.yuv.monitor.api.IYUVMonitor;
import com.calverex.smart.ipc.yuv.monitor.api.MonitorConfig;
import com.calverex.smart.ipc.yuv.monitor.opengl.ThingMonitorRenderer;

import java.nio.ByteBuffer;

/**
 * 用于C端开放的YUV图像显示控件
 * <p>
 * 可以通过 app_scale_max_factor、maxScaleFactor和setConfig()中设置的值 三者取最大，作为原图的放大系数
 * <p>
 * 可以通过 app_scale_min_factor、minScaleFactor和setConfig()中设置的值 三者取最小，作为原图的缩小系数（需要小于1）
 */
public class YUVMonitorSurfaceView extends GLSurfaceView implements IYUVMonitor, ThingMonitorRenderer.OnRenderCallback {

    protected ThingMonitorRenderer mRenderer;


    public YUVMonitorSurfaceView(Context context) {
        this(context, null);
    }

    public YUVMonitorSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.TRANSPARENT);
        setOnTouchListener(this);
        // Must run before setConfig below, because setConfig dereferences mRenderer.
        initRender(context);
        TypedArray attributeSet = context.obtainStyledAttributes(attrs, R.styleable.YUVMonitorSurfaceView);
        MonitorConfig config = new MonitorConfig();
        // Attributes missing from XML fall back to a fresh MonitorConfig's own max and min, and
        // the two flags default to false.
        config.setMaxScaleFactor(attributeSet.getFloat(R.styleable.YUVMonitorSurfaceView_maxScaleFactor, config.getMaxScaleFactor()));
        config.setMinScaleFactor(attributeSet.getFloat(R.styleable.YUVMonitorSurfaceView_minScaleFactor, config.getMinScaleFactor()));
        config.setScalable(attributeSet.getBoolean(R.styleable.YUVMonitorSurfaceView_scalable, false));
        config.setSupportDoubleClick(attributeSet.getBoolean(R.styleable.YUVMonitorSurfaceView_supportDoubleClick, false));
        // Recycled before setConfig, since every value has already been copied into config.
        attributeSet.recycle();
        setConfig(config);
    }

    protected void initRender(Context context) {
        //设置surface的version版本
        setEGLContextClientVersion(2);
        //设置具体的Render实现
        mRenderer = new ThingMonitorRenderer(context);
        mRenderer.registorRenderCallback(this);
        // GLSurfaceView requires the client version to be set before setRenderer and setRenderMode
        // to be called only after it, because the render thread is created in setRenderer.
        setRenderer(mRenderer);
        //设置连续渲染
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
    }


    public void updateFrameYUVData(ByteBuffer yBuffer, ByteBuffer uBuffer, ByteBuffer vBuffer, int width, int height) {
        if (yBuffer == null || uBuffer == null || vBuffer == null) {
            return ;
        }
        mRenderer.updateFrameYUVData(yBuffer, uBuffer, vBuffer, width, height);
        requestRender();
    }

    @Override
    public void requestRender() {
        // In continuous mode frames are drawn anyway, so extra requests are ignored; if
        // RENDERMODE_WHEN_DIRTY is set later, the call goes through to GLSurfaceView.
        if (getRenderMode() == GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
            return;
        }
        super.requestRender();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mRenderer.surfaceDestroyed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // onDetachedFromWindow also calls this, so the renderer may get surfaceDestroyed twice
        // when a paused view is then detached.
        mRenderer.surfaceDestroyed();
    }

    @Override
    public void onRender() {
        requestRender();
    }



    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false when neither gesture is enabled leaves the event for other handlers.
        if (getConfig().isScalable() ||getConfig().isSupportDoubleClick() ) {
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
        // A negative code stands in for a factor here; fit-to-height uses -2, so the two requests
        // stay distinct.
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
