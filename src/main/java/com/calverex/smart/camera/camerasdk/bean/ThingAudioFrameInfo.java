/*
 * Holds the format of one audio frame (sample rate, channel count, bit width and timestamp) plus
 * playback progress and duration, and can travel through an Android Parcel. Only the four format
 * fields are written to and read from a Parcel, so progress and duration come back as 0 on the
 * receiving side.
 */
package com.calverex.smart.camera.camerasdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ThingAudioFrameInfo implements Parcelable {

    public static final Creator<ThingAudioFrameInfo> CREATOR = new Creator<ThingAudioFrameInfo>() {
        @Override
        public ThingAudioFrameInfo createFromParcel(Parcel in) {
            return new ThingAudioFrameInfo(in);
        }

        @Override
        public ThingAudioFrameInfo[] newArray(int size) {
            return new ThingAudioFrameInfo[size];
        }
    };
    public int nBitWidth;// 采样精度
    public int nChannelNum;// 声道数
    public int nSampleRate;// 采样率
    public long progress;
    public long duration;
    public long nTimeStamp;// 时间戳

    /**
     * Arguments come in the order sample rate, channel count, bit width, which differs from both
     * the field declaration order and the Parcel order, so swapped ints compile silently.
     */
    public ThingAudioFrameInfo(int nSampleRate, int nChannelNum, int nBitWidth, long nTimeStamp) {
        this.nChannelNum = nChannelNum;
        this.nBitWidth = nBitWidth;
        this.nSampleRate = nSampleRate;
        this.nTimeStamp = nTimeStamp;
    }

    /**
     * Reads in exactly the order writeToParcel writes: channel count, sample rate, bit width,
     * timestamp. Changing one side without the other shifts every value that follows.
     */
    protected ThingAudioFrameInfo(Parcel in) {
        nChannelNum = in.readInt();
        nSampleRate = in.readInt();
        nBitWidth = in.readInt();
        nTimeStamp = in.readLong();
    }

    public int getChannelNum() {
        return nChannelNum;
    }

    public void setChannelNum(int nChannelNum) {
        this.nChannelNum = nChannelNum;
    }

    public int getSampleRate() {
        return nSampleRate;
    }

    public void setSampleRate(int nSampleRate) {
        this.nSampleRate = nSampleRate;
    }

    public int getBitWidth() {
        return nBitWidth;
    }

    public void setBitWidth(int nBitWidth) {
        this.nBitWidth = nBitWidth;
    }

    public long getTimeStamp() {
        return nTimeStamp;
    }

    public void setTimeStamp(long nTimeStamp) {
        this.nTimeStamp = nTimeStamp;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(nChannelNum);
        dest.writeInt(nSampleRate);
        dest.writeInt(nBitWidth);
        dest.writeLong(nTimeStamp);
    }

    /**
     * Same argument order as the four-argument constructor, with progress and duration added at
     * the end.
     */
    public ThingAudioFrameInfo(int nSampleRate, int nChannelNum, int nBitWidth, long nTimeStamp, long progress, long duration) {
        this.nChannelNum = nChannelNum;
        this.nBitWidth = nBitWidth;
        this.nSampleRate = nSampleRate;
        this.nTimeStamp = nTimeStamp;
        this.progress = progress;
        this.duration = duration;
    }
}
