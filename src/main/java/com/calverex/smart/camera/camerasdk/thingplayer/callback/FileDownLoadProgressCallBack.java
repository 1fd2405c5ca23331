package com.calverex.smart.camera.camerasdk.thingplayer.callback;

/**
 * Reports download progress for a file. The tag is whatever the caller supplied and is passed back
 * unchanged.
 */
public interface FileDownLoadProgressCallBack {

    /**
     *
     * @param fileType
     * fileType to download
     * @param sendPos
     * sendPos with current offset
     * @param totalSize
     * total byte size
     * @param baseSpeed
     * byteSpeed / s
     *
     */
    void onProgress(int fileType, int sendPos, int totalSize, String baseSpeed, Object tag);
}
