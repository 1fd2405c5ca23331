/*
 * Adds a progress event with an int type to the finishable callback chain.
 */
package com.calverex.smart.camera.callback;

public interface ThingProgressiveCallback extends ThingFinishableCallback {

    void onProgress(int progress, int type);
}
