/*
 * Touch-driven YUV view interface. As a View.OnTouchListener it receives the view's touch events.
 * getConfig tells it which gestures are on. The scale and rotation setters, getters and fit
 * methods set how the picture is placed.
 */
package com.calverex.smart.ipc.yuv.monitor.api;

import android.view.View;

/**
 * A view that shows decoded YUV frames: touch handling (pinch, drag, double tap) and the zoom and
 * rotation of the picture.
 */
public interface IYUVMonitor extends View.OnTouchListener {

    /**
     * The config holds whether pinch zoom and double tap are on, and the allowed zoom range.
     */
    void setConfig(MonitorConfig config);

    MonitorConfig getConfig();

    /** Scales the picture so that it fills the view's width. */
    void scaleToFitWidth();

    /** Scales the picture so that it fills the view's height. */
    void scaleToFitHeight();

    /**
     * This pairs with getMScale, which reads the current zoom factor back.
     */
    void setMScale(float mScale);

    float getMScale();

    void setMRotation(float rotation);

    float getMRotation();
}
