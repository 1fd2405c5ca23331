/*
 * Texture view that draws YUV frames through an OpenGL ES 2.0 renderer, redrawing only when new
 * frame data arrives.
 */
package com.calverex.smart.ipc.yuv.monitor;

import android.content.Context;
import android.util.AttributeSet;

import com.calverex.smart.ipc.yuv.monitor.opengl.ThingMonitorRenderer;
import com.calverex.smart.ipc.yuv.monitor.texture.GLESTextureView;

import java.nio.ByteBuffer;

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
        // Pausing also clears the renderer's state.
        mRenderer.clearRenderer();
    }

    public void updateFrameYUVData(ByteBuffer mY, ByteBuffer mU, ByteBuffer mV, int width, int height) {
        // A frame with any missing plane is dropped without a redraw.
        if (null == mY || null == mU || null == mV) {
            return;
        }

        // Frame data goes to the renderer first, so the redraw requested next sees the new frame.
        mRenderer.updateFrameYUVData(mY, mU, mV, width, height);

        this.requestRender();
    }

}
