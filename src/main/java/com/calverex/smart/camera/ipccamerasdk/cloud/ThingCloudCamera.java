/*
 * Plays, records, snapshots and downloads cloud-stored camera video through a native camera
 * handle, and wraps the cloud REST queries for storage status, timelines, motion ranges, recorded
 * days, AI detection settings, secrets and deletion behind result callbacks. createCloudDevice
 * must run first, because it builds the native handle on a pool thread. Until that task finishes,
 * every handle-based method reports -1360 through its callback. Decoded frames come back through
 * the ThingCameraListener methods and are forwarded to up to two registered listeners. REST
 * replies pass through a lazily created CloudBusiness and are handed to callers via
 * runOnMainThread. The playback, download and URL methods that take no credentials read the shared
 * mAuthorityJson and mEncryptKey fields.
 */
package com.calverex.smart.camera.ipccamerasdk.cloud;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.bean.CloudStatusBean;
import com.calverex.smart.android.camera.sdk.bean.IPCSnapshotConfig;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.ThingCamera;
import com.calverex.smart.camera.api.ThingCameraConstants;
import com.calverex.smart.camera.api.ThingCameraInterface;
import com.calverex.smart.camera.api.ThingCameraListener;
import com.calverex.smart.camera.base.log.ThingCameraL;
import com.calverex.smart.camera.bean.ThingCameraAudioFrame;
import com.calverex.smart.camera.bean.ThingCameraVideoFrame;
import com.calverex.smart.camera.callback.ThingBaseCallback;
import com.calverex.smart.camera.camerasdk.bean.ThingAudioFrameInfo;
import com.calverex.smart.camera.camerasdk.bean.ThingVideoFrameInfo;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorIOTCListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OnP2PCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.ProgressCallBack;
import com.calverex.smart.camera.ipccamerasdk.bean.CloudFrameInfoBean;
import com.calverex.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.calverex.smart.camera.middleware.AudioRouteManager;
import com.calverex.smart.camera.middleware.BitmapRotator;
import com.calverex.smart.camera.middleware.CameraLogHelper;
import com.calverex.smart.camera.middleware.CameraMiddlewareStub;
import com.calverex.smart.camera.middleware.CameraParamUtils;
import com.calverex.smart.camera.middleware.LibInitialUtil;
import com.calverex.smart.camera.middleware.LogHelper;
import com.calverex.smart.camera.middleware.cloud.bean.AIDetectConfigBean;
import com.calverex.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.calverex.smart.camera.middleware.cloud.bean.CloudUrlsBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.calverex.smart.camera.utils.MediaScannerUtils;
import com.calverex.smart.camera.utils.chaos.L;
import com.calverex.smart.camera.utils.chaos.TimeZoneUtils;
import com.calverex.smart.camera.utils.chaos.thread.UPThreadPoolManager;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * One instance serves one device at a time: createCloudDevice overwrites mDevID and mPid, and the
 * native handle, recording flag and frame state are shared by all methods below.
 */
public class ThingCloudCamera implements ThingCameraListener, IThingCloudCamera {
    private static final String TAG = "ThingCloudCamera";
    private ThingAudioFrameInfo audioFrameInfo;
    CloudBusiness mCameraBusiness;
    protected String mDevID;
    String mEncryptKey;
    protected IRegistorIOTCListener monitorRegistorIOTCListener;
    /**
     * Stays null until the pool task started by createCloudDevice assigns it, so checkCameraExit
     * is the gate for every method that touches it.
     */
    private ThingCameraInterface thingCamera;
    private ThingVideoFrameInfo videoFrameInfo;
    private String videoPath;
    private String mPid = "";
    /**
     * True from a successful startRecordLocalMp4 until the next stopRecordLocalMp4 that reaches
     * the native call, whatever that stop returns.
     */
    private boolean mIsRecording = false;
    private String mThumbPath = null;
    /**
     * Cached value returned by getCloudMute. It starts at 0 and changes only after the native
     * setMute reports a non-negative result.
     */
    protected int muteState = 0;
    /**
     * Set by the first audio frame that arrives while the handle exists; frames that arrive before
     * that are dropped.
     */
    private boolean initAudioParams = false;
    private final Handler mHandler;
    private CameraMiddlewareStub drawFrameInfo = null;

    /**
     * Handler() binds to the looper of the thread running this constructor, so runOnMainThread
     * posts to that looper; on a thread without a Looper, Android throws here.
     */
    public ThingCloudCamera() {
        LibInitialUtil.initialize();
        mHandler = new Handler();
    }

    private void audioClose() {
    }

    private void audioOpen() {
    }

    /**
     * Every handle-based public method calls this first and reports -1360 when it returns false.
     */
    private boolean checkCameraExit() {
        return this.thingCamera != null;
    }

    /**
     * Only flips initAudioParams when the handle exists; onAudioFrameRecved calls it for frames
     * that arrive before the flag is set.
     */
    private void getAudioParams() {
        if (checkCameraExit()) {
            this.initAudioParams = true;
        } else {
            L.e(TAG, "createCloudDevice failed");
        }
    }

    /**
     * Sends the tags through the native V2 call, which returns a string. An empty string counts as
     * failure and is reported as -2000. Otherwise the string is passed to onSuccess and also
     * returned.
     */
    @Override
    public String configCloudDataTags(String tags, final OperationDelegateCallBack callBack) {
        if (!checkCameraExit()) {
            L.e(TAG, "createCloudDevice failed");
            if (callBack != null) {
                callBack.onFailure(0, 0, -1360);
            }
            return "";
        }
        String result = this.thingCamera.configCloudDataTagsV2(tags);
        if (TextUtils.isEmpty(result)) {
            L.i(TAG, "configCloudDataTags onFailure ");
            if (callBack != null) {
                callBack.onFailure(0, 0, -2000);
            }
        } else {
            L.i(TAG, "configCloudDataTags onSuccess");
            if (callBack != null) {
                callBack.onSuccess(0, 0, result);
            }
        }
        return result;
    }

    /**
     * The native V1 call returns an int. Any negative value is failure and is forwarded unchanged
     * as the error code; zero or more is success with an empty payload.
     */
    @Override
    public int configCloudDataTagsV1(String tags, final OperationDelegateCallBack callBack) {
        if (!checkCameraExit()) {
            L.e(TAG, "createCloudDevice failed");
            if (callBack != null) {
                callBack.onFailure(0, 0, -1360);
            }
            return -1360;
        }
        int result3 = this.thingCamera.configCloudDataTags(tags);
        if (result3 < 0) {
            L.i(TAG, "configCloudDataTagsV1 onFailure ");
            if (callBack != null) {
                callBack.onFailure(0, 0, result3);
            }
        } else {
            L.i(TAG, "configCloudDataTagsV1 onSuccess");
            if (callBack != null) {
                callBack.onSuccess(0, 0, "");
            }
        }
        return result3;
    }

    /**
     * Saves a still frame to the config's directory plus file name, creating the directory if
     * needed. Returns -1 when there is no handle, when an input is missing or when the directory
     * cannot be made; otherwise it returns the snapshot result.
     */
    @Override
    public int
    snapshotWithConfig(final IPCSnapshotConfig config, final OperationDelegateCallBack callback) {
        LogHelper.logConcat(new StringBuilder(), this.mDevID, " snapshot ", TAG);
        int result = -1;
        if (!checkCameraExit()) {
            L.e(TAG, "snapshot failed");
            if (callback != null) {
                callback.onFailure(0, 0, -1360);
            }
            return -1;
        }
        // Both the directory and the file name are required; if either is empty, control falls
        // through to the -1310 failure at the end of the method.
        String absoluteFilePath = config.getDictionary();
        String fileName = config.getFileName();
        if (!TextUtils.isEmpty(absoluteFilePath) && !TextUtils.isEmpty(fileName)) {
            File file = new File(absoluteFilePath);
            // A missing directory that mkdirs cannot create ends the call with -1330 before the
            // native snapshot runs.
            if (!file.exists() && !file.mkdirs()) {
                L.e(TAG, "recordSnapshotPath create the directory fail, absoluteFilePath is " + absoluteFilePath);
                if (callback != null) {
                    callback.onFailure(0, 0, -1330);
                }
                return -1;
            }
            // Adds exactly one separator when joining. For example, "/sdcard/pics" and "a.jpg"
            // give "/sdcard/pics/a.jpg", and a directory that already ends in "/" is used
            // unchanged.
            if (!absoluteFilePath.endsWith("/")) {
                absoluteFilePath = absoluteFilePath.concat("/");
            }
            String absoluteFilePath2 = absoluteFilePath + fileName;
            int rotateMode = config.getRotateMode();
            ThingCameraConstants.Rotation rotation = ThingCameraConstants.Rotation.intToEnum(rotateMode);
            result = this.thingCamera.snapshot(absoluteFilePath2, rotation);
            // When the native snapshot fails and a rotation from 1 to 3 was requested, the result
            // is replaced by that of BitmapRotator rotating the image file at the same path.
            if (result < 0 && rotateMode > 0 && rotateMode <= 3) {
                result = BitmapRotator.rotateImageFile(rotateMode, absoluteFilePath2);
            }
            CameraLogHelper.logWithValue("snapshot ", result, TAG);
            if (result >= 0) {
                // With album saving on, onSuccess receives whatever path notifyAlbum returns for
                // the JPEG, which replaces the path written.
                if (config.isSaveToAlbum()) {
                    absoluteFilePath2 = new MediaScannerUtils(ThingSdk.getApplication()).notifyAlbum(absoluteFilePath2, "image/jpeg");
                }
                if (callback != null) {
                    callback.onSuccess(0, 0, absoluteFilePath2);
                }
            } else if (callback != null) {
                callback.onFailure(0, 0, result);
            }
            // Only attempts that reached the native snapshot write this event log; the early
            // failures above do not.
            log("Cloud", "Screenshot", String.valueOf(result));
            return result;
        }
        L.e(TAG, "snapshot failed : absoluteFilePath or fileName is null");
        if (callback != null) {
            callback.onFailure(0, 0, -1310);
        }
        return -1;
    }

    /**
     * Sets only the directory, rotation 0 and album saving on a fresh IPCSnapshotConfig. The file
     * name stays whatever the new config holds, and snapshotWithConfig requires it to be
     * non-empty.
     */
    @Override
    public int snapshot(String absoluteFilePath, OperationDelegateCallBack callback) {
        IPCSnapshotConfig config = new IPCSnapshotConfig();
        config.setDictionary(absoluteFilePath);
        config.setRotateMode(ThingCameraConstants.Rotation.Rotation_0.value());
        config.setSaveToAlbum(true);
        return snapshotWithConfig(config, callback);
    }

    /**
     * Records the playing stream into an MP4 and a JPEG thumbnail in one directory. Returns -1
     * when there is no handle or a path argument is empty, -1330 when the directory cannot be
     * created, and otherwise the native result.
     */
    @Override
    public int startRecordLocalMp4(String absoluteFilePath, String fileName,
                                   final OperationDelegateCallBack callback) {
        L.i(TAG, "startRecordLocalMp4 ... ");
        int result = -1;
        if (!checkCameraExit()) {
            L.e(TAG, "createCloudDevice failed");
            if (callback != null) {
                callback.onFailure(0, 0, -1360);
            }
            return -1;
        }
        if (TextUtils.isEmpty(absoluteFilePath)
                || TextUtils.isEmpty(fileName)) {
            L.e(TAG, "record failed : folderPath or fileName is null");
            if (callback != null) {
                callback.onFailure(0, 0, -1310);
            }
            log("Cloud", "Record", String.valueOf(-1310));
            return result;
        }
        File file = new File(absoluteFilePath);
        if (!file.exists() && !file.mkdirs()) {
            L.e(TAG,
                    "recordPath create the directory fail, videoPath is " + this.videoPath);
            if (callback != null) {
                callback.onFailure(0, 0, -1330);
            }
            log("Cloud", "Record", String.valueOf(-1330));
            return -1330;
        }
        // Normalises the names. For example, "clip" becomes "clip.mp4" with thumbnail "clip.jpg",
        // and "clip.mp4" stays as it is. The thumbnail name is derived by replacing ".mp4" with
        // ".jpg".
        if (!fileName.endsWith(".mp4")) {
            fileName = fileName.concat(".mp4");
        }
        if (!absoluteFilePath.endsWith("/")) {
            absoluteFilePath = absoluteFilePath.concat("/");
        }
        String thumbName = fileName.replace(".mp4", ".jpg");
        int result2 = this.thingCamera.startRecordLocalMp4(absoluteFilePath, fileName, thumbName,
                ThingCameraConstants.Rotation.Rotation_0.value());
        // On success, both paths are kept so that stopRecordLocalMp4 can hand videoPath to its
        // callback; onSuccess here receives the thumbnail path.
        if (result2 >= 0) {
            L.i(TAG, "startRecordLocalMp4 success");
            this.mIsRecording = true;
            this.mThumbPath = absoluteFilePath + thumbName;
            this.videoPath = absoluteFilePath + fileName;
            if (callback != null) {
                callback.onSuccess(0, 0, this.mThumbPath);
            }
        } else {
            CameraLogHelper.logWithValue("startRecordLocalMp4 failure ", result2, TAG);
            if (callback != null) {
                callback.onFailure(0, 0, result2);
            }
        }
        log("Cloud", "Record", String.valueOf(result2));
        return result2;
    }

    /**
     * Ends the recording. On success, the callback gets the videoPath stored by the last
     * successful startRecordLocalMp4.
     */
    @Override
    public int stopRecordLocalMp4(final OperationDelegateCallBack callBack) {
        L.i(TAG, "stopRecordLocalMp4 ... ");
        if (!checkCameraExit()) {
            L.e(TAG, "createCloudDevice failed");
            if (callBack != null) {
                callBack.onFailure(0, 0, -1360);
            }
            return -1;
        }
        int result2 = this.thingCamera.stopRecordLocalMp4();
        if (result2 >= 0) {
            L.i(TAG, "stopRecordLocalMp4 success");
            if (callBack != null) {
                callBack.onSuccess(0, 0, this.videoPath);
            }
        } else {
            CameraLogHelper.logWithValue("stopRecordLocalMp4 failure ", result2, TAG);
            if (callBack != null) {
                callBack.onFailure(0, 0, result2);
            }
        }
        // Reset even when the native stop fails, so isRecording turns false after any stop that
        // reached the handle.
        this.mIsRecording = false;
        this.mThumbPath = null;
        return result2;
    }

    /**
     * Downloads the span from startTimeInSecond to endTimeInSecond using explicit credentials.
     * Progress, completion and errors arrive through CloudDataDownloadCallback; the native return
     * value is only logged.
     */
    @Override
    public void startCloudDataDownload(long startTimeInSecond,
                                       long endTimeInSecond, String authJson, String encryptKey,
                                       String downloadPath, String localFileNameNoPostfix,
                                       OperationCallBack downloadCallback, ProgressCallBack progressCallBack,
                                       OperationCallBack completeCallBack) {
        L.i(TAG, "startCloudDataDownload ... ");
        if (!checkCameraExit()) {
            L.e(TAG, "createCloudDevice failed");
            if (downloadCallback != null) {
                downloadCallback.onFailure(0, 0, -1360, this);
                return;
            }
            return;
        }
        // Both files share one base name. For example, "ev1" yields "ev1.jpg" and "ev1.mp4", and
        // both are passed to the native download together with downloadPath.
        String localPicPath = localFileNameNoPostfix + ".jpg";
        String localVideoPath = localFileNameNoPostfix + ".mp4";
        int result = this.thingCamera.startCloudDataDownload(startTimeInSecond, endTimeInSecond,
                authJson, encryptKey, downloadPath, localVideoPath, localPicPath,
                ThingCameraConstants.Rotation.Rotation_0, new CloudDataDownloadCallback(progressCallBack, completeCallBack, downloadPath, localPicPath, downloadCallback));
        CameraLogHelper.logWithValue("startCloudDataDownload ret ", result, TAG);
    }

    /**
     * Uses the stored mAuthorityJson and mEncryptKey. When the auth JSON is empty,
     * downloadCallback gets -2001 and no download starts.
     */
    @Override
    public void startCloudDataDownload(long startTimeInSecond, long endTimeInSecond, String downloadPath, String localFileNameNoPostfix, OperationCallBack downloadCallback, ProgressCallBack progressCallBack, OperationCallBack completeCallBack) {
        if (!TextUtils.isEmpty(this.mAuthorityJson)) {
            startCloudDataDownload(startTimeInSecond, endTimeInSecond, this.mAuthorityJson, this.mEncryptKey, downloadPath, localFileNameNoPostfix, downloadCallback, progressCallBack, completeCallBack);
        } else {
            L.e(TAG, "playCloudDataWithStartTime auth json is null");
            if (downloadCallback != null) {
                downloadCallback.onFailure(0, 0, -2001, this);
            }
        }
    }

    /**
     * Cancels an active download. The outcome comes through StopDownloadCallback; the native
     * return value is only logged.
     */
    @Override
    public void stopCloudDataDownload(OperationCallBack operationCallBack) {
        L.i(TAG, "stopCloudDataDownload ... ");
        if (!checkCameraExit()) {
            L.e(TAG, "createCloudDevice failed");
            if (operationCallBack != null) {
                operationCallBack.onFailure(0, 0, -1360, this);
                return;
            }
            return;
        }
        int result = this.thingCamera.cancelCloudDataDownload(new StopDownloadCallback(operationCallBack));
        CameraLogHelper.logWithValue("stopCloudDataDownload ret ", result, TAG);
    }

    /**
     * Pause, resume and stop below share one pattern. With no handle, they report -1360 and return
     * -1. Otherwise they return the native result, and a negative value goes to onFailure.
     */
    @Override
    public int pausePlayCloudVideo(final OperationDelegateCallBack callBack) {
        if (!checkCameraExit()) {
            L.e(TAG, "createCloudDevice failed");
            if (callBack != null) {
                callBack.onFailure(0, 0, -1360);
            }
            return -1;
        }
        int result2 = this.thingCamera.pausePlayCloudData();
        if (result2 >= 0) {
            L.i(TAG, "pausePlayCloudVideo onSuccess");
            if (callBack != null) {
                callBack.onSuccess(0, 0, "");
            }
        } else {
            CameraLogHelper.logWithValue("pausePlayCloudVideo onFailure ", result2, TAG);
            if (callBack != null) {
                callBack.onFailure(0, 0, result2);
            }
        }
        return result2;
    }

    @Override
    public int resumePlayCloudVideo(final OperationDelegateCallBack callBack) {
        if (!checkCameraExit()) {
            L.e(TAG, "createCloudDevice failed");
            if (callBack != null) {
                callBack.onFailure(0, 0, -1360);
            }
            return -1;
        }
        int result2 = this.thingCamera.resumePlayCloudData();
        if (result2 >= 0) {
            L.i(TAG, "resumePlayCloudVideo onSuccess");
            if (callBack != null) {
                callBack.onSuccess(0, 0, "");
            }
        } else {
            CameraLogHelper.logWithValue("resumePlayCloudVideo onFailure ", result2, TAG);
            if (callBack != null) {
                callBack.onFailure(0, 0, result2);
            }
        }
        return result2;
    }

    @Override
    public int stopPlayCloudVideo(final OperationDelegateCallBack callBack) {
        if (!checkCameraExit()) {
            L.e(TAG, "createCloudDevice failed");
            if (callBack != null) {
                callBack.onFailure(0, 0, -1360);
            }
            return -1;
        }
        int result2 = this.thingCamera.stopPlayCloudData();
        if (result2 >= 0) {
            L.i(TAG, "stopPlayCloudVideo onSuccess");
            if (callBack != null) {
                callBack.onSuccess(0, 0, "");
            }
        } else {
            CameraLogHelper.logWithValue("stopPlayCloudVideo onFailure ", result2, TAG);
            if (callBack != null) {
                callBack.onFailure(0, 0, result2);
            }
        }
        return result2;
    }

    /**
     * Only a native result of exactly 0 counts as success, so any other value, positive included,
     * goes to onFailure. The success payload is the speed as text, for example "2".
     */
    @Override
    public void setPlayCloudDataSpeed(final int speed, final OperationCallBack callback) {
        String message;
        CameraLogHelper.logWithValue("setPlayCloudDataSpeed ... ", speed, TAG);
        if (!checkCameraExit()) {
            if (callback != null) {
                callback.onFailure(0, 0, -1360, this);
                return;
            }
            return;
        }
        int result = this.thingCamera.setPlayCloudDataSpeed(speed);
        if (callback != null) {
            if (result == 0) {
                callback.onSuccess(0, 0, speed + "", this);
                message = String.valueOf(0);
            } else {
                callback.onFailure(0, 0, result, this);
                message = String.valueOf(result);
            }
            // The event log is written only when a callback was supplied.
            log("Cloud", "SetSpeed", message);
        }
        CameraLogHelper.logWithValue("setPlayCloudDataSpeed ret ", result, TAG);
    }

    /**
     * Writes a categorised event tagged with "devId_" followed by the current mDevID, so log
     * entries can be matched to the device.
     */
    final void log(String category, String event, String status) {
        ThingCameraL.i(TAG, category, event, status, "devId_" + this.mDevID);
    }

    /**
     * Reads the cached muteState and never queries the device; returns -1 when there is no handle.
     */
    @Override
    public int getCloudMute() {
        if (!checkCameraExit()) {
            L.e(TAG, "createCloudDevice failed");
            return -1;
        }
        return this.muteState;
    }

    /**
     * The native setMute answers asynchronously. Only a non-negative ret updates muteState and the
     * audio route: 0 switches AudioRouteManager to MODE_NORMAL, and any other value disposes
     * audio. The mute value goes to onSuccess as text, and the event is logged for both outcomes.
     */
    @Override
    public void setCloudMute(final int mute, final OperationDelegateCallBack callBack) {
        if (!checkCameraExit()) {
            L.e(TAG, "createCloudDevice failed");
            if (callBack != null) {
                callBack.onFailure(0, 0, -1360);
                return;
            }
            return;
        }
        this.thingCamera.setMute(mute, new ThingBaseCallback() {
            @Override
            public void onResponse(String method, int ret) {
                if (ret < 0) {
                    CameraLogHelper.logWithValue("setMuteValue onFailure ", ret, ThingCloudCamera.TAG);
                    OperationDelegateCallBack operationDelegateCallBack = callBack;
                    if (operationDelegateCallBack != null) {
                        operationDelegateCallBack.onFailure(0, 0, ret);
                    }
                } else {
                    ThingCloudCamera.this.muteState = mute;
                    L.i(ThingCloudCamera.TAG, "setMuteValue success " + mute + method);
                    if (mute == 0) {
                        ThingCloudCamera.this.audioOpen();
                        ThingSdk.getApplication();
                        AudioRouteManager.switchAudioMode(AudioManager.MODE_NORMAL);
                    } else {
                        ThingCloudCamera.this.audioClose();
                        ThingSdk.getApplication();
                        AudioRouteManager.disposeAudio();
                    }
                    OperationDelegateCallBack operationDelegateCallBack2 = callBack;
                    if (operationDelegateCallBack2 != null) {
                        operationDelegateCallBack2.onSuccess(0, 0, String.valueOf(mute));
                    }
                }
                ThingCloudCamera.this.log("Cloud", "Mute", String.valueOf(ret));
            }
        });
    }

    /**
     * Runs the task inline on the main thread. Otherwise it posts the task to mHandler, whose
     * looper is the one current when the constructor ran; destroy removes posts that are still
     * pending.
     */
    final void runOnMainThread(Runnable runnable) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            this.mHandler.post(runnable);
        }
    }

    /**
     * Sub-devices found by CameraConstant are resolved to their parent's uuid and product id in
     * queryCloudServiceStatus.
     */
    private boolean isNvrSubDevice(DeviceBean deviceBean) {
        if (CameraConstant.isNvrDVRSubDevice(deviceBean)) {
            return true;
        }
        return false;
    }

    /**
     * Only stores the listener. It then receives every decoded video frame in onVideoFrameRecved,
     * with no timestamp filtering.
     */
    @Override
    public void generateCloudCameraView(IRegistorIOTCListener iotcListener) {
        L.i(TAG, "generateCloudCameraView");
        this.monitorRegistorIOTCListener = iotcListener;
    }

    @Override
    public void deinitCloudCamera() {
        L.i(TAG, "deinitCloudCamera ... ");
        if (!checkCameraExit()) {
            L.e(TAG, "createCloudDevice failed");
        } else {
            this.thingCamera.destroy();
        }
    }

    /**
     * This fixed id is passed to ThingCamera.createCamera for every instance; the real device id
     * is kept only in mDevID.
     */
    private final String mDid = "thing-ipc-cloud";

    /**
     * Works in two phases. The synchronous part stores the id and reads the product id, keeping
     * the previous mPid when no DeviceBean is found. The handle is created on UPThreadPoolManager,
     * so calls made right after this return may still see no handle.
     */
    @Override
    public void createCloudDevice(final String reserved, String devId) {
        L.i(TAG, "createCloudDevice devId =" + devId);
        this.mDevID = devId;
        DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(this.mDevID);
        if (deviceBean != null) {
            this.mPid = deviceBean.getProductId();
        }
        UPThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ThingCloudCamera thingCloudCamera = ThingCloudCamera.this;
                // Registers this instance as the camera listener, so frames and session changes
                // come back through the callback methods below.
                thingCloudCamera.thingCamera = ThingCamera.createCamera(mDid, ThingCameraConstants.P2PType.P2P_TYPE_THING, mPid, thingCloudCamera);
                L.i(ThingCloudCamera.TAG, "createCloudDevice ret =" + String.valueOf(ThingCloudCamera.this.thingCamera));
                if (!ThingCloudCamera.this.checkCameraExit()) {
                    L.e(ThingCloudCamera.TAG, "createCloudDevice failed");
                } else {
                    // Flip settings are applied once here and again before each playback in
                    // playCloudDataWithStartTime.
                    ThingCloudCamera.this.setDeviceFeatures();
                }
            }
        });
    }

    /**
     * Computes an HMAC-SHA256 over "content:first:second:third", with the key and the message both
     * encoded as UTF-8, and returns it as lowercase hex. Any of the three caught exceptions yields
     * an empty string.
     */
    private String signByHmacsha256(String key, String content, int first, int second, int third) {
        String message = content + ":" + first + ":" + second + ":" + third;
        String signature = "";
        try {
            Mac instance = Mac.getInstance("HmacSHA256");
            instance.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte b : instance.doFinal(message.getBytes("UTF-8"))) {
                // Turns each byte into two hex digits: OR 256 forces a three-digit hex string, and
                // the substring drops its leading 1. For example, 0x0A gives 266, then "10a", then
                // "0a"; -1 gives 511, then "1ff", then "ff".
                sb.append(Integer.toHexString(b & 255 | 256).substring(1, 3));
            }
            signature = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e2) {
            e2.printStackTrace();
        } catch (UnsupportedEncodingException e3) {
            e3.printStackTrace();
        }
        return signature;
    }

    /**
     * Pushes the flip JSON from CameraParamUtils to the handle; it does nothing when that JSON is
     * empty or no handle exists.
     */
    private void setDeviceFeatures() {
        String flipConfig = CameraParamUtils.getFlipConfigJson(this.mDevID);
        if (!TextUtils.isEmpty(flipConfig) && checkCameraExit()) {
            L.i(TAG, "cloud camera setDeviceFeatures: " + flipConfig);
            this.thingCamera.setDeviceFeatures(flipConfig);
        }
    }

    @Override
    public boolean isRecording() {
        return this.mIsRecording;
    }

    /**
     * Only one P2P listener is held; registering through either method replaces the previous one.
     */
    @Override
    public void registerP2PCameraListener(AbsP2pCameraListener iThingP2PCameraListener) {
        registorOnP2PCameraListener(iThingP2PCameraListener);
    }

    @Override
    public void registorOnP2PCameraListener(OnP2PCameraListener listener) {
        L.i(TAG, "registorOnP2PCameraListener");
        this.mOnP2PCameraListener = listener;
    }

    @Override
    public void removeOnP2PCameraListener() {
        L.i(TAG, "removeOnP2PCameraListener");
        this.mOnP2PCameraListener = null;
    }

    /**
     * Credentials read by the credential-less playback and download overloads, which fail with
     * -2001 when it is empty, and by getCloudUrls.
     */
    String mAuthorityJson;
    /**
     * Has two roles. A value of 0 marks the next frame as the first of a playback. After that, it
     * holds the last timestamp forwarded to the P2P listener.
     */
    protected long curr = 0;
    protected OnP2PCameraListener mOnP2PCameraListener;

    @Override
    public void onSessionStatusChanged(int channelId, int session) {
        L.i(TAG, "onSessionStatusChanged ... " + channelId + " sessionStatus: " + session);
    }

    @Override
    public void onAudioRecordReceived(ByteBuffer byteBuffer, int bit, int length) {
    }

    /**
     * Copies the frame metadata into one reused ThingVideoFrameInfo, so listeners get the same
     * object, overwritten on every frame.
     */
    @Override
    public void
    onVideoFrameRecved(int session, ByteBuffer y, ByteBuffer u, ByteBuffer v, ThingCameraVideoFrame frame) {
        if (frame != null) {
            if (this.videoFrameInfo == null) {
                this.videoFrameInfo = new ThingVideoFrameInfo();
            }
            this.videoFrameInfo.setTimeStamp(frame.getTimeStamp());
            this.videoFrameInfo.setFrameRate(frame.getFrameRate());
            this.videoFrameInfo.setIsKeyFrame(frame.getIsKeyFrame());
            this.videoFrameInfo.setCodecId(frame.getCodecId());
            this.videoFrameInfo.setDuration(frame.getDuration());
            this.videoFrameInfo.setWidth(frame.getWidth());
            this.videoFrameInfo.setHeight(frame.getHeight());
            this.videoFrameInfo.setProgress(frame.getProgress());
            this.videoFrameInfo.setSeiInfo(frame.getSeiInfo());

            // For a first frame with timestamp 1000, curr goes from 0 to 1 and the frame is
            // flagged first. The check below then sees 1 != 1000, stores 1000 and notifies the P2P
            // listener.
            if (this.curr == 0) {
                L.i(TAG, mDevID + " onVideoFrameReceived monitorRegistorIOTCListener =" + (monitorRegistorIOTCListener != null) + " mOnP2PCameraListener =" + (mOnP2PCameraListener != null));
                this.videoFrameInfo.setFirstFrame(true);
                this.curr++;
            } else {
                this.videoFrameInfo.setFirstFrame(false);
            }
            if (this.monitorRegistorIOTCListener != null) {
                this.monitorRegistorIOTCListener.receiveFrameYUVData(session, y, u, v, this.videoFrameInfo, this);
            }
            // The P2P listener gets a frame only when its timestamp differs from curr. A second
            // frame stamped 1000 still reaches the IOTC listener above but is skipped here.
            if (this.curr != this.videoFrameInfo.getTimeStamp()) {
                this.curr = this.videoFrameInfo.getTimeStamp();
                if (this.mOnP2PCameraListener != null) {
                    this.mOnP2PCameraListener.onReceiveFrameYUVData(session, y, u, v, this.videoFrameInfo, this);
                }
            }
        }
    }

    /**
     * The first call only initialises the audio flag and returns, which drops that frame; a null
     * buffer is ignored.
     */
    @Override
    public void onAudioFrameRecved(int session, ByteBuffer byteBuffer, ThingCameraAudioFrame frame) {
        if (!this.initAudioParams) {
            getAudioParams();
            return;
        }
        if (byteBuffer == null) {
            return;
        }
        int iLen = byteBuffer.capacity();
        byte data[] = new byte[iLen];
        byteBuffer.get(data, 0, iLen);
    }

    /**
     * Always fails with "-2003", whatever the arguments.
     */
    @Override
    public void getCloudFrameDownloadInfo(String downloadDate, int startOffset, int endOffset, final IThingResultCallback<CloudFrameInfoBean> callback) {
        if (callback != null) {
            callback.onError("-2003", "Missing drawFrameInfo");
        }
    }

    /**
     * A null callback is only logged. Otherwise CloudStorageUrlListener handles the reply, using
     * the date string and the day start.
     */
    @Override
    public void getCloudStorageUrl(long dayStartTimeSecond, String dateString, final IThingResultCallback<String> callback) {
        if (callback == null) {
            L.e(TAG, "getCloudStorageUrl callback is null");
        } else {
            getCameraBusiness().getCloudStorageUrl(new CloudStorageUrlListener(callback, dateString, dayStartTimeSecond));
        }
    }

    /**
     * Runs synchronously on the calling thread. The native call returns JSON, which is parsed into
     * CloudUrlsBean. Any parse exception is reported as "-2002" with the exception text, and the
     * stored credentials are used.
     */
    @Override
    public void getCloudUrls(String downloadPath, long startTimeInSecond, long endTimeInSecond, boolean downloadMode, IThingResultCallback<CloudUrlsBean> callback) {
        if (!checkCameraExit()) {
            if (callback != null) {
                callback.onError("-1360", "cloud camera is null");
                return;
            }
            return;
        }
        String cloudUrlsStr = this.thingCamera.getCloudUrls(startTimeInSecond, endTimeInSecond, downloadMode, this.mAuthorityJson, this.mEncryptKey);
        try {
            CloudUrlsBean cloudUrlsBean = JSON.parseObject(cloudUrlsStr, CloudUrlsBean.class);
            if (callback != null) {
                callback.onSuccess(cloudUrlsBean);
            }
        } catch (Exception exception) {
            if (callback != null) {
                callback.onError("-2002", exception.toString());
            }
        }
    }

    /**
     * The reply object is reserialised and parsed into AIDetectConfigBean. A failure with no
     * response object reports "-1301"; both outcomes are posted via runOnMainThread.
     */
    @Override
    public void queryAIDetectConfig(String devId, final IThingResultCallback<AIDetectConfigBean> callback) {
        if (callback == null) {
            L.e(TAG, "queryAITagList callback is null");
        } else {
            getCameraBusiness().getAIDetectConfig(devId, new Business.ResultListener<JSONObject>() {
                private void handleSuccess(final JSONObject detectConfigObj) {
                    final AIDetectConfigBean aiDetectConfigBean = JSONArray.parseObject(detectConfigObj.toJSONString(), AIDetectConfigBean.class);
                    L.d(ThingCloudCamera.TAG, "o  aiDetectConfigBean +++++ " + detectConfigObj);
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(aiDetectConfigBean);
                        }
                    });
                }

                private void handleError(BusinessResponse businessResponse) {
                    L.e(ThingCloudCamera.TAG, "queryAITagList error");
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            String code = businessResponse != null ? businessResponse.getErrorCode() : "-1301";
                            callback.onError(code, "queryAITagList error");
                        }
                    });
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, JSONObject jSONObjectSuccess, String str) {
                    handleSuccess(jSONObjectSuccess);
                }

                @Override
                public void onFailure(BusinessResponse businessResponse, JSONObject o, String str) {
                    handleError(businessResponse);
                }
            });
        }
    }

    /**
     * Looks up the device locally, reporting "-1350" if it is unknown. It then queries the storage
     * service and maps the served status to a CloudStatusBean code, fetching the cloud secret
     * first for active or expired plans.
     */
    @Override
    public void queryCloudServiceStatus(String deviceId, final IThingResultCallback<CloudStatusBean> callback) {
        if (callback == null) {
            L.e(TAG, "queryCloudServiceStatus callback is null");
            return;
        }
        DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(deviceId);
        if (deviceBean == null) {
            callback.onError("-1350", "DeviceBean not found");
            return;
        }
        String uuid = deviceBean.getUuid();
        String devicePid = deviceBean.getProductId();
        // For an NVR or DVR sub-device, the parent's uuid and product id are used. If the parent
        // bean is missing, the sub-device's own values are kept.
        if (isNvrSubDevice(deviceBean)) {
            String parentDevId = deviceBean.getParentDevId();
            DeviceBean parentDeviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(parentDevId);
            if (parentDeviceBean != null) {
                uuid = parentDeviceBean.getUuid();
                devicePid = parentDeviceBean.getProductId();
            }
        }
        getCameraBusiness().queryCloudStorageServiced(uuid, devicePid, new EncryptKeyCallback(this, callback) {
            public void handleSuccess(JSONObject object) {
                int status;
                int i;
                // Maps "running" to 10010 and "expire" to 10011, both with secret fetching on. Any
                // other value, or a null reply, gives 10001 without it.
                if (object != null) {
                    String code = object.getString("servedStatus");
                    if ("running".equals(code)) {
                        status = 10010;
                        i = 1;
                    } else if ("expire".equals(code)) {
                        status = 10011;
                        i = 1;
                    } else {
                        status = 10001;
                        i = 0;
                    }
                } else {
                    status = 10001;
                    i = 0;
                }
                // The running and expire statuses go through getCloudSecret before reporting, with
                // CloudStatusCallback holding the status. The others are posted directly.
                if (i != 0) {
                    getCloudSecret(deviceId, new CloudStatusCallback(this, status));
                } else {
                    final int q = status;
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(new CloudStatusBean(q));
                        }
                    });
                }
            }

            public void handleError(BusinessResponse response) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // With a null response, no callback fires. "SERVED_NOT_EXISTED" is turned
                        // into a success with 10001, and any other non-numeric code becomes -1301.
                        if (response != null) {
                            if (response.getErrorCode().equals("SERVED_NOT_EXISTED")) {
                                callback.onSuccess(new CloudStatusBean(10001));
                            } else {
                                int errorCode = -1301;
                                try {
                                    errorCode = Integer.parseInt(response.getErrorCode());
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                                callback.onError("" + errorCode, "queryCloudStorageServiced onFailure");
                            }
                        }
                    }
                });
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject jSONObjectSuccess, String str) {
                handleSuccess(jSONObjectSuccess);
            }

            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject o, String s) {
                handleError(businessResponse);
            }
        });
    }

    /**
     * The times are sent as decimal strings, and TimeLineResultListener turns the reply into
     * pieces for the callback.
     */
    @Override
    public void getTimeLineInfo(String devId, long startTime, long endTime, IThingResultCallback<List<TimePieceBean>> callback) {
        if (callback == null) {
            L.e(TAG, "getTimeLineInfo callback is null");
        } else {
            getCameraBusiness().getCloudTimeLine(devId, String.valueOf(startTime), String.valueOf(endTime), new TimeLineResultListener(this, callback, devId));
        }
    }

    /**
     * When "totalCount" is above 0, the "datas" array is parsed. Otherwise onSuccess receives null
     * rather than an empty list.
     */
    @Override
    public void getMotionDetectionInfo(String devId, long startTime, long endTime, int limit, int offset, IThingResultCallback<List<TimeRangeBean>> callback) {
        if (callback == null) {
            L.e(TAG, "getMotionDetectionInfo callback is null");
        } else {
            getCameraBusiness().getTimeRange(devId, String.valueOf(startTime), String.valueOf(endTime), limit, offset, new Business.ResultListener<JSONObject>() {
                private void handleSuccess(JSONObject jSONObjectSuccess) {
                    List<TimeRangeBean> mParseArray = null;
                    if (jSONObjectSuccess.getInteger("totalCount").intValue() > 0) {
                        mParseArray = JSONArray.parseArray(jSONObjectSuccess.getJSONArray("datas").toJSONString(), TimeRangeBean.class);
                    }
                    final List<TimeRangeBean> mList = mParseArray;
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(mList);
                        }
                    });
                }

                private void handleError(BusinessResponse businessResponse) {
                    L.e(ThingCloudCamera.TAG, "getMotionDetectionInfo error");
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            String code = businessResponse != null ? businessResponse.getErrorCode() : "-1301";
                            callback.onError(code, "getMotionDetectionInfo error");
                        }
                    });
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, JSONObject jSONObjectSuccess, String message) {
                    handleSuccess(jSONObjectSuccess);
                }

                @Override
                public void onFailure(BusinessResponse businessResponse, JSONObject o, String message) {
                    handleError(businessResponse);
                }
            });
        }
    }

    /**
     * Same as the overload above, with an added date string; the parsing is done inline, and a
     * zero count again delivers null.
     */
    @Override
    public
    void getMotionDetectionInfo(String deviceId, String dateString, long startTime, long endTime, int limit, int offset, IThingResultCallback<List<TimeRangeBean>> callback) {

        if (callback == null) {
            L.e(TAG, "getMotionDetectionInfo callback is null");
        } else {
            getCameraBusiness().getTimeRange(deviceId, dateString, String.valueOf(startTime), String.valueOf(endTime), limit, offset, new Business.ResultListener<JSONObject>() {
                @Override
                public void onSuccess(BusinessResponse businessResponse, JSONObject jSONObjectSuccess, String str) {
                    List<TimeRangeBean> datas = null;
                    if (jSONObjectSuccess.getInteger("totalCount").intValue() > 0) {
                        String dataString = jSONObjectSuccess.getJSONArray("datas").toJSONString();
                        List<TimeRangeBean> mParseArray = JSONArray.parseArray(dataString, TimeRangeBean.class);
                        datas = mParseArray;
                    }
                    final List<TimeRangeBean> list = datas;
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(list);
                        }
                    });
                }

                @Override
                public void onFailure(BusinessResponse businessResponse, JSONObject jSONObjectError, String str) {
                    L.e(ThingCloudCamera.TAG, "getMotionDetectionInfo error");
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            String code = businessResponse != null ? businessResponse.getErrorCode() : "-1301";
                            callback.onError(code, "getMotionDetectionInfo error");
                        }
                    });
                }
            });
        }
    }

    /**
     * Uses the ID of the device's default time zone.
     */
    @Override
    public void getCloudDays(String devId, IThingResultCallback<List<CloudDayBean>> callback) {
        getCloudDays(devId, TimeZone.getDefault().getID(), callback);
    }

    @Override
    public
    void getCloudDays(String devId, String timeZoneId, final IThingResultCallback<List<CloudDayBean>> callback) {
        if (callback == null) {
            L.e(TAG, "getCloudDays callback is null");
        } else {
            // The zone ID is converted by TimeZoneUtils before it is sent.
            getCameraBusiness().queryCloudMediaCount(devId, TimeZoneUtils.getTimezoneGCMById(timeZoneId), new Business.ResultListener<JSONArray>() {
                private void handleSuccess(final JSONArray jsonArraySuccess) {
                    // A null array fires neither callback. A non-empty list is sorted by
                    // CloudDayBean's natural ordering before it is posted.
                    if (jsonArraySuccess != null) {
                        List<CloudDayBean> cloudDayBeanList = JSONArray.parseArray(jsonArraySuccess.toJSONString(), CloudDayBean.class);
                        if (cloudDayBeanList != null && cloudDayBeanList.size() > 0) {
                            Collections.sort(cloudDayBeanList);
                        }
                        final List<CloudDayBean> mCallbackList = cloudDayBeanList;
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(mCallbackList);
                            }
                        });
                    }
                }

                private void handleError(BusinessResponse businessResponse, String errMsg) {
                    L.e(ThingCloudCamera.TAG, errMsg + " getCloudDays failed");
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            String code = businessResponse != null ? businessResponse.getErrorCode() : "-1301";
                            callback.onError(code, "getCloudDays error");
                        }
                    });
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, JSONArray cloudDayListArray, String message) {
                    handleSuccess(cloudDayListArray);
                }

                @Override
                public void onFailure(BusinessResponse businessResponse, JSONArray cloudDayListArray, String errMsg) {
                    handleError(businessResponse, errMsg);
                }
            });
        }
    }

    /**
     * Delivers the reply's "encryptKey" string. On error, a numeric code is passed on, other codes
     * become -1301, and a null response fires no callback.
     */
    @Override
    public void getCloudSecret(final String devId, final IThingResultCallback<String> callback) {
        getCameraBusiness().getCloudSecret(devId, new Business.ResultListener<JSONObject>() {
            public void handleSuccess(JSONObject jsonObjectSuccess) {
                final String encryptKey = jsonObjectSuccess.getString("encryptKey");
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(encryptKey);
                    }
                });
            }

            private void handleError(BusinessResponse businessResponse) {
                L.e(ThingCloudCamera.TAG, "getCloudSecret failed");
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (businessResponse != null) {
                            int errorCode = -1301;
                            try {
                                errorCode = Integer.parseInt(businessResponse.getErrorCode());
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                            callback.onError("" + errorCode, "getCloudSecret error");
                        }
                    }
                });
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject jSONObjectSuccess, String str) {
                handleSuccess(jSONObjectSuccess);
            }

            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject jSONObjectError, String str) {
                handleError(businessResponse);
            }
        });
    }

    /**
     * Switches one AI event type on or off and posts the service's Boolean result. A failure with
     * no response object reports "-1301".
     */
    @Override
    public
    void enableAIDetectEventType(String devId, String eventType, int enable, final IThingResultCallback<Boolean> callback) {
        if (callback == null) {
            L.e(TAG, "updateAIDetectEventSwitch callback is null");
        } else {
            getCameraBusiness().updateAIDetectEventState(devId, eventType, enable, new Business.ResultListener<Boolean>() {
                private void handleSuccess(final Boolean aBoolean) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(aBoolean);
                        }
                    });
                }

                private void handleError(BusinessResponse businessResponse) {
                    // This log line tolerates a missing response, like the check below.
                    L.e(ThingCloudCamera.TAG, "updateAIDetectEventSwitch error:" + (businessResponse != null ? businessResponse.getErrorCode() : null));
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            String code = businessResponse != null ? businessResponse.getErrorCode() : "-1301";
                            callback.onError(code, "updateAIDetectEventSwitch error");
                        }
                    });
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, Boolean success, String str) {
                    handleSuccess(success);
                }

                @Override
                public void onFailure(BusinessResponse businessResponse, Boolean success, String str) {
                    handleError(businessResponse);
                }
            });
        }
    }

    /**
     * Switches AI detection as a whole. The service's Boolean result is posted, and a missing
     * response object gives "-1301".
     */
    @Override
    public void enableAIDetect(String devId, boolean enable, final IThingResultCallback<Boolean> callback) {
        if (callback == null) {
            L.e(TAG, "updateAIDetectSwitch callback is null");
        } else {
            getCameraBusiness().updateAIDetectSwitch(devId, enable, new Business.ResultListener<Boolean>() {
                private void handleSuccess(final Boolean aBoolean) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(aBoolean);
                        }
                    });
                }

                private void handleError(BusinessResponse businessResponse) {
                    L.e(ThingCloudCamera.TAG, "updateAIDetectSwitch error:" + (businessResponse != null ? businessResponse.getErrorCode() : null));
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            String code = businessResponse != null ? businessResponse.getErrorCode() : "-1301";
                            callback.onError(code, "updateAIDetectSwitch error");
                        }
                    });
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, Boolean success, String str) {
                    handleSuccess(success);
                }

                @Override
                public void onFailure(BusinessResponse businessResponse, Boolean success, String str) {
                    handleError(businessResponse);
                }
            });
        }
    }

    /**
     * Resets curr so the next frame is flagged as the first, reapplies the flip settings and then
     * starts native playback. Results come through PlayCloudDataCallback, which wraps both
     * callbacks.
     */
    @Override
    public void playCloudDataWithStartTime(long startTimeInSecond, long endTimeInSecond, boolean isMuteDownload, String authJson, String key, OperationCallBack callBack, OperationCallBack resultCallback) {
        L.i(TAG, "playCloudDataWithStartTime --------------" + startTimeInSecond);
        if (!checkCameraExit()) {
            L.e(TAG, "createCloudDevice failed");
            if (callBack != null) {
                callBack.onFailure(0, 0, -1360, this);
                return;
            }
            return;
        }
        this.curr = 0L;
        setDeviceFeatures();
        this.thingCamera.playCloudDataWithStartTime(startTimeInSecond, endTimeInSecond, isMuteDownload, authJson, key, new PlayCloudDataCallback(resultCallback, callBack));
    }

    /**
     * Uses the stored credentials; when the auth JSON is empty, callBack gets -2001 and playback
     * does not start.
     */
    @Override
    public void playCloudDataWithStartTime(long startTimeInSecond, long endTimeInSecond, boolean isMuteDownload, OperationCallBack callBack, OperationCallBack resultCallback) {
        if (!TextUtils.isEmpty(this.mAuthorityJson)) {
            playCloudDataWithStartTime(startTimeInSecond, endTimeInSecond, isMuteDownload, this.mAuthorityJson, this.mEncryptKey, callBack, resultCallback);
            return;
        }
        L.e(TAG, "playCloudDataWithStartTime auth json is null");
        if (callBack != null) {
            callBack.onFailure(0, 0, -2001, this);
        }
    }

    /**
     * Creates the CloudBusiness on first use; every REST method in this class goes through it.
     */
    final CloudBusiness getCameraBusiness() {
        if (this.mCameraBusiness == null) {
            this.mCameraBusiness = new CloudBusiness();
        }
        return this.mCameraBusiness;
    }

    /**
     * The callback may be null. An error with no response object fires no callback, and both
     * outcomes are posted via runOnMainThread.
     */
    @Override
    public void queryCloudDiskProperty(String devId, final IThingResultCallback<JSONObject> callback) {
        getCameraBusiness().getCloudDiskProperty(devId, new Business.ResultListener<JSONObject>() {
            public void handleSuccess(final JSONObject jsonObjectSuccess) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(jsonObjectSuccess);
                        }
                    }
                });
            }

            public void handleError(final BusinessResponse businessResponseError) {
                L.e(ThingCloudCamera.TAG, "queryCloudDiskProperty failed");
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null && businessResponseError != null) {
                            callback.onError(businessResponseError.getErrorCode(), "queryCloudDiskProperty onFailure");
                        }
                    }
                });
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject jSONObjectSuccess, String str) {
                handleSuccess(jSONObjectSuccess);
            }

            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject jSONObjectError, String str) {
                handleError(businessResponse);
            }
        });
    }

    /**
     * Releases the business object only; the handle and pending handler posts are left as they
     * are.
     */
    @Override
    public void destroyCloudBusiness() {
        CloudBusiness cloudBusiness = this.mCameraBusiness;
        if (cloudBusiness != null) {
            cloudBusiness.onDestroy();
        }
    }

    /**
     * Also removes all pending mHandler posts, so queued result deliveries do not run afterwards.
     * The native handle is left alone; deinitCloudCamera destroys it.
     */
    @Override
    public void destroy() {
        CloudBusiness cloudBusiness = this.mCameraBusiness;
        if (cloudBusiness != null) {
            cloudBusiness.onDestroy();
        }
        Handler handler = this.mHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * isByDay chooses the endpoint: deleteCloudDataByDay with CloudStringListener, or
     * deleteCloudData with CloudDeleteListener. Both wrap the caller's callback in
     * DeleteResultCallback.
     */
    @Override
    public void deleteCloudVideo(String devId, long startTimeInSecond, long endTimeInSecond, boolean isByDay, String localTime, IThingResultCallback<String> callback) {
        DeleteResultCallback callbackWrapper = new DeleteResultCallback(this, callback);
        if (isByDay) {
            getCameraBusiness().deleteCloudDataByDay(devId, startTimeInSecond, endTimeInSecond, localTime, new CloudStringListener(callbackWrapper));
        } else {
            getCameraBusiness().deleteCloudData(devId, startTimeInSecond, endTimeInSecond, localTime, new CloudDeleteListener(callbackWrapper));
        }
    }

    /**
     * Deletes by day for the device stored by createCloudDevice.
     */
    @Override
    public void deleteCloudVideo(long startTimeInSecond, long endTimeInSecond, String localTime, IThingResultCallback<String> callback) {
        deleteCloudVideo(this.mDevID, startTimeInSecond, endTimeInSecond, true, localTime, callback);
    }

}
