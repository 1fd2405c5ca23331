/*
 * Java handle for one native media player. Every control method passes this object's hashCode to
 * the static native calls in ThingMediaPlayerSDK as the key that identifies the player. The SDK's
 * callback dispatch uses the same key to find this object in its registered list. Registering adds
 * the object to that list and stores a listener. Incoming video frames and running info then reach
 * this object and are forwarded to that listener, or dropped while none is set.
 */
package com.calverex.smart.mediaplayer;

import android.view.Surface;

import com.calverex.smart.mediaplayer.bean.ThingAudioFrameInfo;
import com.calverex.smart.mediaplayer.bean.ThingRunningInfo;
import com.calverex.smart.mediaplayer.bean.ThingVideoFrameInfo;
import com.calverex.smart.mediaplayer.callback.MediaPlayerListener;

import java.nio.ByteBuffer;

public class ThingMediaPlayer implements MediaPlayerListener{

    /**
     * Holds the single downstream listener; registering again replaces it rather than adding a
     * second one.
     */
    public MediaPlayerListener mediaPlayerListener = null;

    public void regesiterMediaPlayerListener(MediaPlayerListener mediaPlayerListener) {
        // Each call adds this object to the SDK list again, so registering twice leaves two
        // entries and unregistering once removes only one.
        ThingMediaPlayerSDK.registerPlayer(this);
        this.mediaPlayerListener = mediaPlayerListener;
    }

    public void unRegesiterMediaPlayerListener(MediaPlayerListener mediaPlayerListener) {
        ThingMediaPlayerSDK.unRegisterPlayer(this);
        this.mediaPlayerListener = null;
    }

    /**
     * The key must stay the same for the player's lifetime, because later calls and callback
     * matching all use hashCode again. This class does not override hashCode, so Object's
     * per-instance value is used.
     */
    public int createMediaPlayer() {
        return ThingMediaPlayerSDK.createMediaPlayer(this.hashCode());
    }

    public int destroyMediaPlayer() {
        return ThingMediaPlayerSDK.destroyMediaPlayer(this.hashCode());
    }

    public int startPlay() {
        return ThingMediaPlayerSDK.startPlay(this.hashCode());
    }

    public int stopPlay() {
        return ThingMediaPlayerSDK.stopPlay(this.hashCode());
    }

    public int openSound() {
        return ThingMediaPlayerSDK.openSound(this.hashCode());
    }

    public int closeSound() {
        return ThingMediaPlayerSDK.closeSound(this.hashCode());
    }

    public int startRecord(String fileDir, String fileName, String tempName,
                           int recordSaveDuration,int type) {
        return ThingMediaPlayerSDK.startRecord(this.hashCode(),fileDir,fileName,tempName,recordSaveDuration,type);
    }

    public int stopRecord() {
        return ThingMediaPlayerSDK.stopRecord(this.hashCode());
    }

    public int isRecord() {
        return ThingMediaPlayerSDK.isRecord(this.hashCode());
    }

    public int snatShot(String filePath) {
        return ThingMediaPlayerSDK.snatShot(this.hashCode(),filePath);
    }

    public int openStream(String url) {
        return ThingMediaPlayerSDK.openStream(this.hashCode(),url);
    }

    public int closeStream() {
        return ThingMediaPlayerSDK.closeStream(this.hashCode());
    }

    public int setMirrorStatus(boolean mirrorStatus) {
        return ThingMediaPlayerSDK.setMirrorStatus(this.hashCode(),mirrorStatus);
    }

    public int setTransportProtocol(int protocaltype) {
        return ThingMediaPlayerSDK.setTransportProtocol(this.hashCode(),protocaltype);
    }

    public int setProperty(String key, String value) {
        return ThingMediaPlayerSDK.setProperty(this.hashCode(),key,value);
    }

    public int setSurfaceView(Surface surface) {
        return ThingMediaPlayerSDK.setSurfaceView(this.hashCode(),surface);
    }

    public long getDuration() {
        return ThingMediaPlayerSDK.getDuration(this.hashCode());
    }

    public long getCurrentPosition() {
        return ThingMediaPlayerSDK.getCurrentPosition(this.hashCode());
    }

    /**
     * The native seekTo returns int; it is widened to long here.
     */
    public long seekTo(long position) {
        return ThingMediaPlayerSDK.seekTo(this.hashCode(),position);
    }

    @Override
    public void onReceiveVideoFrame(ByteBuffer byteBufferY, ByteBuffer byteBufferU, ByteBuffer byteBufferV, ThingVideoFrameInfo info) {
        if(mediaPlayerListener!=null) {
            mediaPlayerListener.onReceiveVideoFrame(byteBufferY,byteBufferU,byteBufferV,info);
        }
    }

    public void onReceiveAudioFrame(ByteBuffer byteBuffer, ThingAudioFrameInfo info) {

    }

    @Override
    public void onReceiveRunningInfo(ThingRunningInfo info) {
        if(mediaPlayerListener!=null) {
            mediaPlayerListener.onReceiveRunningInfo(info);
        }
    }


}
