package com.calverex.smart.camera.middleware.p2p;

import android.content.Context;

import com.calverex.smart.android.camera.sdk.annotation.OpenApi;
import com.calverex.smart.android.camera.sdk.api.ICameraStatusUpdateCallback;
import com.calverex.smart.android.camera.sdk.bean.CameraStatus;
import com.calverex.smart.android.camera.sdk.bean.IPCRecordConfig;
import com.calverex.smart.android.camera.sdk.bean.IPCSnapshotConfig;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.FileDownLoadProgressCallBack;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.FileDownloadFinishCallBack;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.ISpeakerEchoProcessor;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OnP2PCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.ProgressCallBack;
import com.calverex.smart.camera.ipccamerasdk.bean.CameraInfoBean;
import com.calverex.smart.camera.ipccamerasdk.http.IHttpProxy;
import com.calverex.smart.camera.ipccamerasdk.p2p.ICameraP2P;

import java.util.concurrent.Executor;

/**
 * this interface offer the capability about camera p2p.
 */
@SuppressWarnings({"unused"})
public interface IThingSmartCameraP2P<T> {

    /**
     * A combination of LAN and WAN is used.
     */
    public static final int CONNECT_MODE_AUTO = 0;
    /**
     * Only WAN is used.
     */
    public static final int CONNECT_MODE_FROM_INTERNET = 1;
    /**
     * Only LAN is used.
     */
    public static final int CONNECT_MODE_FROM_LOCAL = 2;

    /**
     * Connect to the device P2P.
     *
     * @param uid is the device ID.
     * @param listener is the result callback.
     */
    @OpenApi
    void connect(String uid, OperationDelegateCallBack listener);

    // Sets whether connecting skips waking the device.
    void setIgnoreAwaking(boolean ignore);


    // connectMode takes one of the CONNECT_MODE_ constants above.
    @OpenApi
    void connect(String uid, int connectMode, OperationDelegateCallBack listener);

    /**
     * Sets the HTTP proxy.
     * @param proxy {@link com.calverex.smart.camera.ipccamerasdk.http.IHttpProxy }
     */
    void setHttpProxy(IHttpProxy proxy);

    // isP2P selects whether the connection goes over P2P.
    void connect(String uid, boolean isP2P, OperationDelegateCallBack listener);

    /**
     * Connect to the device P2P.
     *
     * @param uid is the device ID.
     * @param listener is the result callback.
     */
    void connect(String uid, CameraInfoBean cameraInfoBean, OperationDelegateCallBack listener);

    // Ends the P2P session; the result arrives through the listener.
    @OpenApi
    void disconnect(OperationDelegateCallBack listener);

    // Disconnects without the path disconnect takes.
    void disconnectDirect(OperationDelegateCallBack listener);

    // Resets the count of users sharing this connection, so a later disconnect is not held back by
    // stale references.
    void clearReferenceCount();

    // Releases the underlying P2P object; call disconnect first.
    @OpenApi
    void destroyP2P();

    @Deprecated
    void registorOnP2PCameraListener(OnP2PCameraListener onP2PCameraListener);

    /**
     * Register callback for listening to P2P events.
     */
    @OpenApi
    void registerP2PCameraListener(AbsP2pCameraListener onP2PCameraListener);

    @Deprecated
    void removeOnP2PCameraListener();

    /**
     * Remove callback for listening to P2P events.
     */
    @OpenApi
    void removeOnP2PCameraListener(AbsP2pCameraListener onP2PCameraListener);

    /**
     * Register the speaker echo processor.
     */
    @OpenApi
    void registerSpeakerEchoProcessor(ISpeakerEchoProcessor echoProcessor);

    /**
     * Unregister the speaker echo processor.
     */
    @OpenApi
    void unregisterSpeakerEchoProcessor();

    // T is the platform view type the video renders into.
    @OpenApi
    void generateCameraView(T showView);

    // Starts live preview at the current clarity.
    void startPreview(OperationDelegateCallBack operationDelegateCallBack);

    /**
     * Start the preview live stream with the given clarity.
     *
     * @param videoClarity the video clarity
     */
    @OpenApi
    void startPreview(int videoClarity, OperationDelegateCallBack operationDelegateCallBack);

    /**
     * Switch the channel.
     *
     * @param channel the channel
     * @param operationDelegateCallBack the result callback
     */
    void switchChannel(int channel, OperationDelegateCallBack operationDelegateCallBack);

    // Stops the live preview stream.
    @OpenApi
    void stopPreview(OperationDelegateCallBack operationDelegateCallBack);

    // mute is passed as an int flag, not a boolean.
    @OpenApi
    void setMute(int mute, OperationDelegateCallBack operationDelegateCallBack);

    // Returns the mute flag for the current play mode.
    int getMute();

    @Deprecated
    int getMute(ICameraP2P.PLAYMODE playmode);

    // The two offsets locate the playback start on the big and small timelines;
    // playBackDataCallBack receives stream data separately from the start result.
    @OpenApi
    void startPlayBack(int timeZone, int playBackBigTimeLineOffset, int playBackSmallTimeLineOffset, OperationDelegateCallBack operationDelegateCallBack, OperationDelegateCallBack playBackDataCallBack);

    // Same as above but takes the small offset as a string of seconds.
    void startPlayBack(int timeZone, int playBackBigTimeLineOffset, String smallTimeSecondString, OperationDelegateCallBack operationDelegateCallBack, OperationDelegateCallBack playBackDataCallBack);

    @OpenApi
    void stopPlayBack(OperationDelegateCallBack operationDelegateCallBack);

    @OpenApi
    void pausePlayBack(OperationDelegateCallBack operationDelegateCallBack);

    @OpenApi
    void resumePlayBack(OperationDelegateCallBack operationDelegateCallBack);

    // speed is an int code understood by the device.
    @OpenApi
    void setPlayBackSpeed(int speed, OperationDelegateCallBack operationDelegateCallBack);

    // Opens the playback channel without starting a stream.
    void connectPlayback();

    // clarity is an int code understood by the device.
    @OpenApi
    void setVideoClarity(int clarity, OperationDelegateCallBack operationDelegateCallBack);

    // feature is a string of device feature flags.
    void setDeviceFeatures(String feature);

    void setSmartRectFeatures(String feature);


    // audioEffect is an int code applied to outgoing audio.
    void setAudioEffect(int audioEffect);


    // Turns IVA on or off for the stream.
    @OpenApi
    void setEnableIVA(boolean enabled);

    /**
     * Turn the loudspeaker on or off.
     */
    @OpenApi
    void setLoudSpeakerStatus(boolean open);


    // Delivers the clarity through the callback, not as a return value.
    @OpenApi
    void getVideoClarity(OperationDelegateCallBack operationDelegateCallBack);

    /**
     * Returns the live video stream bit rate in kbps.
     */
    double getVideoBitRateKbps();

    // Starts recording the current stream to an MP4 at path.
    @OpenApi
    void startRecordLocalMp4(String path, Context context, OperationDelegateCallBack operationDelegateCallBack);

    // saveToDB chooses whether the recording is also saved to the database.
    void startRecordLocalMp4(String path, Context context, int saveToDB, OperationDelegateCallBack operationDelegateCallBack);

    /**
     * Record local (photo library).
     *
     * @param path the record path
     * @param fileName the record file name
     * @param delegateCallBack callback
     */
    void startRecordLocalMp4(String path, String fileName, Context context, OperationDelegateCallBack delegateCallBack);

    // Ends the recording begun by startRecordLocalMp4.
    @OpenApi
    void stopRecordLocalMp4(OperationDelegateCallBack operationDelegateCallBack);

    /**
     * Stop local recording.
     *
     * @param recordConfig the record config
     * @param delegateCallBack callback
     */
    void stopRecordLocalMp4(IPCRecordConfig recordConfig, OperationDelegateCallBack delegateCallBack);

    // Saves one frame to path.
    @OpenApi
    void snapshot(final String path, Context context, OperationDelegateCallBack operationDelegateCallBack);

    // ipcSnapMode is an int code choosing how the snapshot is taken.
    void snapshot(final String path, Context context, ICameraP2P.PLAYMODE playmode, int ipcSnapMode, OperationDelegateCallBack delegateCallBack);

    @Deprecated
    void snapshot(final String path, Context context, ICameraP2P.PLAYMODE playmode, OperationDelegateCallBack operationDelegateCallBack);

    /**
     * Snapshot.
     *
     * @param path photo library path.
     * @param fileName photo file name.
     * @param context the context.
     * @param listener the snap shot callback.
     */
    void snapshot(final String path,final String fileName, Context context, OperationDelegateCallBack listener);

    /**
     * Snapshot.
     *
     * @param path photo library path.
     * @param fileNamePrefix the local file prefix.
     */
    void snapshotSilence(final String path, final String fileNamePrefix);

    /**
     * @param snapshotConfig the snapshot config
     */
    void snapshotWithConfig(Context context, IPCSnapshotConfig snapshotConfig, OperationDelegateCallBack delegateCallBack);

    // Opens two-way audio; feed it with sendAudioTalkData.
    @OpenApi
    void startAudioTalk(OperationDelegateCallBack audioTalkCallBack);

    // Turns noise suppression on or off.
    void enableAudioNS(boolean open, OperationDelegateCallBack operationDelegateCallBack);

    // Turns automatic gain control on or off.
    void enableAudioAGC(boolean open, OperationDelegateCallBack operationDelegateCallBack);

    // Turns echo cancellation on or off.
    void enableAudioAEC(boolean open, OperationDelegateCallBack operationDelegateCallBack);

    /**
     * Send the audio talk data.
     */
    @OpenApi
    void sendAudioTalkData(byte[] pcmData, int length);

    // Closes the talk session from startAudioTalk.
    @OpenApi
    void stopAudioTalk(OperationDelegateCallBack operationDelegateCallBack);

    // True while a connection is in progress.
    boolean isConnecting();

    boolean isTalking();

    boolean isRecording();

    // Download has three callbacks: start result, progress, and finish.
    public void startPlayBackDownload(int playBackBigTimeLineOffset, int playBackSmallTimeLineOffset, String filePath, String storagePath, OperationDelegateCallBack operationDelegateCallBack, ProgressCallBack progressCallBack, OperationDelegateCallBack finishCallBack);


    public void stopPlayBackDownload(OperationDelegateCallBack operationDelegateCallBack);

    public void resumePlayBackDownload(OperationDelegateCallBack operationDelegateCallBack);

    public void pausePlayBackDownload(OperationDelegateCallBack operationDelegateCallBack);

    // The second callback receives the finish result.
    public void deletePlaybackDataByDay(String devId, OperationDelegateCallBack operationDelegateCallBack, OperationDelegateCallBack operationDelegateCallBack2);

    @Deprecated
    void setRecordMute(ICameraP2P.PLAYMODE playmode);

    @Deprecated
    void setMute(ICameraP2P.PLAYMODE playmode, final int mute, OperationDelegateCallBack operationDelegateCallBack);

    // Stores an arbitrary caller object on this camera.
    void setCameraTag(Object cameraTag);

    Object getCameraTag();

    void setCameraStatusUpdateCallback(ICameraStatusUpdateCallback iCameraStatusUpdateCallback);

    CameraStatus getCameraStatus();

    /**
     * Request device information.
     *
     * @param devId deviceId.
     * @param listener the requestCameraInfo callback.
     */
    void requestCameraInfo(String devId, Business.ResultListener listener);

    // Replaced by the Business.ResultListener overload.
    @Deprecated
    void requestCameraInfo(String uid, ICameraConfig iCameraConfig);

    // month and day are calendar values; results arrive through the callback.
    @OpenApi
    void queryRecordTimeSliceByDay(int year, int month, int day, OperationDelegateCallBack operationDelegateCallBack);

    // queryDataSource picks which store to query.
    void queryRecordTimeSliceByDay(int year, int month, int day, int queryDataSource, OperationDelegateCallBack operationDelegateCallBack);

    @OpenApi
    void queryRecordDaysByMonth(int year, int month, OperationDelegateCallBack operationDelegateCallBack);

    void queryEventRecordTimeSliceByDay(int year, int month, int day, int queryDataSource, OperationDelegateCallBack operationDelegateCallBack);

    // Switches to synchronous mode with the given executor.
    void setSync(Executor mExecutor);

    Executor getExecutor();

    // fileIds names the files to delete under localId.
    public void deleteAlbumFile(String localId, String fileIds, OperationDelegateCallBack resultCallBack, OperationDelegateCallBack finishCallBack);

    public void startDownloadAlbumFile(String path, final String storagePath, final String localId, final boolean isBatch, OperationDelegateCallBack resultCallBack
            , ProgressCallBack singleProgressCallback, FileDownLoadProgressCallBack progressCallBack, FileDownloadFinishCallBack finishCallBack
    );

    public void queryAlbumFileIndex(String localId, OperationDelegateCallBack resultCallBack);

    public void cancelDownloadAlbumFile(OperationDelegateCallBack callBack);

    // Key for the day-level record cache.
    String getDayKey();

    String getMonthKey();

    // Cancels pending network requests for this camera.
    void cancelBusiness();

    void destroyCameraBusiness();
}
