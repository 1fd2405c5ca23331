package com.calverex.smart.camera.camerasdk.thingplayer.callback;

/**
 * Reports download progress. The extra object is passed through unchanged.
 */
public interface ProgressCallBack {
    /**
     * @param downloadSize
     * current downloadSize
     * @param totalSize
     * filesize
     * @param netType
     * netType
     */
    void onProgress(int downloadSize, int totalSize, int netType, Object extra);
}
