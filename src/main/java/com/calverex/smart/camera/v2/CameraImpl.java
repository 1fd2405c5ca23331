/*
 * Wraps one native camera instance behind ThingCameraInterface. Each constructor creates the
 * native object and keeps the returned handle. Every method then checks isHandleValid(), writes a
 * log line and forwards its arguments with the handle to a static ThingCameraNative call,
 * returning that call's result. When the handle is zero, a fixed fallback is returned instead:
 * -10002 for the connection, preview and config group, -1 for most other methods, null for string
 * results and -1.0 for the bit rate. A handful of methods turn a native status into a synchronous
 * callback response. destroy() zeroes the handle, so any call after it gets its fallback.
 */
package com.calverex.smart.camera.v2;

import com.calverex.smart.camera.ThingCameraSDKManager;
import com.calverex.smart.camera.api.ThingCameraConstants;
import com.calverex.smart.camera.api.ThingCameraInterface;
import com.calverex.smart.camera.api.ThingCameraListener;
import com.calverex.smart.camera.callback.ThingBaseCallback;
import com.calverex.smart.camera.callback.ThingFileDownloadCallback;
import com.calverex.smart.camera.callback.ThingFinishableCallback;
import com.calverex.smart.camera.callback.ThingProgressiveCallback;
import com.calverex.smart.camera.nativeapi.ThingCameraNative;

public class CameraImpl implements ThingCameraInterface {

    /**
     * Tag passed to every log call in this wrapper, so all of its lines are grouped under one name
     * in the SDK log.
     */
    private static final String TAG = "ThingCameraImpl";

    // Handle of the native camera instance; 0 once destroyed
    public long nativeHandle = 0;

    /**
     * Simple-camera constructor: p2PType is reduced to its int value() before crossing to native
     * code, so it must be non-null. The listener is handed to native code as is. The returned
     * handle is stored without any check, so a zero return leaves the object in the same state as
     * after destroy(), with every method returning its fallback.
     */
    public CameraImpl(String channel, ThingCameraConstants.P2PType p2PType, String uuid, ThingCameraListener clbk) {
        nativeHandle = ThingCameraNative.createSimpleCamera(channel, p2PType.value(), uuid, clbk);
    }

    /**
     * Station-camera constructor: takes a device id, uid, AES key string and pid instead of a
     * channel and uuid. Otherwise it behaves like the simple constructor, including the
     * zero-handle case and the non-null requirement on p2PType.
     */
    public CameraImpl(String deviceId, String uid, String goalAesKey, ThingCameraConstants.P2PType p2PType,
                      String pid, ThingCameraListener clbk) {
        nativeHandle = ThingCameraNative.createStationCamera(deviceId, uid, goalAesKey, p2PType.value(), pid, clbk);
    }

    /**
     * The read runs under the instance lock, which destroy() also holds. However, the other
     * methods read nativeHandle without that lock, so a call that passed this check before a
     * destroy began can still use a handle that another thread is clearing.
     */
    public final boolean isHandleValid() {
        synchronized (this) {
            return nativeHandle != 0;
        }
    }

    /**
     * The native cancel takes only the handle, unlike the cancels below that pass their callback
     * into native code. The outcome is reported by calling clbk on the current thread: message
     * "success" when the native result is 0, "failed" otherwise, together with that code. clbk
     * must be non-null whenever the handle is valid, because it is invoked directly.
     */
    @Override
    public int cancelCloudDataDownload(ThingBaseCallback clbk) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "cancelCloudDataDownload() called with: callback = [" + clbk + "]");
            int result = ThingCameraNative.cancelCloudDataDownload(nativeHandle);
            clbk.onResponse(result == 0 ? "success" : "failed", result);
        }
        return -1;
    }

    /**
     * Handle-only native call with no callback, so the int returned here is the only feedback the
     * caller gets.
     */
    @Override
    public int cancelConvertIFrameToImageForVideoMessage() {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "cancelConvertIFrameToImageForVideoMessage() called");
            return ThingCameraNative.cancelConvertIFrameToImageForVideoMessage(nativeHandle);
        }
        return -1;
    }

    /**
     * The callback is handed to native code along with the handle, and native code decides when to
     * invoke it. The int returned is the native call's own status, or -1 without a handle.
     */
    @Override
    public int cancelDownloadAlbumFile(ThingBaseCallback clbk) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "cancelDownloadAlbumFile() called with: callback = [" + clbk + "]");
            return ThingCameraNative.cancelDownloadAlbumFile(nativeHandle, clbk);
        }
        return -1;
    }

    /**
     * Same pattern as cancelDownloadAlbumFile: the callback goes into native code and the native
     * status is returned.
     */
    @Override
    public int cancelVideoMessageDownload(ThingBaseCallback clbk) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "cancelVideoMessageDownload() called with: callback = [" + clbk + "]");
            return ThingCameraNative.cancelVideoMessageDownload(nativeHandle, clbk);
        }
        return -1;
    }

    /**
     * The JSON string is passed through without any Java-side parsing or validation. The native
     * int result is returned directly.
     */
    @Override
    public int configCloudDataTags(String jsonCloudDataTags) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "configCloudDataTags() called with: jsonCloudDataTags = [" + jsonCloudDataTags + "]");
            return ThingCameraNative.configCloudDataTags(nativeHandle, jsonCloudDataTags);
        }
        return -1;
    }

    /**
     * String-returning counterpart of configCloudDataTags. It yields the native string, or null
     * when the handle is zero, so callers must null-check the result before use.
     */
    @Override
    public String configCloudDataTagsV2(String jsonCloudDataTags) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "configCloudDataTagsV2() called with: jsonCloudDataTags = [" + jsonCloudDataTags + "]");
            return ThingCameraNative.configCloudDataTagsV2(nativeHandle, jsonCloudDataTags);
        }
        return null;
    }

    /**
     * This four-argument connect goes to native connect4ppcs, a different entry point from the
     * six- and seven-argument overloads below. The log line records none of the key or credential
     * arguments. Like disconnect, destroy, startPreview and the JSON config setters, it returns
     * -10002 rather than -1 when the handle is zero.
     */
    @Override
    public int connect(String localKey, String devId, String usr, String pwd) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "connect() called for shangyun p2p");
            return ThingCameraNative.connect4ppcs(nativeHandle, localKey, devId, usr, pwd);
        }
        return -10002;
    }

    /**
     * jsonFiles passes through unparsed. Completion is reported through fclbk, which is held by
     * native code; the int is only the immediate status.
     */
    @Override
    public int deleteAlbumFile(String albumName, String jsonFiles, ThingFinishableCallback fclbk) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "deleteAlbumFile() called with: albumName = [" + albumName + "], jsonFiles = [" + jsonFiles + "], callback = [" + fclbk + "]");
            return ThingCameraNative.deleteAlbumFile(nativeHandle, albumName, jsonFiles, fclbk);
        }
        return -1;
    }

    /**
     * date goes to native code as the caller's string, with no Java-side format check, and
     * completion arrives through the finishable callback.
     */
    @Override
    public int deletePlaybackDataByDay(String date, ThingFinishableCallback fclbk) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "deletePlaybackDataByDay() called with: day = [" + date + "], callback = [" + fclbk + "]");
            return ThingCameraNative.deletePlaybackDataByDay(nativeHandle, date, fclbk);
        }
        return -1;
    }

    /**
     * Tears down the native instance and zeroes the handle, so every later call, including a
     * second destroy(), returns its fallback without touching native code. The handle is cleared
     * only after the native destroy returns; until then, other threads block in
     * isHandleValid().
     */
    @Override
    public synchronized int destroy() {
        if (isHandleValid()) {
            // Logged at error level together with the raw handle, as startPreview and stopPreview
            // are, rather than at the debug level the other calls use.
            ThingCameraSDKManager.Builder().getILog().e(TAG, " destroy " + nativeHandle);
            int result = ThingCameraNative.destroy(nativeHandle);
            // Zeroed whatever the native result was. A nonzero result is therefore passed back to
            // the caller, but destroy cannot be retried through this object.
            nativeHandle = 0;
            return result;
        }
        return -10002;
    }

    /**
     * Does not release the native instance. The handle stays nonzero, so the Java check still
     * admits later calls, and destroy() is still required to free it.
     */
    @Override
    public int disconnect() {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "disconnect() ");
            return ThingCameraNative.disconnect(nativeHandle);
        }
        return -10002;
    }

    /**
     * startTime and duration are ints here, while the cloud-data methods take longs. Both values
     * are forwarded unchanged with path, name and the callback.
     */
    @Override
    public int downloadPlaybackImage(int startTime, int duration, String path, String name, ThingBaseCallback clbk) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "downloadPlaybackImage() called with: startTime = [" + startTime + "], stopTime = [" + duration + "], folder = [" + path + "], savaFilename = [" + name + "], callback = [" + clbk + "]");
            return ThingCameraNative.downloadPlaybackImage(nativeHandle, startTime, duration, path, name, clbk);
        }
        return -1;
    }

    /**
     * Each audio-processing switch (AEC here, then AGC, effect and NS below) is a stateless
     * forward. Nothing is cached in Java, so the current setting is known only by tracking the
     * last value sent.
     */
    @Override
    public int enableAudioAEC(boolean enable) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "enableAudioAEC() called with: enable = [" + enable + "]");
            return ThingCameraNative.enableAudioAEC(nativeHandle, enable);
        }
        return -1;
    }

    /**
     * Same stateless forward as enableAudioAEC; -1 when the handle is zero.
     */
    @Override
    public int enableAudioAGC(boolean enable) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "enableAudioAGC() called with: enable = [" + enable + "]");
            return ThingCameraNative.enableAudioAGC(nativeHandle, enable);
        }
        return -1;
    }

    /**
     * Only turns the effect on or off. Its five tuning values are sent separately through
     * setAudioEffectParameters.
     */
    @Override
    public int enableAudioEffect(boolean enable) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "enableAudioEffect() called with: enable = [" + enable + "]");
            return ThingCameraNative.enableAudioEffect(nativeHandle, enable);
        }
        return -1;
    }

    /**
     * Noise-suppression switch, forwarded like the other three audio toggles with no Java-side
     * state.
     */
    @Override
    public int enableAudioNS(boolean enable) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "enableAudioNS() called with: enable = [" + enable + "]");
            return ThingCameraNative.enableAudioNS(nativeHandle, enable);
        }
        return -1;
    }

    /**
     * The boolean is forwarded unchanged and no Java field records it, so reading the setting back
     * has to happen elsewhere.
     */
    @Override
    public int enableIVA(boolean enableIVA) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "enableIVA() called with: enableIVA = [" + enableIVA + "]");
            return ThingCameraNative.enableIVA(nativeHandle, enableIVA);
        }
        return -1;
    }

    /**
     * The parameters arrive through clbk from native code. The int returned is the call's
     * immediate status, or -10002 without a handle.
     */
    @Override
    public int getAudioTalkParams(ThingBaseCallback clbk) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "getAudioTalkParams() called ");
            return ThingCameraNative.getAudioTalkParams(nativeHandle, clbk);
        }
        return -10002;
    }

    /**
     * Calls the native getCameraAbilitys entry. It follows the same callback and -10002 fallback
     * rules as getAudioTalkParams.
     */
    @Override
    public int getCameraAbilities(ThingBaseCallback clbk) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "getCameraAbilities() called ");
            return ThingCameraNative.getCameraAbilitys(nativeHandle, clbk);
        }
        return -10002;
    }

    /**
     * Synchronous: the URL text is the return value, or null when the handle is zero. Both baseUrl
     * and localKey go to native code, but only baseUrl is written to the log; the key appears as
     * ***.
     */
    @Override
    public String getCloudUrls(long startTime, long duration, boolean fileType, String baseUrl, String localKey) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "getCloudUrls() called with: startTime = [" + startTime + "], endTime = [" + duration + "], isEvent = [" + fileType + "], jsonAuthParams = [" + baseUrl + "], encryptKey = [***]");
            return ThingCameraNative.getCloudUrls(nativeHandle, startTime, duration, fileType, baseUrl, localKey);
        }
        return null;
    }

    /**
     * Meant to be polled, and each call writes a debug line. -1.0 is returned when the handle is
     * zero, so a negative result can mean the instance is gone rather than a measured rate.
     */
    @Override
    public double getInstantaneousBitRateKBps() {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "getInstantaneousBitRateKBps() called");
            return ThingCameraNative.getInstantaneousBitRateKBps(nativeHandle);
        }
        return -1.0;
    }

    /**
     * month is a plain string forwarded unchanged, and the day list comes back through clbk.
     */
    @Override
    public int getRecordDaysByMonth(String month, ThingBaseCallback clbk) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "getRecordDaysByMonth() called with: queryMonth = [" + month + "], callback = [" + clbk + "]");
            return ThingCameraNative.getRecordDaysByMonth(nativeHandle, month, clbk);
        }
        return -1;
    }

    /**
     * Paged query for a day's event fragments. pageId is forwarded with no bounds check in Java.
     */
    @Override
    public int getRecordEventFragmentsByDayAndPageId(String date, int pageId, ThingBaseCallback clbk) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "getRecordEventFragmentsByDayAndPageId() called with: day = [" + date + "], pageId = [" + pageId + "], callback = [" + clbk + "]");
            return ThingCameraNative.getRecordEventFragmentsByDayAndPageId(nativeHandle, date, pageId, clbk);
        }
        return -1;
    }

    /**
     * Unpaged form: a single query for one day, with results through clbk. The paged forms take an
     * extra pageId.
     */
    @Override
    public int getRecordFragmentsByDay(String date, ThingBaseCallback clbk) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "getRecordFragmentsByDay() called with: day = [" + date + "], callback = [" + clbk + "]");
            return ThingCameraNative.getRecordFragmentsByDay(nativeHandle, date, clbk);
        }
        return -1;
    }

    /**
     * Paged form of getRecordFragmentsByDay. pageId is not range-checked here, and results arrive
     * through clbk.
     */
    @Override
    public int getRecordFragmentsByDayAndPageId(String date, int pageId, ThingBaseCallback clbk) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "getRecordFragmentsByDayAndPageId() called with: day = [" + date + "], pageId = [" + pageId + "], callback = [" + clbk + "]");
            return ThingCameraNative.getRecordFragmentsByDayAndPageId(nativeHandle, date, pageId, clbk);
        }
        return -1;
    }

    /**
     * The current clarity is reported through clbk. Its -10002 fallback matches setVideoClarity.
     */
    @Override
    public int getVideoClarity(ThingBaseCallback clbk) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "getVideoClarity() called ");
            return ThingCameraNative.getVideoClarity(nativeHandle, clbk);
        }
        return -10002;
    }

    /**
     * All five arguments, including the integer uid and the port string, go to native code
     * unchanged. The result is the native status, or -1 without a handle.
     */
    @Override
    public int linkToNvr(int uid, int goalSdkType, String username, String goalPort, ThingBaseCallback clbk) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "stopAudioRecord() called");
            return ThingCameraNative.linkToNvr(nativeHandle, uid, goalSdkType, username, goalPort, clbk);
        }
        return -1;
    }

    /**
     * Pause, resume and stop for audio messages take no callback, so this int is their only
     * result.
     */
    @Override
    public int pauseAudioMessage() {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "pauseAudioMessage() called");
            return ThingCameraNative.pauseAudioMessage(nativeHandle);
        }
        return -1;
    }

    /**
     * Same shape as cancelCloudDataDownload: the native call takes only the handle, and clbk is
     * then invoked on this thread. Example: a native result of 3 gives onResponse("failed", 3),
     * while 0 gives onResponse("success", 0).
     */
    @Override
    public int pauseCloudDataDownload(ThingBaseCallback clbk) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "pauseCloudDataDownload() called with: callback = [" + clbk + "]");
            int result = ThingCameraNative.pauseCloudDataDownload(nativeHandle);
            clbk.onResponse(result == 0 ? "success" : "failed", result);
        }
        return -1;
    }

    /**
     * Handle-only native call with no callback; the int is the only result, or -1 without a
     * handle.
     */
    @Override
    public int pausePlayBack() {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "pausePlayBack() called");
            return ThingCameraNative.pausePlayBack(nativeHandle);
        }
        return -1;
    }

    /**
     * The callback is passed into native code here, unlike pauseCloudDataDownload, which invokes
     * its callback in Java.
     */
    @Override
    public int pausePlayBackDownload(ThingBaseCallback clbk) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "pausePlayBackDownload() called with: callback = [" + clbk + "]");
            return ThingCameraNative.pausePlayBackDownload(nativeHandle, clbk);
        }
        return -1;
    }

    /**
     * Handle-only call with no callback; it returns -1 when the handle is zero.
     */
    @Override
    public int pausePlayCloudData() {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "pausePlayCloudData() called");
            return ThingCameraNative.pausePlayCloudData(nativeHandle);
        }
        return -1;
    }

    /**
     * Handle-only call; no callback and no Java-side playback state.
     */
    @Override
    public int pauseVideoMessage() {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "pauseVideoMessage() called");
            return ThingCameraNative.pauseVideoMessage(nativeHandle);
        }
        return -1;
    }

    /**
     * The callback goes to native code along with the handle, mirroring pausePlayBackDownload.
     */
    @Override
    public int pauseVideoMessageDownload(ThingBaseCallback clbk) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "pauseVideoMessageDownload() called with: callback = [" + clbk + "]");
            return ThingCameraNative.pauseVideoMessageDownload(nativeHandle, clbk);
        }
        return -1;
    }

    /**
     * encryptKey is masked as *** in the log but passed to native code unchanged. Completion is
     * signalled through the finishable callback.
     */
    @Override
    public int playAudioMessage(String videoUrl, int startTime, String encryptKey, ThingFinishableCallback callback) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "playAudioMessage() called with: audioUrl = [" + videoUrl + "], startTimeInMS = [" + startTime + "], encryptKey = [***], callback = [" + callback + "]");
            return ThingCameraNative.playAudioMessage(nativeHandle, videoUrl, startTime, encryptKey, callback);
        }
        return -1;
    }

    /**
     * startTime and duration are longs, as in getCloudUrls and startCloudDataDownload, and the
     * same baseUrl and localKey pair is forwarded. The key is masked in the log, and the boolean
     * fileType is forwarded as is.
     */
    @Override
    public int playCloudDataWithStartTime(long startTime, long duration, boolean fileType, String baseUrl, String localKey, ThingFinishableCallback callback) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "playCloudDataWithStartTime() called with: startTime = [" + startTime + "], endTime = [" + duration + "], isEvent = [" + fileType + "], jsonAuthParams = [" + baseUrl + "], encryptKey = [***], callback = [" + callback + "]");
            return ThingCameraNative.playCloudDataWithStartTime(nativeHandle, startTime, duration, fileType, baseUrl, localKey, callback);
        }
        return -1;
    }

    /**
     * Same masking rule as playAudioMessage: the key is hidden in the log and passed in full to
     * native code.
     */
    @Override
    public int playVideoMessage(String videoUrl, int startTime, String localKey, ThingFinishableCallback callback) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "playVideoMessage() called with: videoUrl = [" + videoUrl + "], startTime = [" + startTime + "], encryptKey = [***], callback = [" + callback + "]");
            return ThingCameraNative.playVideoMessage(nativeHandle, videoUrl, startTime, localKey, callback);
        }
        return -1;
    }

    /**
     * The string parameter is forwarded unchanged, and the index comes back through clbk rather
     * than through the return value.
     */
    @Override
    public int queryAlbumFileIndex(String date, ThingBaseCallback clbk) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "queryAlbuminFileIndex() called with: albumName = [" + date + "], callback = [" + clbk + "]");
            return ThingCameraNative.queryAlbumFileIndex(nativeHandle, date, clbk);
        }
        return -1;
    }

    /**
     * Counterpart of pauseAudioMessage; handle-only, with no callback.
     */
    @Override
    public int resumeAudioMessage() {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "resumeAudioMessage() called");
            return ThingCameraNative.resumeAudioMessage(nativeHandle);
        }
        return -1;
    }

    /**
     * Third method with the in-Java callback pattern: the native resume takes only the handle, and
     * clbk receives "success" for 0 or "failed" for any other code before this method returns.
     */
    @Override
    public int resumeCloudDataDownload(ThingBaseCallback clbk) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "resumeCloudDataDownload() called with: callback = [" + clbk + "]");
            int result = ThingCameraNative.resumeCloudDataDownload(nativeHandle);
            clbk.onResponse(result == 0 ? "success" : "failed", result);
        }
        return -1;
    }

    /**
     * Handle-only native call; the int is the only feedback.
     */
    @Override
    public int resumePlayBack() {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "resumePlayBack() called");
            return ThingCameraNative.resumePlayBack(nativeHandle);
        }
        return -1;
    }

    /**
     * The callback is handed to native code, as in pausePlayBackDownload.
     */
    @Override
    public int resumePlayBackDownload(ThingBaseCallback clbk) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "resumePlayBackDownload() called with: callback = [" + clbk + "]");
            return ThingCameraNative.resumePlayBackDownload(nativeHandle, clbk);
        }
        return -1;
    }

    /**
     * Handle-only call with no callback.
     */
    @Override
    public int resumePlayCloudData() {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "resumePlayCloudData() called");
            return ThingCameraNative.resumePlayCloudData(nativeHandle);
        }
        return -1;
    }

    /**
     * Handle-only call with no callback.
     */
    @Override
    public int resumeVideoMessage() {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "resumeVideoMessage() called");
            return ThingCameraNative.resumeVideoMessage(nativeHandle);
        }
        return -1;
    }

    /**
     * The callback goes to native code along with the handle.
     */
    @Override
    public int resumeVideoMessageDownload(ThingBaseCallback clbk) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "resumeVideoMessageDownload() called with: callback = [" + clbk + "]");
            return ThingCameraNative.resumeVideoMessageDownload(nativeHandle, clbk);
        }
        return -1;
    }

    /**
     * The only forwarder here that writes no log line, so no per-call logging is added on the
     * talk-data path. length is passed separately and is not checked against data.length in Java.
     */
    @Override
    public int sendAudioTalkData(byte[] data, int length) {
        if (isHandleValid()) {
            return ThingCameraNative.sendAudioTalkData(nativeHandle, data, length);
        }
        return -1;
    }

    /**
     * All five values go to native code in one call, but only bitCrash appears in the log line.
     */
    @Override
    public int setAudioEffectParameters(boolean bitCrash, float bitCrashRatio, float flangeRatio, float bassRatio, float echoRatio) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "setAudioEffectParameters() called with: robotizationSupported = [" + bitCrash + "]");
            return ThingCameraNative.setAudioEffectParameters(nativeHandle, bitCrash, bitCrashRatio, flangeRatio, bassRatio, echoRatio);
        }
        return -1;
    }

    /**
     * The JSON string is passed through unparsed. It returns -10002 without a handle, as the other
     * JSON setters do.
     */
    @Override
    public int setCameraConfig(String json) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "setCameraConfig() called with jsonFeatures=[" + json + "]");
            return ThingCameraNative.setCameraConfig(nativeHandle, json);
        }
        return -10002;
    }

    /**
     * Unparsed JSON pass-through; -10002 fallback.
     */
    @Override
    public int setDeviceFeatures(String json) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "setDeviceFeatures() called with jsonFeatures=[" + json + "]");
            return ThingCameraNative.setDeviceFeatures(nativeHandle, json);
        }
        return -10002;
    }

    /**
     * The native setMute takes only the flag, with no callback. clbk then gets "success" when the
     * result is 0 or "failed" otherwise, before this method returns. Example: native result 0
     * leads to onResponse("success", 0).
     */
    @Override
    public int setMute(int flag, ThingBaseCallback clbk) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "setMute() called with: mute = [" + flag + "], callback = [" + clbk + "]");
            int result = ThingCameraNative.setMute(nativeHandle, flag);
            clbk.onResponse(result == 0 ? "success" : "failed", result);
        }
        return -1;
    }

    /**
     * speed is an int passed unchanged, and the callback goes to native code.
     */
    @Override
    public int setPlayBackSpeed(int speed, ThingBaseCallback clbk) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "setPlayBackSpeed() called");
            return ThingCameraNative.setPlayBackSpeed(nativeHandle, speed, clbk);
        }
        return -1;
    }

    /**
     * Takes no callback, unlike setPlayBackSpeed, so the int is the only result.
     */
    @Override
    public int setPlayCloudDataSpeed(int speed) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "setPlayCloudDataSpeed() called with: speed = [" + speed + "]");
            return ThingCameraNative.setPlayCloudDataSpeed(nativeHandle, speed);
        }
        return -1;
    }

    /**
     * The native call receives only the remote string, not nativeHandle. It is still skipped, with
     * -10002, once this instance's handle is zero.
     */
    @Override
    public int setRemoteOnline(String remote) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "setRemoteOnline() called did=[" + remote + "]");
            return ThingCameraNative.setRemoteOnline(remote);
        }
        return -10002;
    }

    /**
     * Unparsed JSON pass-through with the -10002 fallback.
     */
    @Override
    public int setSmartRectFeatures(String json) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "setSmartRectFeatures() called with jsonFeatures=[" + json + "]");
            return ThingCameraNative.setSmartRectFeatures(nativeHandle, json);
        }
        return -10002;
    }

    /**
     * The clarity int and callback are forwarded. The fallback matches getVideoClarity.
     */
    @Override
    public int setVideoClarity(int clarity, ThingBaseCallback clbk) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "setVideoClarity() called ");
            return ThingCameraNative.setVideoClarity(nativeHandle, clarity, clbk);
        }
        return -10002;
    }

    /**
     * Unparsed JSON pass-through with the -10002 fallback.
     */
    @Override
    public int setVideoSplitInfo(String json) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "setVideoSplitInfo() called with jsonFeatures=[" + json + "]");
            return ThingCameraNative.setVideoSplitInfo(nativeHandle, json);
        }
        return -10002;
    }

    /**
     * This two-argument snapshot passes -1 where the three-argument overload passes the caller's
     * pixType. rotation must be non-null, because its value() is read after the log line.
     */
    @Override
    public int snapshot(String absoluteFilePath, ThingCameraConstants.Rotation rotation) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "snapshot() called with: absoluteFilePath = [" + absoluteFilePath + "], rotation = [" + rotation + "]");
            return ThingCameraNative.snapshot(nativeHandle, absoluteFilePath, rotation.value(), -1);
        }
        return -1;
    }

    /**
     * sampleRate and audioType are forwarded unchanged, with no Java-side validation.
     */
    @Override
    public int startAudioRecord(int sampleRate, int audioType) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "startRecord() called with: sampleRate= [" + sampleRate + "] , channel= [" + audioType + "]");
            return ThingCameraNative.startAudioRecord(nativeHandle, sampleRate, audioType);
        }
        return -1;
    }

    /**
     * The callback is passed to native code. stopAudioTalk takes none.
     */
    @Override
    public int startAudioTalk(ThingBaseCallback clbk) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "startAudioTalk() called");
            return ThingCameraNative.startAudioTalk(nativeHandle, clbk);
        }
        return -1;
    }

    /**
     * clbk is both passed to native code and invoked here afterward with "success" or "failed"
     * from the start result. The same callback therefore gets a synchronous onResponse on top of
     * whatever native code delivers to it. rotation must be non-null.
     */
    @Override
    public int startCloudDataDownload(long beginTime, long duration, String baseUrl, String localKey, String localPath, String name, String url, ThingCameraConstants.Rotation rotation, ThingProgressiveCallback clbk) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "startCloudDataDownload() called with: startTime = [" + beginTime + "], stopTime = [" + duration + "], jsonAuthParams = [" + baseUrl + "], encryptKey = [***], folderPath = [" + localPath + "], mp4FileName = [" + name + "], thumbnailName = [" + url + "], rotation = [" + rotation + "], callback = [" + clbk + "]");
            int result = ThingCameraNative.startCloudDataDownload(nativeHandle, beginTime, duration, baseUrl, localKey, localPath, name, url, rotation.value(), clbk);
            clbk.onResponse(result == 0 ? "success" : "failed", result);
        }
        return -1;
    }

    /**
     * The progressive callback is handed to native code, and the key is masked in the log. The
     * matching cancel method takes no callback.
     */
    @Override
    public int startConvertIFrameToImageForVideoMessage(String videoUrl, String encryptKey, String folderPath, ThingProgressiveCallback playFinishedCallBack) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "startConvertIFrameToImageForVideoMessage() called with: videoUrl = [" + videoUrl + "], encryptKey = [***], folderPath = [" + folderPath + "], playFinishedCallBack = [" + playFinishedCallBack + "]");
            return ThingCameraNative.startConvertIFrameToImageForVideoMessage(nativeHandle, videoUrl, encryptKey, folderPath, playFinishedCallBack);
        }
        return -1;
    }

    /**
     * jsonFiles passes through unparsed and the boolean is forwarded as is. Results go to the
     * file-download callback held by native code.
     */
    @Override
    public int startDownloadAlbumFile(String date, String folder, String jsonFiles, boolean name, ThingFileDownloadCallback clbk) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "startDownloadAlbumFile() called with: albumName = [" + date + "], savedFolder = [" + folder + "], jsonFiles = [" + jsonFiles + "], thumbnail = [" + name + "], callback = [" + clbk + "]");
            return ThingCameraNative.startDownloadAlbumFile(nativeHandle, date, folder, jsonFiles, name, clbk);
        }
        return -1;
    }

    /**
     * Range form: startTime, duration and mode are ints forwarded to native startPlayBack. The
     * overload that takes a string calls startPlayBackWithPlayTime instead.
     */
    @Override
    public int startPlayBack(int startTime, int duration, int mode, ThingFinishableCallback callback) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "startPlayBack() called with: startTime = [" + startTime + "], stopTime = [" + duration + "], playTime = [" + mode + "], callback = [" + callback + "]");
            return ThingCameraNative.startPlayBack(nativeHandle, startTime, duration, mode, callback);
        }
        return -1;
    }

    /**
     * rotation is converted with value(), so it must be non-null. The remaining ints and strings
     * are forwarded unchanged.
     */
    @Override
    public int startPlayBackDownload(int startTime, int duration, String folder, String savedFolder, String name, ThingCameraConstants.Rotation rotation, ThingProgressiveCallback clbk) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "startPlayBackDownload() called with: startTime = [" + startTime + "], stopTime = [" + duration + "], folderPath = [" + folder + "], mp4FileName = [" + savedFolder + "], thumbFileName = [" + name + "], rotation = [" + rotation + "], callback = [" + clbk + "]");
            return ThingCameraNative.startPlayBackDownload(nativeHandle, startTime, duration, folder, savedFolder, name, rotation.value(), clbk);
        }
        return -1;
    }

    /**
     * Logged at error level with the raw handle, like destroy and stopPreview. It returns -10002
     * without a handle, while stopPreview returns -1.
     */
    @Override
    public int startPreview(int flowMode, ThingBaseCallback clbk) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().e(TAG, " startPreview " + nativeHandle);
            return ThingCameraNative.startPreview(nativeHandle, flowMode, clbk);
        }
        return -10002;
    }

    /**
     * rotate is a plain int here rather than a Rotation. -1 fills the final native argument, where
     * the five-argument overload passes pixType.
     */
    @Override
    public int startRecordLocalMp4(String folderPath, String mp4FileName, String thumbFileName, int rotate) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "startRecordLocalMp4() called with: folderPath = [" + folderPath + "], mp4FileName = [" + mp4FileName + "], thumbFileName = [" + thumbFileName + "], rotate = [" + rotate + "]");
            return ThingCameraNative.startRecordLocalMp4(nativeHandle, folderPath, mp4FileName, thumbFileName, rotate, -1);
        }
        return -1;
    }

    /**
     * The key is masked in the log, and rotation must be non-null because value() is called on it.
     */
    @Override
    public int startVideoMessageDownload(String videoUrl, String encryptKey, String folderPath, String mp4FileName, String thumbnailName, ThingCameraConstants.Rotation rotation, ThingProgressiveCallback callback) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "startVideoMessageDownload() called with: videoUrl = [" + videoUrl + "], encryptKey = [***], folderPath = [" + folderPath + "], mp4FileName = [" + mp4FileName + "], thumbnailName = [" + thumbnailName + "], rotation = [" + rotation + "], callback = [" + callback + "]");
            return ThingCameraNative.startVideoMessageDownload(nativeHandle, videoUrl, encryptKey, folderPath, mp4FileName, thumbnailName, rotation.value(), callback);
        }
        return -1;
    }

    /**
     * Handle-only call with no callback.
     */
    @Override
    public int stopAudioMessage() {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "stopAudioMessage() called");
            return ThingCameraNative.stopAudioMessage(nativeHandle);
        }
        return -1;
    }

    /**
     * Handle-only call with no callback; -1 without a handle.
     */
    @Override
    public int stopAudioRecord() {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "stopAudioRecord() called");
            return ThingCameraNative.stopAudioRecord(nativeHandle);
        }
        return -1;
    }

    /**
     * Handle-only call, unlike startAudioTalk, which passes a callback.
     */
    @Override
    public int stopAudioTalk() {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "stopAudioTalk() called");
            return ThingCameraNative.stopAudioTalk(nativeHandle);
        }
        return -1;
    }

    /**
     * The callback is passed to native code along with the handle.
     */
    @Override
    public int stopPlayBack(ThingBaseCallback clbk) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "stopPlayBack() called");
            return ThingCameraNative.stopPlayBack(nativeHandle, clbk);
        }
        return -1;
    }

    /**
     * The callback is handed to native code, as in the pause and resume download methods.
     */
    @Override
    public int stopPlayBackDownload(ThingBaseCallback clbk) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "stopPlayBackDownload() called with: callback = [" + clbk + "]");
            return ThingCameraNative.stopPlayBackDownload(nativeHandle, clbk);
        }
        return -1;
    }

    /**
     * Handle-only call with no callback.
     */
    @Override
    public int stopPlayCloudData() {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "stopPlayCloudData() called");
            return ThingCameraNative.stopPlayCloudData(nativeHandle);
        }
        return -1;
    }

    /**
     * Logged at error level with the handle, like startPreview, but its fallback is -1 rather than
     * -10002.
     */
    @Override
    public int stopPreview(ThingBaseCallback clbk) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().e(TAG, " stopPreview " + nativeHandle);
            return ThingCameraNative.stopPreview(nativeHandle, clbk);
        }
        return -1;
    }

    /**
     * Passes -1 in the slot the one-argument overload fills with playMode.
     */
    @Override
    public int stopRecordLocalMp4() {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "stopRecordLocalMp4() called");
            return ThingCameraNative.stopRecordLocalMp4(nativeHandle, -1);
        }
        return -1;
    }

    /**
     * Handle-only call with no callback.
     */
    @Override
    public int stopVideoMessage() {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "stopVideoMessage() called");
            return ThingCameraNative.stopVideoMessage(nativeHandle);
        }
        return -1;
    }

    /**
     * channelId is forwarded unchanged, and the callback goes to native code.
     */
    @Override
    public int switchChannel(int channelId, ThingBaseCallback clbk) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "switchChannel() called with: channel = [" + channelId + "], callback = [" + clbk + "]");
            return ThingCameraNative.switchChannel(nativeHandle, channelId, clbk);
        }
        return -1;
    }

    /**
     * Uses the same native connect as the seven-argument overload, filling its last parameter,
     * named timeout there, with 1.
     */
    @Override
    public int connect(String localKey, String devId, String usr, String pwd, String token, boolean remote) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "connect() called for thing p2p");
            return ThingCameraNative.connect(nativeHandle, localKey, devId, usr, pwd, token, remote, 1);
        }
        return -10002;
    }

    /**
     * Full form of snapshot: the caller's pixType reaches native code in place of the -1 used by
     * the two-argument version.
     */
    @Override
    public int snapshot(String absoluteFilePath, ThingCameraConstants.Rotation rotation, int pixType) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "snapshot() called with: absoluteFilePath = [" + absoluteFilePath + "], rotation = [" + rotation + "]");
            return ThingCameraNative.snapshot(nativeHandle, absoluteFilePath, rotation.value(), pixType);
        }
        return -1;
    }

    /**
     * Routes to native startPlayBackWithPlayTime with a time, a source type and a string. The
     * string is forwarded without parsing.
     */
    @Override
    public int startPlayBack(int time, int sourceType, String snapshotType, ThingFinishableCallback callback) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "startPlayBack() called with: playTime = [" + time + "], mode = [" + sourceType + "], jsonFragments = [" + snapshotType + "], callback = [" + callback + "]");
            return ThingCameraNative.startPlayBackWithPlayTime(nativeHandle, time, sourceType, snapshotType, callback);
        }
        return -1;
    }

    /**
     * sdk fills the slot the four-argument overload calls rotate, and pixType fills the final slot
     * that overload sets to -1.
     */
    @Override
    public int startRecordLocalMp4(String localPath, String fileName, String hd, int sdk, int pixType) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "startRecordLocalMp4() called with: folderPath = [" + localPath + "], mp4FileName = [" + fileName + "], thumbFileName = [" + hd + "], rotate = [" + sdk + "]");
            return ThingCameraNative.startRecordLocalMp4(nativeHandle, localPath, fileName, hd, sdk, pixType);
        }
        return -1;
    }

    /**
     * Passes playMode where the no-argument form passes -1.
     */
    @Override
    public int stopRecordLocalMp4(int playMode) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "stopRecordLocalMp4() called");
            return ThingCameraNative.stopRecordLocalMp4(nativeHandle, playMode);
        }
        return -1;
    }

    /**
     * Full form of connect: every argument, including timeout, reaches native connect unchanged,
     * and the result is returned, or -10002 without a handle.
     */
    @Override
    public int connect(String localKey, String devId, String usr, String pwd, String token, boolean remote, int timeout) {
        if (isHandleValid()) {
            ThingCameraSDKManager.Builder().getILog().d(TAG, "connect() called for thing p2p");
            return ThingCameraNative.connect(nativeHandle, localKey, devId, usr, pwd, token, remote, timeout);
        }
        return -10002;
    }
}
