/*
 * Callback that receives a status code together with an integer value.
 */
package com.calverex.smart.camera.middleware;

public interface StatusListener {
    void onStatusChanged(int status, int value);
}
