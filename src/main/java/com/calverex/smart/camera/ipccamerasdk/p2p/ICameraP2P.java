/*
 * Declares the operations of one P2P camera connection. Nearly every action reports through an
 * OperationDelegateCallBack, and some also return an int at once. PLAYMODE tells live and playback
 * apart in the mute and snapshot methods. Older forms are deprecated beside newer ones: connect
 * with init strings, createDevice with a p2p type, and setRecordMute. Listeners are registered in
 * two styles, OnP2PCameraListener and AbsP2pCameraListener, each with its own removal method.
 */
package com.calverex.smart.camera.ipccamerasdk.p2p;

import android.content.Context;

import com.calverex.smart.android.camera.sdk.bean.IPCSnapshotConfig;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.FileDownLoadProgressCallBack;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.FileDownloadFinishCallBack;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.ISpeakerEchoProcessor;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OnP2PCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.ProgressCallBack;
import com.calverex.smart.camera.ipccamerasdk.bean.ConfigCameraBean;
import com.calverex.smart.camera.ipccamerasdk.http.IHttpProxy;

import java.util.concurrent.Executor;

/**
 * One P2P camera connection: connecting, live preview, playback of the SD card, talk, snapshots,
 * recordings and the album on the camera.
 */
public interface ICameraP2P {

    /** Where audio and video come from: the live stream or the playback of recordings. */
    enum PLAYMODE {
        /**
         * Chooses the stream that getMute, setMute and the snapshot overloads act on.
         */
        LIVE,
        PLAYBACK
    }

    /** Holds the tag that the app sets on the camera; one for all cameras. */
    final class Tag {
        /**
         * volatile makes a tag written on one thread visible to readers on other threads without
         * locking.
         */
        public volatile Object tag;
    }

    /**
     * A field in an interface is implicitly public static final, so this Tag instance is shared
     * and can't be replaced; only its tag field changes.
     */
    Tag tag = new Tag();

    void isEchoData(boolean isEchoData);

    @Deprecated
    void connect(OperationDelegateCallBack callback, String... initStrings);

    /**
     * Takes its settings from a ConfigCameraBean, in place of the deprecated overload that takes a
     * p2p type and init strings.
     */
    void createDevice(OperationDelegateCallBack callback, ConfigCameraBean bean);

    @Deprecated
    void createDevice(OperationDelegateCallBack callback, int p2pType, String... initStrings);

    void deAllModules();

    void destroyP2P();

    void disconnect(OperationDelegateCallBack callback);

    void destroyCameraView();

    void generateCameraView(Object cameraView);

    boolean isConnecting();

    /**
     * The three audio switches each take a boolean and report through their own callback.
     * setAudioEffect instead takes an int type and has no callback.
     */
    void enableAudioAGC(boolean isEnable, OperationDelegateCallBack callBack);

    void enableAudioNS(boolean isEnable, OperationDelegateCallBack callBack);

    void enableAudioAEC(boolean isEnable, OperationDelegateCallBack callBack);

    void setAudioEffect(int type);

    void connect(OperationDelegateCallBack callback);

    int getMute(PLAYMODE mode);

    void setMute(PLAYMODE mode, int muteValue, OperationDelegateCallBack callBack);

    @Deprecated
    void setRecordMute(PLAYMODE playmode);

    void setSmartRectFeatures(String features);

    void setDeviceFeatures(String features);

    Executor getExecutor();

    /**
     * startAudioTalk returns nothing, while stopAudioTalk also returns an int result.
     */
    void startAudioTalk(OperationDelegateCallBack callBack);

    int stopAudioTalk(OperationDelegateCallBack callBack);

    void setLoudSpeakerStatus(boolean enable);

    String getMonthKey();

    String getDayKey();

    /**
     * The cancel flag travels in the start call, and cancelDownloadAlbumFile is the separate stop.
     * Four callbacks of different types report on the download.
     */
    void startDownloadAlbumFile(String localPath, String filePath, String fileName, boolean cancel, OperationDelegateCallBack callback, ProgressCallBack downloadProgress, FileDownLoadProgressCallBack seekFile, FileDownloadFinishCallBack fileDownloadFinishCallBack);

    void cancelDownloadAlbumFile(OperationDelegateCallBack callback);

    void queryAlbumFileIndex(String data, OperationDelegateCallBack callback);

    /**
     * Both deletions report twice, through an operation callback and a finish callback.
     */
    void deleteAlbumFile(String localPath, String filePath, OperationDelegateCallBack operation, OperationDelegateCallBack finish);

    void deletePlaybackDataByDay(String day, OperationDelegateCallBack operation, OperationDelegateCallBack finish);

    void downloadPlaybackEventImage(int startTime, int endTime, String folderPath, String fileName, OperationDelegateCallBack callBack);

    /**
     * The snapshot overloads differ in whether they take a play mode, a rotate mode or a separate
     * file name. All of them return an int and report through the callback.
     */
    int snapshot(String absoluteFilePath, Context context, PLAYMODE mode, int rotateMode, OperationDelegateCallBack callBack);

    int snapshot(String absoluteFilePath, Context context, PLAYMODE mode, OperationDelegateCallBack callBack);

    int snapshot(String absoluteFilePath, String fileName, Context context, OperationDelegateCallBack callBack);

    int snapshotWithConfig(Context context, IPCSnapshotConfig request, OperationDelegateCallBack callBack);

    /**
     * Takes no callback, so its int return is the only result.
     */
    int snapshotSilence(String folderPath, String fileName);

    int startRecordLocalMp4(String folderPath, String fileName, Context context, OperationDelegateCallBack callBack);

    int startRecordLocalMp4(String folderPath, String fileName, Context mContext, int rotateMode, OperationDelegateCallBack callBack);

    int stopRecordLocalMp4(OperationDelegateCallBack callBack);

    int stopPreview(OperationDelegateCallBack callBack);

    void stopPlayBack(OperationDelegateCallBack callback);

    void pausePlayBack(OperationDelegateCallBack callBack);

    /**
     * The first form plays a start-to-end range with a time zone value tz. The second takes a play
     * mode and a string of time fragments instead.
     */
    void startPlayBack(int startTime, int endTime, int tz, OperationDelegateCallBack startCallback, OperationDelegateCallBack finishCallback);

    void startPlayBack(int tz, int playMode, String timeFragments, OperationDelegateCallBack startCallback, OperationDelegateCallBack finishCallback);

    void resumePlayBack(OperationDelegateCallBack callBack);

    void startPlayBackDownload(int startTime, int stopTime, String folderPath, String fileName, OperationDelegateCallBack callBack, ProgressCallBack progressCallBack, OperationDelegateCallBack finishCallBack);

    void pausePlayBackDownload(OperationDelegateCallBack callBack);

    void resumePlayBackDownload(OperationDelegateCallBack callBack);

    void stopPlayBackDownload(OperationDelegateCallBack callBack);

    void switchChannel(int channel, OperationDelegateCallBack callBack);

    void setPlayBackSpeed(int speed, OperationDelegateCallBack callBack);

    void getVideoClarity(OperationDelegateCallBack callBack);

    void setVideoClarity(int clarity, OperationDelegateCallBack callBack);

    void startPreview(OperationDelegateCallBack callBack);

    void startPreview(int videoClarity, OperationDelegateCallBack callBack);

    /**
     * Two overloads: one with an explicit timeZoneOffset and one without.
     */
    void queryRecordTimeSliceByDay(int year, int month, int day, int timeZoneOffset, OperationDelegateCallBack callBack);

    void queryRecordTimeSliceByDay(int year, int month, int day, OperationDelegateCallBack operationDelegateCallBack);

    void queryEventRecordTimeSliceByDay(int year, int month, int day, int timeZoneOffset, OperationDelegateCallBack operationDelegateCallBack);

    void queryRecordDaysByMonth(int year, int month, OperationDelegateCallBack callBack);

    int startRecordWithFilePath(String fileName, String filePath, OperationDelegateCallBack callBack);

    int startRecordLocalMp4WithoutAudio(String fileName, String filePath, Context mContext);

    void setHttpProxy(IHttpProxy httpProxy);

    void connectPlayback();

    double getVideoBitRateKbps();

    boolean isTalking();

    boolean isRecording();

    boolean getLinkedToNvr();

    /**
     * linkToNvr reports through its callback. getLinkedToNvr and unLinkToNvr take no NVR ids, so
     * they refer to the link of this instance.
     */
    void linkToNvr(String subDid, String nvrDid, int p2pType, int sessionId, String m, String initString, OperationDelegateCallBack callback);

    void unLinkToNvr();

    void registorOnP2PCameraListener(OnP2PCameraListener l);

    void removeOnP2PCameraListener();

    /**
     * An AbsP2pCameraListener is removed by passing the same instance to the one-argument
     * removeOnP2PCameraListener. The OnP2PCameraListener is removed with the no-argument form.
     */
    void registerP2PCameraListener(AbsP2pCameraListener l);

    void removeOnP2PCameraListener(AbsP2pCameraListener l);

    void registerSpeakerEchoProcessor(ISpeakerEchoProcessor audio);

    void unregisterSpeakerEchoProcessor();

    void setEchoData(boolean echoData);

    /**
     * pcmlength is passed beside the array, so it need not equal data.length.
     */
    void sendAudioTalkData(byte[] data, int pcmlength);

    void setEnableIVA(boolean isEnable);
}
