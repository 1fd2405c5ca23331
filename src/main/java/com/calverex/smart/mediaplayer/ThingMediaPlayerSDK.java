/*
 * Static bridge between Java and the native media player. A static initializer loads the native
 * libraries, then creates the lock and the two copy-on-write listener lists. Control calls go
 * straight to native methods keyed by an int player key. The static callback methods send log
 * messages to every log listener, and route frames and running info to the first registered player
 * whose hashCode equals the key. Registration and removal take the lock; the send and dispatch
 * loops iterate without it.
 */
package com.calverex.smart.mediaplayer;

import android.view.Surface;

import com.calverex.smart.mediaplayer.bean.ThingAudioFrameInfo;
import com.calverex.smart.mediaplayer.bean.ThingRunningInfo;
import com.calverex.smart.mediaplayer.bean.ThingVideoFrameInfo;
import com.calverex.smart.mediaplayer.callback.MediaPlayerListener;
import com.calverex.smart.mediaplayer.callback.MediaPlayerLogListener;
import com.calverex.smart.mediaplayer.toolkit.ToolKit;
import com.calverex.smart.mediaplayer.toolkit.api.ILibLoader;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class ThingMediaPlayerSDK {
    private static final String TAG = "ThingMediaPlayerSDK";
    private static volatile boolean mIsLibLoaded = false;

    /**
     * Assigned in the static block, which runs after these null initializers because it appears
     * later in the class.
     */
    public static ReentrantLock lock = null;

    private static List<MediaPlayerLogListener> mediaPlayerLogListeners = null;

    private static List<MediaPlayerListener> mMediaPlayerList = null;

    public static void registerPlayerLogListener(MediaPlayerLogListener mediaPlayerLogListener) {
        lock.lock();
        mediaPlayerLogListeners.add(mediaPlayerLogListener);
        lock.unlock();
    }

    public static void unRegisterPlayerLogListener(MediaPlayerLogListener mediaPlayerLogListener) {
        lock.lock();
        mediaPlayerLogListeners.remove(mediaPlayerLogListener);
        lock.unlock();
    }

    public static void registerPlayer(MediaPlayerListener mediaPlayerListener) {
        lock.lock();
        // Duplicates are allowed; remove drops only the first matching entry.
        mMediaPlayerList.add(mediaPlayerListener);
        lock.unlock();
    }

    public static void unRegisterPlayer(MediaPlayerListener mediaPlayerListener) {
        lock.lock();
        mMediaPlayerList.remove(mediaPlayerListener);
        lock.unlock();
    }

    /**
     * Each native method takes the player key as its first argument; ThingMediaPlayer passes its
     * hashCode and returns the result unchanged.
     */
    public static native int createMediaPlayer(int objKey);

    public static native int destroyMediaPlayer(int objKey);

    public static native int startPlay(int objKey);

    public static native int pause(int objKey);
    
    public static native int stopPlay(int objKey);

    public static native int openSound(int objKey);

    public static native int closeSound(int objKey);

    public static native int startRecord(int objKey,String fileDir, String fileName, String tempName, int recordSaveDuration,int type);

    public static native int stopRecord(int objKey);

    public static native int isRecord(int objKey);

    public static native int snatShot(int objKey,String filePath);

    public static native int openStream(int objKey,String url);

    public static native int closeStream(int objKey);

    public static native int setMirrorStatus(int objKey,boolean mirrorStatus);

    public static native int setTransportProtocol(int objKey,int protocaltype);

    public static native int setProperty(int objKey,String key, String value);

    public static native int setSurfaceView(int objKey,Surface surface);

    public static native long getDuration(int objKey);

    public static native long getCurrentPosition(int objKey);

    public static native int seekTo(int objKey,long position);

    public static void sendApmLog(String className,String logInfo){
        // Iteration runs over the copy-on-write list's snapshot, so listeners added or removed
        // during delivery do not disturb this loop; null entries are skipped.
        for (MediaPlayerLogListener l : mediaPlayerLogListeners) {
            if (l!= null) {
                l.onReceiveApLog(className,logInfo);
            }
        }
    }

    public static void sendFullLinkLog(String className,String method,String url,String logInfo,String stage,long time) {
        for (MediaPlayerLogListener l : mediaPlayerLogListeners) {
            if (l!= null) {
                l.onReceiveFullLinkLog(className,method,url,logInfo,stage,time);
            }
        }
    }

    public native static int initLogModule(String defaultFilePath);

    public static void sendNativeLog(String logInfo) {
        for (MediaPlayerLogListener l : mediaPlayerLogListeners) {
            if (l!= null) {
                l.onReceiveNativeLog(logInfo);
            }
        }
    }

    public static void onVideoFrameRecved(int playObjKey, final ByteBuffer byteBufferY, final ByteBuffer byteBufferU,
                                          final ByteBuffer byteBufferV, final ThingVideoFrameInfo info) {
        for (MediaPlayerListener l : mMediaPlayerList) {
            // Matching is by hashCode and the loop stops at the first hit, so a player registered
            // twice still gets each frame once. A key with no registered player drops the frame.
            if (l!= null && l.hashCode() == playObjKey) {
                l.onReceiveVideoFrame(byteBufferY, byteBufferU, byteBufferV, info);
                break;
            }
        }
    }

    public static void onAudioFrameRecved(int playObjKey, final ByteBuffer audioBuffer, final ThingAudioFrameInfo info) {
        // Audio frames are not forwarded to listeners
        for (MediaPlayerListener l : mMediaPlayerList) {
            if (l!= null && l.hashCode() == playObjKey) {
                break;
            }
        }
    }

    public static void onRunningInfoRecved(int playObjKey, final ThingRunningInfo info) {
        for (MediaPlayerListener l : mMediaPlayerList) {
            if (l!= null && l.hashCode() == playObjKey) {
                l.onReceiveRunningInfo(info);
                break;
            }
        }
    }

    public static native int initialize();

    static {
        // Libraries load in this order, with ThingVideoCodecSDK added beyond the three that
        // ThingMediaPlayerManager loads. A throw stops at the failing library and leaves the flag
        // false.
        if (!mIsLibLoaded) {
            ToolKit.L().i(TAG, "loadLibrary "+TAG +" libs");
            try {
                //加载播放依赖的库
                ILibLoader iLibLoader = ToolKit.ILibLoader();
                iLibLoader.loadLibrary("openh264");
                iLibLoader.loadLibrary("yuv");
                iLibLoader.loadLibrary("ThingVideoCodecSDK");
                iLibLoader.loadLibrary("ThingMediaPlayerSDK");
                mIsLibLoaded = true;
            } catch (Exception | UnsatisfiedLinkError e) {
                ToolKit.L().e(TAG, "loadLibrary failed :" + e.getMessage());
                mIsLibLoaded = false;
            }
        }
        // The lock and lists are created whatever the load outcome, so registration works even
        // when the native libraries failed to load.
        lock = new ReentrantLock();
        mediaPlayerLogListeners = new CopyOnWriteArrayList<MediaPlayerLogListener>();

        mMediaPlayerList = new CopyOnWriteArrayList<MediaPlayerListener>();
    }
}
