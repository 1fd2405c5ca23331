/*
 * Hosts a GL render loop on a TextureView. When the SurfaceTexture becomes available, a new
 * GLThread is started for it. The view's public calls forward requests, pause and size changes to
 * that thread under its monitor, and destroying the surface stops and joins the thread. The thread
 * builds EGL on the SurfaceTexture, then loops: it waits on its flags, calls the renderer and
 * swaps buffers, and tears EGL down on every exit. The client version and renderer are read when
 * the thread starts, so they must be set before the surface is available.
 */
package com.calverex.smart.ipc.yuv.monitor.texture;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.TextureView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * A TextureView that draws with OpenGL ES the way GLSurfaceView does: a render thread owns the EGL
 * context and window surface, calls the renderer's onSurfaceCreated / onSurfaceChanged /
 * onDrawFrame, and draws continuously (render mode 1) or when requestRender() is called (0).
 */
public class GLESTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    public static final int RENDERMODE_WHEN_DIRTY = 0;
    public static final int RENDERMODE_CONTINUOUSLY = 1;

    /**
     * Read once by the render thread when it creates the EGL context, so a change afterwards only
     * applies to the next surface.
     */
    private int eglContextClientVersion = 2;
    private int renderMode = RENDERMODE_CONTINUOUSLY;
    private GLSurfaceView.Renderer renderer;
    private GLThread glThread;

    public GLESTextureView(Context context) {
        this(context, null);
    }

    public GLESTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setEGLContextClientVersion(int version) {
        this.eglContextClientVersion = version;
    }

    public void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
    }

    /**
     * requestRender wakes a waiting thread, so a switch to continuous mode takes effect at once.
     */
    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
        requestRender();
    }

    public int getRenderMode() {
        return renderMode;
    }

    /** Asks the render thread to draw one frame. */
    public void requestRender() {
        // Read once into a local because onSurfaceTextureDestroyed clears the field. With no
        // thread yet, the request is dropped.
        GLThread t = glThread;
        if (t != null) {
            t.requestRender();
        }
    }

    /**
     * The pause state lives in the current thread, so a thread started for a later surface begins
     * unpaused.
     */
    public void onResume() {
        GLThread t = glThread;
        if (t != null) {
            t.setPaused(false);
        }
    }

    public void onPause() {
        GLThread t = glThread;
        if (t != null) {
            t.setPaused(true);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Without a renderer no thread is started. Setting one later draws nothing until a new
        // SurfaceTexture arrives.
        if (renderer == null) {
            return;
        }
        glThread = new GLThread(surface, width, height);
        glThread.start();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        GLThread t = glThread;
        if (t != null) {
            t.onSizeChanged(width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The field is cleared first, so later calls from the UI no longer reach the stopping
        // thread.
        GLThread t = glThread;
        glThread = null;
        if (t != null) {
            t.finish();
            try {
                // Joining waits until the thread has destroyed its EGL surface; only then is true
                // returned, which lets TextureView release the SurfaceTexture. If interrupted, the
                // flag is restored and the method returns without waiting.
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * All flags below are guarded by this thread's own monitor, and every setter calls notifyAll
     * so the wait in run re-checks them.
     */
    private final class GLThread extends Thread {
        private final SurfaceTexture surfaceTexture;
        private int width;
        private int height;
        /**
         * Both start true, so the first pass calls onSurfaceChanged with the initial size and
         * draws one frame even in when-dirty mode.
         */
        private boolean sizeChanged = true;
        private boolean renderRequested = true;
        private boolean paused;
        private boolean done;

        GLThread(SurfaceTexture surfaceTexture, int width, int height) {
            super("GLESTextureView");
            this.surfaceTexture = surfaceTexture;
            this.width = width;
            this.height = height;
        }

        synchronized void requestRender() {
            renderRequested = true;
            notifyAll();
        }

        synchronized void setPaused(boolean paused) {
            this.paused = paused;
            notifyAll();
        }

        synchronized void onSizeChanged(int w, int h) {
            width = w;
            height = h;
            sizeChanged = true;
            notifyAll();
        }

        synchronized void finish() {
            done = true;
            notifyAll();
        }

        @Override
        public void run() {
            EGL10 egl = (EGL10) EGLContext.getEGL();
            EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            // If EGL cannot start, the thread ends quietly and nothing is drawn.
            if (display == EGL10.EGL_NO_DISPLAY || !egl.eglInitialize(display, new int[2])) {
                return;
            }
            int[] attribs = {EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
                    EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_RENDERABLE_TYPE, 4 /* EGL_OPENGL_ES2_BIT */, EGL10.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] num = new int[1];
            // Asks for a single 8-bit RGBA config. If none matches, the display is terminated and
            // the thread ends.
            if (!egl.eglChooseConfig(display, attribs, configs, 1, num) || num[0] == 0) {
                egl.eglTerminate(display);
                return;
            }
            EGLConfig config = configs[0];
            EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT,
                    new int[]{0x3098 /* EGL_CONTEXT_CLIENT_VERSION */, eglContextClientVersion, EGL10.EGL_NONE});
            EGLSurface surface = egl.eglCreateWindowSurface(display, config, surfaceTexture, null);
            if (context == EGL10.EGL_NO_CONTEXT || surface == EGL10.EGL_NO_SURFACE
                    || !egl.eglMakeCurrent(display, surface, surface, context)) {
                egl.eglTerminate(display);
                return;
            }
            GL10 gl = (GL10) context.getGL();
            // The renderer is read once, so a setRenderer call while this thread runs does not
            // change what it draws.
            GLSurfaceView.Renderer r = renderer;
            r.onSurfaceCreated(gl, config);
            try {
                while (true) {
                    int w;
                    int h;
                    boolean changed;
                    synchronized (this) {
                        // Waits while paused, or while there is no request, no size change and the
                        // mode is when-dirty; done ends every wait. For example, in mode 0 with
                        // nothing pending it sleeps until requestRender sets the flag, then draws
                        // once.
                        while (!done && (paused || !(renderRequested || renderMode == RENDERMODE_CONTINUOUSLY || sizeChanged))) {
                            wait();
                        }
                        if (done) {
                            break;
                        }
                        // The flags are consumed and the size copied under the lock, so a request
                        // that arrives during the draw below causes one more frame.
                        renderRequested = false;
                        changed = sizeChanged;
                        sizeChanged = false;
                        w = width;
                        h = height;
                    }
                    // Renderer calls run outside the lock, so UI calls never block on drawing.
                    if (changed) {
                        r.onSurfaceChanged(gl, w, h);
                    }
                    r.onDrawFrame(gl);
                    // A lost context ends the loop. Any other swap failure is ignored and the next
                    // frame is tried.
                    if (!egl.eglSwapBuffers(display, surface) && egl.eglGetError() == EGL11.EGL_CONTEXT_LOST) {
                        break;
                    }
                }
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            } finally {
                // Runs on every exit from the loop: it unbinds the context before destroying the
                // surface and context, then terminates the display.
                egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                egl.eglDestroySurface(display, surface);
                egl.eglDestroyContext(display, context);
                egl.eglTerminate(display);
            }
        }
    }
}
