/*
 * Gesture settings for a YUV monitor view. A new instance has zoom range 1.0 to 4.0 but scalable
 * and supportDoubleClick false, so zoom gestures stay off until setScalable(true).
 */
package com.calverex.smart.ipc.yuv.monitor.api;

/**
 * Touch settings of a YUV monitor view: whether pinch zoom and double tap are on, and the range of
 * the zoom factor.
 */
public class MonitorConfig {

    /**
     * Upper bound of the zoom factor; the setters do not check it against minScaleFactor.
     */
    private float maxScaleFactor = 4.0f;
    /**
     * A factor of 1.0 shows the picture at its fitted size.
     */
    private float minScaleFactor = 1.0f;
    private boolean scalable;
    private boolean supportDoubleClick;

    public float getMaxScaleFactor() {
        return maxScaleFactor;
    }

    public void setMaxScaleFactor(float maxScaleFactor) {
        this.maxScaleFactor = maxScaleFactor;
    }

    public float getMinScaleFactor() {
        return minScaleFactor;
    }

    public void setMinScaleFactor(float minScaleFactor) {
        this.minScaleFactor = minScaleFactor;
    }

    public boolean isScalable() {
        return scalable;
    }

    public void setScalable(boolean scalable) {
        this.scalable = scalable;
    }

    public boolean isSupportDoubleClick() {
        return supportDoubleClick;
    }

    public void setSupportDoubleClick(boolean supportDoubleClick) {
        this.supportDoubleClick = supportDoubleClick;
    }
}
