package com.calverex.smart.camera.camerasdk.thingplayer.callback;

/**
 * Called once a download ends. Callers should check errCode before using filePath, width or
 * height.
 */
public interface FileDownloadFinishCallBack {
    /**
     *
     * @param errCode
     * errCode
     * @param fileType
     * fileType to download
     * @param filePath
     * filePath is  related filePath.
     * @param width
     * image width
     * @param height
     * image height
     */
    void onFinished(int errCode, int fileType, String filePath, int width, int height, Object tag);
}
