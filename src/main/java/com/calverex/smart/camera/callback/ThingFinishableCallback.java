/*
 * Adds a finish event, carrying data and an error code, to the base response callback.
 */
package com.calverex.smart.camera.callback;

public interface ThingFinishableCallback extends ThingBaseCallback {

    void onFinished(String data, int errCode);
}
