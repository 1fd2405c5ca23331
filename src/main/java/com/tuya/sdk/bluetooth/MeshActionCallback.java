/*
 * Listener for a mesh action's state changes, result, error code with message, and progress.
 */
package com.tuya.sdk.bluetooth;

public interface MeshActionCallback {

  void onStateChanged(int state);

  void onResult(DataChannelResult result);

  void onError(int code, String message);

  void onProgress(int progress);
}
