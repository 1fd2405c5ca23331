/*
 * Each create call stores a Cam under the next handle from a counter, starting at 1, and destroy
 * removes it. Most calls give -1 for an unknown handle, while calls that need a connection give -3
 * through connected(), including for an unknown handle. Connecting succeeds only while
 * StandInCameraDevice.online holds, takes the next session id (so the first connection returns 0)
 * and reports status 0; disconnect stops frames and reports -3. Preview and playback schedule
 * sendFrame on one shared daemon thread every 1000 / FPS milliseconds, and a second start keeps
 * the running schedule but still resets the start time. Many calls only check the handle.
 */
package com.calverex.smart.camera.nativeapi;

import com.calverex.smart.camera.api.ThingCameraListener;
import com.calverex.smart.camera.bean.ThingCameraVideoFrame;
import com.calverex.smart.camera.callback.ThingBaseCallback;
import com.calverex.smart.camera.callback.ThingFileDownloadCallback;
import com.calverex.smart.camera.callback.ThingFinishableCallback;
import com.calverex.smart.camera.callback.ThingProgressiveCallback;

import com.tuya.smart.android.demo.cloud.CameraCloudApis;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the native camera library (libThingCameraSDK): each created camera is a handle to
 * an in-memory connection with the stand-in camera (StandInCameraDevice). Connect succeeds while
 * the stand-in camera is online and gives a session id; preview and playback deliver generated
 * YUV420 frames to the camera's listener until stopped (stamped with the time they are sent, or in
 * playback with the recording's own time); record days and fragments come from the
 * stand-in camera's in-memory recordings on the SD card of the camera's P2P id; snapshots, recordings and downloads write files.
 * Cloud storage plays and downloads only with an authority that the cloud granted
 * (CameraCloudApis.granted). Calls return 0 on success and a negative code on failure (-1 unknown
 * handle, -3 not connected, -4 cloud storage refused), and report the same code to their callback.
 */
public final class ThingCameraNative {

    private static final Map<Long, Cam> CAMERAS = new ConcurrentHashMap<>();
    private static long nextHandle = 1;
    private static int nextSession = 0;
    private static final ScheduledExecutorService FRAMES = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stand-in-camera-frames");
        t.setDaemon(true);
        return t;
    });

    private ThingCameraNative() {
    }

    /** One connection to the stand-in camera. */
    static final class Cam {
        final ThingCameraListener listener;
        /** The P2P id of the camera that the connection is made with (its SD card). */
        final String p2pId;
        volatile boolean connected;
        volatile int sessionId = -1;
        volatile boolean talking;
        volatile long talkBytes;
        volatile int mute;
        volatile int clarity = 4;
        volatile int speed = 1;
        volatile String recordPath;
        volatile String recordThumb;
        volatile ScheduledFuture<?> frames;
        volatile long frameCount;
        /** The recording's time (ms) that playback started at, and the frame it started with; -1 live. */
        volatile long playedFrom = -1;
        volatile long playedFromFrame;

        Cam(String p2pId, ThingCameraListener listener) {
            this.p2pId = p2pId;
            this.listener = listener;
        }

        void status(int status) {
            if (listener != null) {
                listener.onSessionStatusChanged(sessionId, status);
            }
        }

        synchronized void startFrames() {
            if (frames != null) {
                return;
            }
            frames = FRAMES.scheduleAtFixedRate(this::sendFrame, 0, 1000 / StandInCameraDevice.FPS, TimeUnit.MILLISECONDS);
        }

        /** Plays the recordings from the time (seconds; -1 for the live picture). */
        synchronized void play(long seconds) {
            playedFromFrame = frameCount;
            playedFrom = seconds < 0 ? -1 : seconds * 1000;
            startFrames();
        }

        synchronized void stopFrames() {
            if (frames != null) {
                frames.cancel(false);
                frames = null;
            }
        }

        void sendFrame() {
            ThingCameraListener l = listener;
            if (l == null) {
                return;
            }
            long n = frameCount++;
            // a live frame bears the time it is sent, a played one the recording's own time
            long time = playedFrom < 0 ? System.currentTimeMillis() : playedFrom + (n - playedFromFrame) * 1000 / StandInCameraDevice.FPS;
            byte[] yuv = StandInCameraDevice.frame(n);
            ThingCameraVideoFrame info = new ThingCameraVideoFrame(0, StandInCameraDevice.WIDTH, StandInCameraDevice.HEIGHT,
                    StandInCameraDevice.FPS, n % StandInCameraDevice.FPS == 0 ? 1 : 0,
                    time, n, 0, null);
            // the decoder hands out the frame's Y, U and V planes
            int ySize = StandInCameraDevice.WIDTH * StandInCameraDevice.HEIGHT;
            l.onVideoFrameRecved(sessionId, plane(yuv, 0, ySize), plane(yuv, ySize, ySize / 4),
                    plane(yuv, ySize + ySize / 4, ySize / 4), info);
        }
    }

    private static ByteBuffer plane(byte[] yuv, int offset, int length) {
        ByteBuffer plane = ByteBuffer.allocateDirect(length);
        plane.put(yuv, offset, length).flip();
        return plane;
    }

    /** The number of frames a camera has delivered so far (for checks of the stand-in). */
    public static long framesSent(long handle) {
        Cam c = cam(handle);
        return c == null ? 0 : c.frameCount;
    }

    private static synchronized long create(String p2pId, ThingCameraListener listener) {
        long handle = nextHandle++;
        CAMERAS.put(handle, new Cam(p2pId, listener));
        return handle;
    }

    private static Cam cam(long handle) {
        return CAMERAS.get(handle);
    }

    private static Cam connected(long handle) {
        Cam c = CAMERAS.get(handle);
        return c != null && c.connected ? c : null;
    }

    private static int reply(ThingBaseCallback callback, int code) {
        return reply(callback, "", code);
    }

    private static int reply(ThingBaseCallback callback, String data, int code) {
        if (callback != null) {
            callback.onResponse(data, code);
        }
        return code;
    }

    public static int cancelCloudDataDownload(long handle) {
        return cam(handle) == null ? -1 : 0;
    }

    public static int cancelConvertIFrameToImageForVideoMessage(long handle) {
        return cam(handle) == null ? -1 : 0;
    }

    public static int cancelDownloadAlbumFile(long handle, ThingBaseCallback clbk) {
        return cam(handle) == null ? reply(clbk, -1) : reply(clbk, 0);
    }

    public static int cancelVideoMessageDownload(long handle, ThingBaseCallback clbk) {
        return cam(handle) == null ? reply(clbk, -1) : reply(clbk, 0);
    }

    public static int configCloudDataTags(long handle, String jsonCloudDataTags) {
        return cam(handle) == null ? -1 : 0;
    }

    /** Takes the cloud data tags (the media prefixes of the recordings) and hands them back. */
    public static String configCloudDataTagsV2(long handle, String jsonCloudDataTags) {
        return cam(handle) == null ? null : jsonCloudDataTags;
    }

    public static int connect(long handle, String localKey, String devId, String usr, String pwd, String token, boolean remote, int timeout) {
        Cam c = cam(handle); if (c == null) return -1; if (!StandInCameraDevice.online) return -3; c.connected = true; c.sessionId = nextSession++; c.status(0); return c.sessionId;
    }

    public static int connect4ppcs(long handle, String localKey, String devId, String usr, String pwd) {
        Cam c = cam(handle); if (c == null) return -1; if (!StandInCameraDevice.online) return -3; c.connected = true; c.sessionId = nextSession++; c.status(0); return c.sessionId;
    }

    public static long createSimpleCamera(String channel, int p2PType, String uuid, ThingCameraListener clbk) {
        return create(channel, clbk);
    }

    public static long createStationCamera(String deviceId, String uid, String goalAesKey, int p2PType, String pid, ThingCameraListener clbk) {
        return create(deviceId, clbk);
    }

    public static int deleteAlbumFile(long handle, String albumName, String jsonFiles, ThingFinishableCallback fclbk) {
        return cam(handle) == null ? reply(fclbk, -1) : reply(fclbk, 0);
    }

    public static int deletePlaybackDataByDay(long handle, String date, ThingFinishableCallback fclbk) {
        Cam c = connected(handle); if (c == null) return reply(fclbk, -3); StandInCameraDevice.deleteDay(c.p2pId, date); if (fclbk != null) fclbk.onFinished("", 0); return 0;
    }

    public static int destroy(long handle) {
        return CAMERAS.remove(handle) == null ? -1 : 0;
    }

    public static int disconnect(long handle) {
        Cam c = cam(handle); if (c == null) return -1; c.stopFrames(); c.connected = false; c.status(-3); return 0;
    }

    public static int downloadPlaybackImage(long handle, int startTime, int duration, String path, String name, ThingBaseCallback clbk) {
        return cam(handle) == null ? reply(clbk, -1) : reply(clbk, 0);
    }

    public static int enableAudioAEC(long handle, boolean enable) {
        return cam(handle) == null ? -1 : 0;
    }

    public static int enableAudioAGC(long handle, boolean enable) {
        return cam(handle) == null ? -1 : 0;
    }

    public static int enableAudioEffect(long handle, boolean enable) {
        return cam(handle) == null ? -1 : 0;
    }

    public static int enableAudioNS(long handle, boolean enable) {
        return cam(handle) == null ? -1 : 0;
    }

    public static int enableIVA(long handle, boolean enableIVA) {
        return cam(handle) == null ? -1 : 0;
    }

    public static int getAudioTalkParams(long handle, ThingBaseCallback clbk) {
        if (connected(handle) == null) return reply(clbk, -3); return reply(clbk, "{\"sampleRate\":8000,\"channelNum\":1,\"bitWidth\":16,\"codecType\":0}", 0);
    }

    public static int getCameraAbilitys(long handle, ThingBaseCallback clbk) {
        if (connected(handle) == null) return reply(clbk, -3); return reply(clbk, "{}", 0);
    }

    public static String getCloudUrls(long handle, long startTime, long duration, boolean fileType, String baseUrl, String localKey) {
        return cam(handle) == null ? null : "";
    }

    public static double getInstantaneousBitRateKBps(long handle) {
        Cam c = cam(handle); return c != null && c.frames != null ? 128.0 : 0.0;
    }

    public static int getRecordDaysByMonth(long handle, String month, ThingBaseCallback clbk) {
        Cam c = connected(handle); if (c == null) return reply(clbk, -3); return reply(clbk, StandInCameraDevice.recordDaysJson(c.p2pId, month), 0);
    }

    public static int getRecordEventFragmentsByDayAndPageId(long handle, String date, int pageId, ThingBaseCallback clbk) {
        Cam c = connected(handle); if (c == null) return reply(clbk, -3); return reply(clbk, StandInCameraDevice.fragmentsJson(c.p2pId, date), 0);
    }

    public static int getRecordFragmentsByDay(long handle, String date, ThingBaseCallback clbk) {
        Cam c = connected(handle); if (c == null) return reply(clbk, -3); return reply(clbk, StandInCameraDevice.fragmentsJson(c.p2pId, date), 0);
    }

    public static int getRecordFragmentsByDayAndPageId(long handle, String date, int pageId, ThingBaseCallback clbk) {
        Cam c = connected(handle); if (c == null) return reply(clbk, -3); return reply(clbk, StandInCameraDevice.fragmentsJson(c.p2pId, date), 0);
    }

    public static int getVideoClarity(long handle, ThingBaseCallback clbk) {
        Cam c = connected(handle); if (c == null) return reply(clbk, -3); return reply(clbk, "{\"cur_mode\":" + c.clarity + "}", 0);
    }

    public static int linkToNvr(long handle, int uid, int goalSdkType, String username, String goalPort, ThingBaseCallback clbk) {
        return cam(handle) == null ? reply(clbk, -1) : reply(clbk, 0);
    }

    public static int pauseAudioMessage(long handle) {
        return cam(handle) == null ? -1 : 0;
    }

    public static int pauseCloudDataDownload(long handle) {
        return cam(handle) == null ? -1 : 0;
    }

    public static int pausePlayBack(long handle) {
        return cam(handle) == null ? -1 : 0;
    }

    public static int pausePlayBackDownload(long handle, ThingBaseCallback clbk) {
        return cam(handle) == null ? reply(clbk, -1) : reply(clbk, 0);
    }

    public static int pausePlayCloudData(long handle) {
        return cam(handle) == null ? -1 : 0;
    }

    public static int pauseVideoMessage(long handle) {
        return cam(handle) == null ? -1 : 0;
    }

    public static int pauseVideoMessageDownload(long handle, ThingBaseCallback clbk) {
        return cam(handle) == null ? reply(clbk, -1) : reply(clbk, 0);
    }

    public static int playAudioMessage(long handle, String videoUrl, int startTime, String encryptKey, ThingFinishableCallback callback) {
        return cam(handle) == null ? reply(callback, -1) : reply(callback, 0);
    }

    /** Plays cloud storage when the cloud granted the authority (baseUrl) it is given. */
    public static int playCloudDataWithStartTime(long handle, long startTime, long duration, boolean fileType, String baseUrl, String localKey, ThingFinishableCallback callback) {
        Cam c = cam(handle); if (c == null) return reply(callback, -1);
        if (!CameraCloudApis.granted(baseUrl)) return reply(callback, -4);
        c.startFrames(); return reply(callback, 0);
    }

    public static int playVideoMessage(long handle, String videoUrl, int startTime, String localKey, ThingFinishableCallback callback) {
        return cam(handle) == null ? reply(callback, -1) : reply(callback, 0);
    }

    public static int queryAlbumFileIndex(long handle, String date, ThingBaseCallback clbk) {
        return cam(handle) == null ? reply(clbk, -1) : reply(clbk, 0);
    }

    public static int resumeAudioMessage(long handle) {
        return cam(handle) == null ? -1 : 0;
    }

    public static int resumeCloudDataDownload(long handle) {
        return cam(handle) == null ? -1 : 0;
    }

    public static int resumePlayBack(long handle) {
        return cam(handle) == null ? -1 : 0;
    }

    public static int resumePlayBackDownload(long handle, ThingBaseCallback clbk) {
        return cam(handle) == null ? reply(clbk, -1) : reply(clbk, 0);
    }

    public static int resumePlayCloudData(long handle) {
        return cam(handle) == null ? -1 : 0;
    }

    public static int resumeVideoMessage(long handle) {
        return cam(handle) == null ? -1 : 0;
    }

    public static int resumeVideoMessageDownload(long handle, ThingBaseCallback clbk) {
        return cam(handle) == null ? reply(clbk, -1) : reply(clbk, 0);
    }

    public static int sendAudioTalkData(long handle, byte[] data, int length) {
        Cam c = cam(handle); if (c == null || !c.talking) return -1; c.talkBytes += length; return 0;
    }

    public static int setAudioEffectParameters(long handle, boolean bitCrash, float bitCrashRatio, float flangeRatio, float bassRatio, float echoRatio) {
        return cam(handle) == null ? -1 : 0;
    }

    public static int setCameraConfig(long handle, String json) {
        return cam(handle) == null ? -1 : 0;
    }

    public static int setDeviceFeatures(long handle, String json) {
        return cam(handle) == null ? -1 : 0;
    }

    public static int setMute(long handle, int flag) {
        Cam c = cam(handle); if (c == null) return -1; c.mute = flag; return 0;
    }

    public static int setPlayBackSpeed(long handle, int speed, ThingBaseCallback clbk) {
        Cam c = connected(handle); if (c == null) return reply(clbk, -3); c.speed = speed; return reply(clbk, 0);
    }

    public static int setPlayCloudDataSpeed(long handle, int speed) {
        return cam(handle) == null ? -1 : 0;
    }

    public static int setRemoteOnline(String remote) {
        return 0;
    }

    public static int setSmartRectFeatures(long handle, String json) {
        return cam(handle) == null ? -1 : 0;
    }

    public static int setVideoClarity(long handle, int clarity, ThingBaseCallback clbk) {
        Cam c = connected(handle); if (c == null) return reply(clbk, -3); c.clarity = clarity; return reply(clbk, String.valueOf(clarity), 0);
    }

    public static int setVideoSplitInfo(long handle, String json) {
        return cam(handle) == null ? -1 : 0;
    }

    public static int snapshot(long handle, String absoluteFilePath, int rotation, int pixType) {
        Cam c = connected(handle); if (c == null) return -3; return StandInCameraDevice.writeImage(absoluteFilePath) ? 0 : -1;
    }

    public static int startAudioRecord(long handle, int sampleRate, int audioType) {
        return cam(handle) == null ? -1 : 0;
    }

    public static int startAudioTalk(long handle, ThingBaseCallback clbk) {
        Cam c = connected(handle); if (c == null) return reply(clbk, -3); c.talking = true; return reply(clbk, 0);
    }

    public static int startCloudDataDownload(long handle, long beginTime, long duration, String baseUrl, String localKey, String localPath, String name, String url, int rotation, ThingProgressiveCallback clbk) {
        return cam(handle) == null ? reply(clbk, -1) : reply(clbk, CameraCloudApis.granted(baseUrl) ? 0 : -4);
    }

    public static int startConvertIFrameToImageForVideoMessage(long handle, String videoUrl, String encryptKey, String folderPath, ThingProgressiveCallback playFinishedCallBack) {
        return cam(handle) == null ? reply(playFinishedCallBack, -1) : reply(playFinishedCallBack, 0);
    }

    public static int startDownloadAlbumFile(long handle, String date, String folder, String jsonFiles, boolean name, ThingFileDownloadCallback clbk) {
        return cam(handle) == null ? reply(clbk, -1) : reply(clbk, 0);
    }

    public static int startPlayBack(long handle, int startTime, int duration, int mode, ThingFinishableCallback callback) {
        Cam c = connected(handle); if (c == null) return reply(callback, -3); if (!StandInCameraDevice.hasRecordAt(c.p2pId, startTime)) return reply(callback, -1); c.play(mode); return reply(callback, 0);
    }

    /** Saves the recording of the span as folder/mp4FileName (and its picture as folder/thumbFileName). */
    public static int startPlayBackDownload(long handle, int startTime, int duration, String folder, String mp4FileName, String thumbFileName, int rotation, ThingProgressiveCallback clbk) {
        Cam c = connected(handle); if (c == null) return reply(clbk, -3);
        if (!StandInCameraDevice.hasRecordAt(c.p2pId, startTime)) return reply(clbk, -1);
        reply(clbk, 0);
        boolean ok = StandInCameraDevice.writeRecording(new java.io.File(folder, mp4FileName).getPath());
        if (thumbFileName != null) StandInCameraDevice.writeImage(new java.io.File(folder, thumbFileName).getPath());
        if (clbk != null) { clbk.onProgress(100, 0); clbk.onFinished("", ok ? 0 : -1); }
        return 0;
    }

    public static int startPlayBackWithPlayTime(long handle, int time, int sourceType, String snapshotType, ThingFinishableCallback callback) {
        Cam c = connected(handle); if (c == null) return reply(callback, -3); if (!StandInCameraDevice.hasRecordAt(c.p2pId, time)) return reply(callback, -1); c.play(time); return reply(callback, 0);
    }

    public static int startPreview(long handle, int flowMode, ThingBaseCallback clbk) {
        Cam c = connected(handle); if (c == null) return reply(clbk, -3); c.play(-1); return reply(clbk, 0);
    }

    public static int startRecordLocalMp4(long handle, String folderPath, String mp4FileName, String thumbFileName, int rotate, int pixType) {
        Cam c = connected(handle); if (c == null) return -3; if (c.recordPath != null) return -1; c.recordPath = new java.io.File(folderPath, mp4FileName).getPath(); c.recordThumb = thumbFileName == null ? null : new java.io.File(folderPath, thumbFileName).getPath(); return 0;
    }

    public static int startVideoMessageDownload(long handle, String videoUrl, String encryptKey, String folderPath, String mp4FileName, String thumbnailName, int rotation, ThingProgressiveCallback callback) {
        return cam(handle) == null ? reply(callback, -1) : reply(callback, 0);
    }

    public static int stopAudioMessage(long handle) {
        return cam(handle) == null ? -1 : 0;
    }

    public static int stopAudioRecord(long handle) {
        return cam(handle) == null ? -1 : 0;
    }

    public static int stopAudioTalk(long handle) {
        Cam c = cam(handle); if (c == null) return -1; c.talking = false; return 0;
    }

    /** Stops a playback; a live picture that a preview started since plays on. */
    public static int stopPlayBack(long handle, ThingBaseCallback clbk) {
        Cam c = cam(handle); if (c == null) return reply(clbk, -1); if (c.playedFrom >= 0) c.stopFrames(); if (clbk != null) clbk.onResponse("", 0); return 0;
    }

    public static int stopPlayBackDownload(long handle, ThingBaseCallback clbk) {
        return cam(handle) == null ? reply(clbk, -1) : reply(clbk, 0);
    }

    public static int stopPlayCloudData(long handle) {
        Cam c = cam(handle); if (c == null) return -1; c.stopFrames(); return 0;
    }

    public static int stopPreview(long handle, ThingBaseCallback clbk) {
        Cam c = cam(handle); if (c == null) return reply(clbk, -1); c.stopFrames(); return reply(clbk, 0);
    }

    public static int stopRecordLocalMp4(long handle, int playMode) {
        Cam c = cam(handle); if (c == null || c.recordPath == null) return -1; boolean ok = StandInCameraDevice.writeRecording(c.recordPath); if (c.recordThumb != null) StandInCameraDevice.writeImage(c.recordThumb); c.recordPath = null; c.recordThumb = null; return ok ? 0 : -1;
    }

    public static int stopVideoMessage(long handle) {
        return cam(handle) == null ? -1 : 0;
    }

    public static int switchChannel(long handle, int channelId, ThingBaseCallback clbk) {
        return cam(handle) == null ? reply(clbk, -1) : reply(clbk, 0);
    }
}
