/*
 * Holds at most one MonitorViewProxyImpl for the view's life, made by the first createVideoView
 * call; both overloads do the same work. The inner monitor object, not the wrapper, is what the
 * callback receives and createdView returns. Zoom and lifecycle calls made before that first call
 * do nothing and are not remembered.
 */
package com.calverex.smart.camera.middleware.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calverex.smart.camera.middleware.MonitorViewProxyImpl;

/**
 * The camera picture of the live and replay screens: createVideoView makes the monitor (the SDK's
 * Monitor, through MonitorViewProxyImpl) that the camera's P2P object draws into
 * (generateCameraView) and tells the view callback; onResume/onPause start and stop its drawing.
 */
public class ThingCameraView extends FrameLayout {

    private AbsVideoViewCallback callback;
    private MonitorViewProxyImpl monitor;

    public ThingCameraView(Context context) {
        super(context);
    }

    public ThingCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThingCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setViewCallback(AbsVideoViewCallback callback) {
        this.callback = callback;
    }

    /** Makes the monitor view for the camera devId (once) and hands it to the view callback. */
    public void createVideoView(String devId) {
        createMonitor();
    }

    /** Same as createVideoView(String), for a camera known by its p2p type. */
    public void createVideoView(int p2pType) {
        createMonitor();
    }

    private void createMonitor() {
        // Only the first call adds the view, filling this frame; later calls reuse it, so the
        // layout never gets a second picture view.
        if (monitor == null) {
            monitor = new MonitorViewProxyImpl(getContext());
            addView(monitor.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (callback != null) {
            // The callback hears on every call, not only the first, and only if it was set
            // beforehand.
            callback.onCreated(monitor.monitor);
        }
    }

    /** The monitor view made by createVideoView, or null before. */
    public Object createdView() {
        return monitor == null ? null : monitor.monitor;
    }

    /** Sets the picture's zoom (1 = fit). */
    public void setExactScaleFactor(float scale) {
        if (monitor != null) {
            monitor.setExactScaleFactor(scale);
        }
    }

    public void onResume() {
        if (monitor != null) {
            monitor.onResume();
        }
    }

    public void onPause() {
        if (monitor != null) {
            monitor.onPause();
        }
    }
}
