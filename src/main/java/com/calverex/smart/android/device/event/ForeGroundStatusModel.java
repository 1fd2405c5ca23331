/*
 * Immutable event carrying one flag fixed at construction: true for foreground, false for
 * background.
 */
package com.calverex.smart.android.device.event;

/**
 * Posted on the SDK event bus when the app comes to the foreground or goes to the background.
 */
public class ForeGroundStatusModel {
    private final boolean foreground;

    public ForeGroundStatusModel(boolean foreground) {
        this.foreground = foreground;
    }

    public boolean isForeground() {
        return foreground;
    }
}
