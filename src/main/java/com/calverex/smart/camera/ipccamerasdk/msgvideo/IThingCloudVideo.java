/*
 * Declares a player for one message clip: createCloudDevice sets it up, and playVideo starts it at
 * startTime with a URL and key and takes separate callbacks for the call and for the finish.
 * Pause, resume, stop, mute and download act on it until deinitCloudVideo.
 */
package com.calverex.smart.camera.ipccamerasdk.msgvideo;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;

/**
 * The player of a camera message's video or audio (the clip an alarm message carries): plays it
 * from its URL with the key that decrypts it, pauses, resumes, stops, and downloads it.
 */
public interface IThingCloudVideo {

    /** Makes the player for the device; callBack gets 0 on success. */
    void createCloudDevice(String cachePath, String devId, OperationDelegateCallBack callBack);

    void registerP2PCameraListener(AbsP2pCameraListener listener);

    void playVideo(String videoUrl, int startTime, String encryptKey, OperationDelegateCallBack callBack, OperationDelegateCallBack playFinishedCallBack);

    void pauseVideo(OperationDelegateCallBack callBack);

    void resumeVideo(OperationDelegateCallBack callBack);

    void stopVideo(OperationDelegateCallBack callBack);

    /**
     * Takes its own URL and key, not those given to playVideo.
     */
    void startVideoMessageDownload(String videoUrl, String encryptKey, String folderPath, String fileName, OperationDelegateCallBack callBack);

    void setCloudVideoMute(int mute, OperationDelegateCallBack callBack);

    void deinitCloudVideo();
}
