/*
 * Single-method callback that receives a MeshEvent.
 */
package com.tuya.sdk.bluetooth;

public interface MainThreadEventListener {
    void onEventMainThread(MeshEvent event);
}
