/*
 * Carries the metadata of one decoded or received video frame: codec, size, frame rate, key-frame
 * flag, timing, SEI text and display size. Values are set through one of the constructors or the
 * setters and can cross process boundaries as a Parcelable. Only codecId through seiInfo are
 * parceled; type, showWidth, showHeight and firstFrame return to 0 or false after unparceling.
 */
package com.calverex.smart.camera.camerasdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ThingVideoFrameInfo implements Parcelable {

    public static final Creator<ThingVideoFrameInfo> CREATOR = new Creator<ThingVideoFrameInfo>() {
        @Override
        public ThingVideoFrameInfo createFromParcel(Parcel in) {
            return new ThingVideoFrameInfo(in);
        }

        @Override
        public ThingVideoFrameInfo[] newArray(int size) {
            return new ThingVideoFrameInfo[size];
        }
    };
    /**
     * Only the nine-argument constructor or setCodecId sets this; the other constructors leave it
     * 0.
     */
    public int codecId;
    public int nWidth;// 宽度
    public int nHeight;// 高度
    public int nFrameRate;// 帧率
    public int nIsKeyFrame;// 是否关键帧
    public long nTimeStamp;// 时间戳
    public long nDuration;// 时长
    public long nProgress;// 播放进度  默认不赋值
    /**
     * This field and those below it are not parceled, so they are lost when the object crosses a
     * Parcel.
     */
    public int type;
    public String seiInfo;
    public int showWidth;
    public int showHeight;
    public boolean firstFrame;


    /**
     * Leaves every field at 0, false or null for callers that fill it through setters.
     */
    public ThingVideoFrameInfo() {
    }

    /**
     * Argument order is timestamp, progress, duration, while the Parcel order is timestamp,
     * duration, progress.
     */
    public ThingVideoFrameInfo(int nWidth, int nHeight, int nFrameRate, int nIsKeyFrame, long nTimeStamp, long nProgress, long nDuration) {
        this.nWidth = nWidth;
        this.nHeight = nHeight;
        this.nFrameRate = nFrameRate;
        this.nIsKeyFrame = nIsKeyFrame;
        this.nTimeStamp = nTimeStamp;
        this.nProgress = nProgress;
        this.nDuration = nDuration;
    }

    public ThingVideoFrameInfo(int nWidth, int nHeight, int nFrameRate, int nIsKeyFrame, long nTimeStamp, long nProgress, long nDuration, String seiInfo) {
        this.nWidth = nWidth;
        this.nHeight = nHeight;
        this.nFrameRate = nFrameRate;
        this.nIsKeyFrame = nIsKeyFrame;
        this.nTimeStamp = nTimeStamp;
        this.nProgress = nProgress;
        this.nDuration = nDuration;
        this.seiInfo = seiInfo;
    }

    /**
     * Like the eight-argument form but also sets codecId first; the parameter uses the snake-case
     * name codec_id.
     */
    public ThingVideoFrameInfo(int codec_id, int nWidth, int nHeight, int nFrameRate, int nIsKeyFrame, long nTimeStamp, long nProgress, long nDuration, String seiInfo) {
        this.codecId = codec_id;
        this.nWidth = nWidth;
        this.nHeight = nHeight;
        this.nFrameRate = nFrameRate;
        this.nIsKeyFrame = nIsKeyFrame;
        this.nTimeStamp = nTimeStamp;
        this.nProgress = nProgress;
        this.nDuration = nDuration;
        this.seiInfo = seiInfo;
    }

    /**
     * Read order must mirror writeToParcel exactly: codecId, width, height, frame rate, key-frame
     * flag, timestamp, duration, progress, seiInfo. A mismatch would shift every later value.
     */
    protected ThingVideoFrameInfo(Parcel in) {
        codecId = in.readInt();
        nWidth = in.readInt();
        nHeight = in.readInt();
        nFrameRate = in.readInt();
        nIsKeyFrame = in.readInt();
        nTimeStamp = in.readLong();
        nDuration = in.readLong();
        nProgress = in.readLong();
        seiInfo = in.readString();

    }

    public int getCodecId() {
        return codecId;
    }

    public void setCodecId(int codecId) {
        this.codecId = codecId;
    }

    public String getSeiInfo() {
        return seiInfo;
    }

    public void setSeiInfo(String seiInfo) {
        this.seiInfo = seiInfo;
    }

    public int getWidth() {
        return nWidth;
    }

    public void setWidth(int nWidth) {
        this.nWidth = nWidth;
    }

    public int getHeight() {
        return nHeight;
    }

    public void setHeight(int nHeight) {
        this.nHeight = nHeight;
    }

    public int getFrameRate() {
        return nFrameRate;
    }

    public void setFrameRate(int nFrameRate) {
        this.nFrameRate = nFrameRate;
    }

    public int getIsKeyFrame() {
        return nIsKeyFrame;
    }

    public void setIsKeyFrame(int nIsKeyFrame) {
        this.nIsKeyFrame = nIsKeyFrame;
    }

    public long getTimeStamp() {
        return nTimeStamp;
    }

    public void setTimeStamp(long nTimeStamp) {
        this.nTimeStamp = nTimeStamp;
    }

    public long getDuration() {
        return nDuration;
    }

    public void setDuration(long nDuration) {
        this.nDuration = nDuration;
    }

    public long getProgress() {
        return nProgress;
    }

    public void setProgress(long nProgress) {
        this.nProgress = nProgress;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Lists codec, size, rate, key-frame flag, timing and type; seiInfo, the display size and
        // firstFrame are left out.
        return "ThingVideoFrameInfo{" + "codecId= " + codecId + "nWidth=" + nWidth +
                ", nHeight=" + nHeight +
                ", nFrameRate=" + nFrameRate +
                ", nIsKeyFrame=" + nIsKeyFrame +
                ", nTimeStamp=" + nTimeStamp +
                ", nDuration=" + nDuration +
                ", nProgress=" + nProgress +
                ", type=" + type +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(codecId);
        dest.writeInt(nWidth);
        dest.writeInt(nHeight);
        dest.writeInt(nFrameRate);
        dest.writeInt(nIsKeyFrame);
        dest.writeLong(nTimeStamp);
        dest.writeLong(nDuration);
        dest.writeLong(nProgress);
        // writeString accepts null, and readString then restores null, so a frame without SEI data
        // survives the round trip.
        dest.writeString(seiInfo);
    }

    public int getShowWidth() {
        return showWidth;
    }

    public void setShowWidth(int showWidth) {
        this.showWidth = showWidth;
    }

    public int getShowHeight() {
        return showHeight;
    }

    public void setShowHeight(int showHeight) {
        this.showHeight = showHeight;
    }

    public boolean isFirstFrame() {
        return firstFrame;
    }

    public void setFirstFrame(boolean firstFrame) {
        this.firstFrame = firstFrame;
    }
}
