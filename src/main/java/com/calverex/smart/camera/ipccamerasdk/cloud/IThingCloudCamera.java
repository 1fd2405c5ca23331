/*
 * Declares the operations a cloud camera offers, in two families: cloud queries that report
 * through a typed IThingResultCallback, and player, recording and download operations that report
 * through OperationCallBack or OperationDelegateCallBack. Several operations come in pairs, one
 * taking an auth JSON and a key explicitly and one without them. Times for playing, downloading
 * and deleting are long values in seconds. Methods returning int give an immediate result besides
 * what the callback later reports.
 */
package com.calverex.smart.camera.ipccamerasdk.cloud;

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
 * A camera's cloud storage: the service state and its key, the days, time line and motion ranges
 * of the recordings, playing, downloading and deleting them, snapshots and recordings of what
 * plays, and the AI detection settings.
 */
public interface IThingCloudCamera {

    /**
     * Both tag methods take the same arguments; this one returns a String and the V1 form returns
     * an int, and both also report through the callback.
     */
    String configCloudDataTags(String tags, OperationDelegateCallBack callBack);

    int configCloudDataTagsV1(String tags, OperationDelegateCallBack callBack);

    int snapshotWithConfig(IPCSnapshotConfig config, OperationDelegateCallBack callback);

    /**
     * Takes the full target path, while snapshotWithConfig takes its target and options from an
     * IPCSnapshotConfig.
     */
    int snapshot(String absoluteFilePath, OperationDelegateCallBack callback);

    int startRecordLocalMp4(String absoluteFilePath, String fileName, OperationDelegateCallBack callback);

    /**
     * Takes no path or name, so it can only refer to the recording this instance started with
     * startRecordLocalMp4.
     */
    int stopRecordLocalMp4(OperationDelegateCallBack callBack);

    /**
     * Three callbacks split the work: downloadCallback, progressCallBack and completeCallBack. The
     * local file name is passed without postfix and is joined to downloadPath.
     */
    void startCloudDataDownload(long startTimeInSecond, long endTimeInSecond, String authJson, String encryptKey, String downloadPath, String localFileNameNoPostfix, OperationCallBack downloadCallback, ProgressCallBack progressCallBack, OperationCallBack completeCallBack);

    /**
     * The same download without the authJson and encryptKey arguments.
     */
    void startCloudDataDownload(long startTimeInSecond, long endTimeInSecond, String downloadPath, String localFileNameNoPostfix, OperationCallBack downloadCallback, ProgressCallBack progressCallBack, OperationCallBack completeCallBack);

    /**
     * Takes no time range or path, so it can only refer to a download of this instance.
     */
    void stopCloudDataDownload(OperationCallBack operationCallBack);

    /**
     * Pause, resume and stop act on the playback of this instance and take only a callback.
     */
    int pausePlayCloudVideo(OperationDelegateCallBack callBack);

    int resumePlayCloudVideo(OperationDelegateCallBack callBack);

    int stopPlayCloudVideo(OperationDelegateCallBack callBack);

    void setPlayCloudDataSpeed(int speed, OperationCallBack callback);

    /**
     * Mute is an int in both the getter and the setter. The getter answers at once, while the
     * setter reports through the callback.
     */
    int getCloudMute();

    void setCloudMute(int mute, OperationDelegateCallBack callBack);

    void generateCloudCameraView(IRegistorIOTCListener iotcListener);

    void deinitCloudCamera();

    void createCloudDevice(String reserved, String devId);

    boolean isRecording();

    void registerP2PCameraListener(AbsP2pCameraListener iThingP2PCameraListener);

    void registorOnP2PCameraListener(OnP2PCameraListener listener);

    void removeOnP2PCameraListener();

    void getCloudFrameDownloadInfo(String downloadDate, int startOffset, int endOffset, IThingResultCallback<CloudFrameInfoBean> callback);

    void getCloudStorageUrl(long dayStartTimeSecond, String dateString, IThingResultCallback<String> callback);

    void getCloudUrls(String downloadPath, long startTimeInSecond, long endTimeInSecond, boolean downloadMode, IThingResultCallback<CloudUrlsBean> callback);

    void queryAIDetectConfig(String devId, IThingResultCallback<AIDetectConfigBean> callback);

    /**
     * Its CloudStatusBean callback is the type that EncryptKeyCallback carries together with a
     * ThingCloudCamera.
     */
    void queryCloudServiceStatus(String deviceId, IThingResultCallback<CloudStatusBean> callback);

    void getTimeLineInfo(String devId, long startTime, long endTime, IThingResultCallback<List<TimePieceBean>> callback);

    /**
     * limit and offset page the result list. The second overload adds a dateString beside the time
     * range.
     */
    void getMotionDetectionInfo(String devId, long startTime, long endTime, int limit, int offset, IThingResultCallback<List<TimeRangeBean>> callback);

    void getMotionDetectionInfo(String deviceId, String dateString, long startTime, long endTime, int limit, int offset, IThingResultCallback<List<TimeRangeBean>> callback);

    /**
     * The second overload adds a timeZoneId string; the result is a List of CloudDayBean either
     * way.
     */
    void getCloudDays(String devId, IThingResultCallback<List<CloudDayBean>> callback);

    void getCloudDays(String devId, String timeZoneId, IThingResultCallback<List<CloudDayBean>> callback);

    void getCloudSecret(String devId, IThingResultCallback<String> callback);

    /**
     * Switches one AI event type with an int flag, while enableAIDetect takes a boolean for the
     * device; both report a Boolean result.
     */
    void enableAIDetectEventType(String devId, String eventType, int enable, IThingResultCallback<Boolean> callback);

    void enableAIDetect(String devId, boolean enable, IThingResultCallback<Boolean> callback);

    /**
     * The long form takes authJson and key explicitly, and the short form below omits them. Both
     * take two separate OperationCallBack parameters, callBack and resultCallback.
     */
    void playCloudDataWithStartTime(long startTimeInSecond, long endTimeInSecond, boolean isMuteDownload, String authJson, String key, OperationCallBack callBack, OperationCallBack resultCallback);

    void playCloudDataWithStartTime(long startTimeInSecond, long endTimeInSecond, boolean isMuteDownload, OperationCallBack callBack, OperationCallBack resultCallback);

    /**
     * Returns the answer as a raw JSONObject rather than a typed bean.
     */
    void queryCloudDiskProperty(String devId, IThingResultCallback<JSONObject> callback);

    void destroyCloudBusiness();

    void destroy();

    /**
     * The long form names the device and adds isByDay. The short form takes neither and leaves the
     * device to the instance.
     */
    void deleteCloudVideo(String devId, long startTimeInSecond, long endTimeInSecond, boolean isByDay, String localTime, IThingResultCallback<String> callback);

    void deleteCloudVideo(long startTimeInSecond, long endTimeInSecond, String localTime, IThingResultCallback<String> callback);
}
