/*
 * GLSurfaceView that shows YUV frames through a renderer and exposes zoom, rotation and touch
 * handling. The renderer owns the config, scale and rotation, so each getter and setter here
 * delegates to it. Frames arrive through updateFrameYUVData, and both new data and the renderer's
 * onRender callback ask for a redraw, which is only forwarded in on-demand render mode.
 */
package com.calverex.smart.ipc.yuv.monitor;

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

public class YUVMonitorSurfaceView extends GLSurfaceView implements IYUVMonitor ,ThingMonitorRenderer.OnRenderCallback {

    /**
     * Created in initRender; every delegating method assumes it is set, so a subclass overriding
     * initRender must assign it.
     */
    protected ThingMonitorRenderer mRenderer;

    public YUVMonitorSurfaceView(Context context) {
        this(context, null);
    }

    public YUVMonitorSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.TRANSPARENT);
        // The view is its own touch listener; onTouch decides whether to consume events.
        setOnTouchListener(this);
        initRender(context);

        // Attributes are read only after initRender, because setConfig below writes into the
        // renderer; scale limits fall back to MonitorConfig defaults and both flags to false.
        TypedArray mTypeArray = context.obtainStyledAttributes(attrs,R.styleable.YUVMonitorSurfaceView);
        MonitorConfig monitorConfig = new MonitorConfig();
        monitorConfig.setMaxScaleFactor(mTypeArray.getFloat(R.styleable.YUVMonitorSurfaceView_maxScaleFactor,monitorConfig.getMaxScaleFactor()));
        monitorConfig.setMinScaleFactor(mTypeArray.getFloat(R.styleable.YUVMonitorSurfaceView_minScaleFactor,monitorConfig.getMinScaleFactor()));
        monitorConfig.setScalable(mTypeArray.getBoolean(R.styleable.YUVMonitorSurfaceView_scalable,false));
        monitorConfig.setSupportDoubleClick(mTypeArray.getBoolean(R.styleable.YUVMonitorSurfaceView_supportDoubleClick,false));
        mTypeArray.recycle();
        this.setConfig(monitorConfig);
    }


    protected void initRender(Context context) {
        this.setEGLContextClientVersion(2);
        mRenderer = new ThingMonitorRenderer(context);
        // Registering lets the renderer call onRender to ask for a redraw.
        mRenderer.registorRenderCallback(this);
        // A failure in setRenderer is printed and swallowed, leaving the view constructed.
        try {
            this.setRenderer(mRenderer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public void updateFrameYUVData(ByteBuffer mY, ByteBuffer mU, ByteBuffer mV, int width, int height) {
        if (null == mY || null == mU || null == mV) {
            return;
        }

        mRenderer.updateFrameYUVData(mY, mU, mV, width, height);
        this.requestRender();
    }

    @Override
    public void requestRender() {
        // In continuous mode the request is ignored, since that mode redraws on its own.
        if(getRenderMode() == RENDERMODE_WHEN_DIRTY){
            super.requestRender();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both detaching and pausing tell the renderer its surface is gone.
        mRenderer.surfaceDestroyed();
    }

    @Override
    public void onPause() {
        super.onPause();
        mRenderer.surfaceDestroyed();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With neither scaling nor double tap enabled, returns false so the event can reach other
        // handlers; otherwise the renderer handles it and the event is consumed.
        if (!this.getConfig().isScalable() && !this.getConfig().isSupportDoubleClick()) {
            return false;
        }
        mRenderer.processTouchEvent(event);
        return true;
    }

    @Override
    public void setConfig(MonitorConfig config) {
        this.mRenderer.setConfig(config);
    }

    @Override
    public MonitorConfig getConfig() {
        return mRenderer.getConfig();
    }

    @Override
    public void scaleToFitWidth() {
        // -1 means fit to width
        mRenderer.setScaleFactor(-1.0F);
    }

    @Override
    public void scaleToFitHeight() {
        // -2 means fit to height
        mRenderer.setScaleFactor(-2.0F);
    }

    @Override
    public void setMScale(float mScale) {
        // Passes the value through unchanged, so -1 or -2 here act like the fit-to-width and
        // fit-to-height calls.
        mRenderer.setScaleFactor(mScale);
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

    /**
     * Renderer callbacks for movement, positioning frames and free zoom are accepted and ignored.
     */
    @Override
    public void onMove(boolean isFromTapGesture) {

    }

    @Override
    public void onPositioningFrameUpdate(RectF rectF) {

    }

    @Override
    public void onZoomFree(float mScale, float mRotate) {

    }

    @Override
    public void onRender() {
        this.requestRender();
    }


}
