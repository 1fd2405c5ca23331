/*
 * Texture-view twin of the surface monitor: YUV frames pass through a renderer that holds config,
 * scale and rotation, and each accepted frame is also counted by an FPS checker. The constructor
 * reads zoom attributes into a MonitorConfig after the renderer exists; touch, scaling and
 * rotation calls all delegate to it. Redraws are requested on demand when a frame arrives or
 * onRender fires.
 */
package com.calverex.smart.ipc.yuv.monitor;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calverex.smart.ipc.yuv.monitor.api.IYUVMonitor;
import com.calverex.smart.ipc.yuv.monitor.api.MonitorConfig;
import com.calverex.smart.ipc.yuv.monitor.opengl.ThingMonitorRenderer;
import com.calverex.smart.ipc.yuv.monitor.texture.GLESTextureView;

import java.nio.ByteBuffer;

public class YUVMonitorTextureView extends GLESTextureView implements IYUVMonitor,ThingMonitorRenderer.OnRenderCallback {

    protected ThingMonitorRenderer mRenderer;

    /**
     * Logs frame counts only when the app is debuggable; otherwise addPer returns at once.
     */
    private FPSCheckHelp mFPSCheckHelp ;

    public YUVMonitorTextureView(Context context) {
        this(context, null);
    }

    public YUVMonitorTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The hash code in the tag tells apart the logs of several views.
        mFPSCheckHelp = new FPSCheckHelp(context,"Data_"+ this.hashCode());
        setOnTouchListener(this);
        initRender(context);

        // Must follow initRender, since setConfig writes to the renderer; unset scale limits keep
        // MonitorConfig defaults and unset flags become false.
        TypedArray mTypeArray = context.obtainStyledAttributes(attrs,R.styleable.YUVMonitorTextureView);
        MonitorConfig monitorConfig = new MonitorConfig();
        monitorConfig.setMaxScaleFactor(mTypeArray.getFloat(R.styleable.YUVMonitorTextureView_maxScaleFactor,monitorConfig.getMaxScaleFactor()));
        monitorConfig.setMinScaleFactor(mTypeArray.getFloat(R.styleable.YUVMonitorTextureView_minScaleFactor,monitorConfig.getMinScaleFactor()));
        monitorConfig.setScalable(mTypeArray.getBoolean(R.styleable.YUVMonitorTextureView_scalable,false));
        monitorConfig.setSupportDoubleClick(mTypeArray.getBoolean(R.styleable.YUVMonitorTextureView_supportDoubleClick,false));
        mTypeArray.recycle();
        this.setConfig(monitorConfig);
    }


    /**
     * Protected so a subclass can supply its own setup; mRenderer must still be assigned before
     * the constructor reads attributes.
     */
    protected void initRender(Context context) {
        this.setEGLContextClientVersion(2);
        mRenderer = new ThingMonitorRenderer(context);
        this.setRenderer(mRenderer);
        // render only when requested
        this.setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing clears the renderer after the superclass pause.
        mRenderer.clearRenderer();
    }

    public void updateFrameYUVData(ByteBuffer mY, ByteBuffer mU, ByteBuffer mV, int width, int height) {
        // Frames missing any plane are neither counted nor drawn.
        if (null == mY || null == mU || null == mV) {
            return;
        }
        mFPSCheckHelp.addPer();
        // The renderer takes the new planes before the redraw request below.
        mRenderer.updateFrameYUVData(mY, mU, mV, width, height);

        this.requestRender();
    }

    @Override
    public void onRender() {
        this.requestRender();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false when neither scaling nor double tap is on, letting the event go elsewhere;
        // else the renderer gets it and it is consumed.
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
        // Any value is forwarded unchanged, so -1 and -2 match the fit calls above.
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

    @Override
    public void onMove(boolean isFromTapGesture) {
        // donothing
    }

    @Override
    public void onPositioningFrameUpdate(RectF rectF) {
        // donothing
    }

    @Override
    public void onZoomFree(float mScale, float mRotate) {
        // donothing
    }
}
