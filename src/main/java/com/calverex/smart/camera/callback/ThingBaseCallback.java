package com.calverex.smart.camera.callback;

/**
 * Callback delivering a response.
 *
 */
public interface ThingBaseCallback {

    /**
     * Called with the response.
     *
     * @param data  response data
     * @param errCode error code
     */
    void onResponse(String data, int errCode);
}
