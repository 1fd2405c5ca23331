/*
 * Deprecated texture-based view that hands Y, U and V planes to a ThingMonitorRenderer and draws
 * only on request. updateFrameYUVData stores a frame in the renderer and then asks for one render,
 * and onPause clears the renderer after the base pause.
 */
package com.tuya.smart.ipc.yuv.monitor;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.calverex.smart.ipc.yuv.monitor.opengl.ThingMonitorRenderer;
import com.calverex.smart.ipc.yuv.monitor.texture.GLESTextureView;

import java.nio.ByteBuffer;

/**
 * 基于GLESTextureView，实现yuv数据到rgb图片的转换
 */
@Deprecated
public class MgGLTextureView extends GLESTextureView {

    private ThingMonitorRenderer mRenderer;

    public MgGLTextureView(Context context) {
        this(context, null);
    }


    public MgGLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        //设置surface的version版本
        setEGLContextClientVersion(2);
        //设置具体的Render实现
        mRenderer = new ThingMonitorRenderer(context);
        // The renderer is created and kept in mRenderer here, so onPause and updateFrameYUVData
        // can delegate to it.
        setRenderer(mRenderer);
        //设置按需绘制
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
        // A frame with any null plane is dropped without a draw; width and height are passed on
        // unchecked.
        if (yBuffer == null || uBuffer == null || vBuffer == null) return;

        mRenderer.updateFrameYUVData(yBuffer, uBuffer, vBuffer, width, height);
        requestRender();
    }



}
