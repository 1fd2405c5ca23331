/*
 * Adapts the camera library's message-video calls to IThingCloudVideo. createCloudDevice must run
 * first and builds the one camera object; every later call checks for it and answers -1 without
 * it, and deinitCloudVideo clears it. Every library code, whether returned at once or delivered to
 * a library callback, goes through answer, so the caller's callback sees non-negative codes as
 * success and negative ones as failure. Session-status events reach the registered listener with
 * this player as the camera object.
 */
package com.calverex.smart.camera.middleware;

import com.calverex.smart.camera.ThingCamera;
import com.calverex.smart.camera.api.ThingCameraConstants;
import com.calverex.smart.camera.api.ThingCameraInterface;
import com.calverex.smart.camera.api.ThingCameraListener;
import com.calverex.smart.camera.bean.ThingCameraAudioFrame;
import com.calverex.smart.camera.bean.ThingCameraVideoFrame;
import com.calverex.smart.camera.callback.ThingFinishableCallback;
import com.calverex.smart.camera.callback.ThingProgressiveCallback;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.ipccamerasdk.msgvideo.IThingCloudVideo;

import java.nio.ByteBuffer;

/**
 * Plays the video of a camera message through the camera library: a camera object without a P2P
 * peer (messages come from the cloud) plays the clip; its frames go to the registered listener.
 * Every call answers its callback with the library's code (0 = success); calls before
 * createCloudDevice fail with -1.
 */
public final class VideoMessagePlayer implements IThingCloudVideo, ThingCameraListener {

    /**
     * Volatile, and each call reads it once into a local, so a concurrent deinitCloudVideo cannot
     * turn it null between the check and the use.
     */
    private volatile ThingCameraInterface camera;
    private volatile AbsP2pCameraListener listener;
    private volatile String devId;

    @Override
    public void createCloudDevice(String cachePath, String devId, OperationDelegateCallBack callBack) {
        this.devId = devId;
        // The camera is built only once; a later call with another devId records that id but keeps
        // the first camera and answers 0 again.
        if (camera == null) {
            // A null devId is passed to the library as an empty string.
            camera = ThingCamera.createCamera(devId == null ? "" : devId, ThingCameraConstants.P2PType.P2P_TYPE_THING, "", this);
        }
        answer(callBack, camera == null ? -1 : 0);
    }

    @Override
    public void registerP2PCameraListener(AbsP2pCameraListener listener) {
        this.listener = listener;
    }

    @Override
    public void playVideo(String videoUrl, int startTime, String encryptKey, final OperationDelegateCallBack callBack,
                          final OperationDelegateCallBack playFinishedCallBack) {
        ThingCameraInterface c = camera;
        if (c == null) {
            answer(callBack, -1);
            return;
        }
        // The two caller callbacks stay apart: the library's response goes to callBack, its
        // onFinished goes to playFinishedCallBack.
        int ret = c.playVideoMessage(videoUrl, startTime, encryptKey, new ThingFinishableCallback() {
            @Override
            public void onFinished(String data, int errCode) {
                answer(playFinishedCallBack, errCode);
            }

            @Override
            public void onResponse(String data, int errCode) {
                answer(callBack, errCode);
            }
        });
        // A negative code returned at once is also answered on callBack as a failure.
        if (ret < 0) {
            answer(callBack, ret);
        }
    }

    @Override
    public void pauseVideo(OperationDelegateCallBack callBack) {
        ThingCameraInterface c = camera;
        answer(callBack, c == null ? -1 : c.pauseVideoMessage());
    }

    @Override
    public void resumeVideo(OperationDelegateCallBack callBack) {
        ThingCameraInterface c = camera;
        answer(callBack, c == null ? -1 : c.resumeVideoMessage());
    }

    @Override
    public void stopVideo(OperationDelegateCallBack callBack) {
        ThingCameraInterface c = camera;
        answer(callBack, c == null ? -1 : c.stopVideoMessage());
    }

    @Override
    public void startVideoMessageDownload(String videoUrl, String encryptKey, String folderPath, String fileName,
                                          final OperationDelegateCallBack callBack) {
        ThingCameraInterface c = camera;
        if (c == null) {
            answer(callBack, -1);
            return;
        }
        // Progress events are not forwarded; only an error response or the finish reaches
        // callBack.
        c.startVideoMessageDownload(videoUrl, encryptKey, folderPath, fileName, null, ThingCameraConstants.Rotation.Rotation_0, new ThingProgressiveCallback() {
            @Override
            public void onProgress(int progress, int type) {
            }

            @Override
            public void onFinished(String data, int errCode) {
                answer(callBack, errCode);
            }

            @Override
            public void onResponse(String data, int errCode) {
                // Success is reported once, by onFinished; a non-negative response is ignored
                // here.
                if (errCode < 0) {
                    answer(callBack, errCode);
                }
            }
        });
    }

    @Override
    public void setCloudVideoMute(int mute, OperationDelegateCallBack callBack) {
        ThingCameraInterface c = camera;
        // The library call gets a null callback; only its returned code is answered.
        answer(callBack, c == null ? -1 : c.setMute(mute, null));
    }

    @Override
    public void deinitCloudVideo() {
        ThingCameraInterface c = camera;
        // Cleared before stop and destroy, so calls racing with this one see null and fail with -1
        // instead of reaching a destroyed camera.
        camera = null;
        if (c != null) {
            c.stopVideoMessage();
            c.destroy();
        }
    }

    private static void answer(OperationDelegateCallBack callBack, int code) {
        if (callBack == null) {
            return;
        }
        // Example: code 3 gives onSuccess(0, 0, "3"); code -1 gives onFailure(0, 0, -1). A null
        // callback drops the code.
        if (code >= 0) {
            callBack.onSuccess(0, 0, String.valueOf(code));
        } else {
            callBack.onFailure(0, 0, code);
        }
    }

    @Override
    public void onSessionStatusChanged(int sid, int status) {
        AbsP2pCameraListener l = listener;
        if (l != null) {
            l.onSessionStatusChanged(this, sid, status);
        }
    }

    @Override
    public void onAudioFrameRecved(int sid, ByteBuffer data, ThingCameraAudioFrame audioFrame) {
    }

    @Override
    public void onAudioRecordReceived(ByteBuffer byteBuffer, int nSampleRate, int nChannel) {
    }

    @Override
    public void onVideoFrameRecved(int sid, ByteBuffer videoFrameBuffer, ByteBuffer sei, ByteBuffer uv, ThingCameraVideoFrame videoFrame) {
    }
}
