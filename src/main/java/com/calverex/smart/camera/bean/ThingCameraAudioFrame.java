package com.calverex.smart.camera.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.calverex.smart.camera.api.ThingCameraConstants;

/**
 * Parcelable audio frame metadata with no sample data. Only four fields cross a parcel, so the
 * rest must be set again after unparcelling.
 */
public class ThingCameraAudioFrame implements Parcelable {

    public static final Parcelable.Creator<ThingCameraAudioFrame> CREATOR = new Parcelable.Creator() {

        @Override
        public Object createFromParcel(Parcel source) {
            return new ThingCameraAudioFrame(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new ThingCameraAudioFrame[size];
        }
    };
    /**
     * Null when built by a constructor without audioType, or when read from a parcel.
     */
    public ThingCameraConstants.AudioType audioType;
    public int nChannelNum;
    public int nSampleRate;
    public int nBitWidth;
    public long nTimeStamp;
    /**
     * pcmdb has no getter or setter. Only the eight-argument constructor sets it, from an int.
     */
    public long pcmdb = 0;
    public long progress;
    public long duration;

    /**
     * Audio frame information
     *
     * @param audioType  Audio type
     * @param nSampleRate Sample rate
     * @param nChannelNum Channel number
     * @param nBitWidth  Bit width
     * @param nTimeStamp Timestamp
     * @param nProgress  Playback progress
     * @param nDuration  Duration
     */
    public ThingCameraAudioFrame(int audioType, int nSampleRate, int nChannelNum, int nBitWidth, long nTimeStamp, long nProgress, long nDuration) {
        this.nChannelNum = nChannelNum;
        this.nBitWidth = nBitWidth;
        this.nSampleRate = nSampleRate;
        this.nTimeStamp = nTimeStamp;
        this.progress = nProgress;
        this.duration = nDuration;
        // The int is mapped through AudioType.intToEnum, and the result is not written to the
        // parcel.
        this.audioType = ThingCameraConstants.AudioType.intToEnum(audioType);
    }

    /**
     * Audio frame information
     *
     * @param audioType  Audio type
     * @param nSampleRate Sample rate
     * @param nChannelNum Channel number
     * @param nBitWidth  Bit width
     * @param nTimeStamp Timestamp
     * @param nProgress  Playback progress
     * @param nDuration  Duration
     */
    public ThingCameraAudioFrame(int audioType, int nSampleRate, int nChannelNum, int nBitWidth, long nTimeStamp, long nProgress, long nDuration, int pcmdb) {
        this.nChannelNum = nChannelNum;
        this.nBitWidth = nBitWidth;
        this.nSampleRate = nSampleRate;
        this.nTimeStamp = nTimeStamp;
        this.progress = nProgress;
        this.duration = nDuration;
        this.pcmdb = pcmdb;
        this.audioType = ThingCameraConstants.AudioType.intToEnum(audioType);
    }

    /**
     * Audio frame information
     *
     * @param nSampleRate Sample rate
     * @param nChannelNum Channel number
     * @param nBitWidth  Bit width
     * @param nTimeStamp Timestamp
     */
    public ThingCameraAudioFrame(int nSampleRate, int nChannelNum, int nBitWidth, long nTimeStamp) {
        // In this constructor audioType stays null, and progress, duration and pcmdb stay 0.
        this.nChannelNum = nChannelNum;
        this.nBitWidth = nBitWidth;
        this.nSampleRate = nSampleRate;
        this.nTimeStamp = nTimeStamp;
    }

    /**
     * Audio frame information
     *
     * @param nSampleRate Sample rate
     * @param nChannelNum Channel number
     * @param nBitWidth  Bit width
     * @param nTimeStamp Timestamp
     * @param nProgress  Playback progress
     * @param nDuration  Duration
     */
    public ThingCameraAudioFrame(int nSampleRate, int nChannelNum, int nBitWidth, long nTimeStamp, long nProgress, long nDuration) {
        this.nChannelNum = nChannelNum;
        this.nBitWidth = nBitWidth;
        this.nSampleRate = nSampleRate;
        this.nTimeStamp = nTimeStamp;
        this.progress = nProgress;
        this.duration = nDuration;
    }


    /**
     * Reads channel count, sample rate, bit width and timestamp in writeToParcel's order. Channel
     * count comes before sample rate, the reverse of the constructor parameters. audioType, pcmdb,
     * progress and duration keep their defaults.
     */
    public ThingCameraAudioFrame(Parcel in) {
        this.nChannelNum = in.readInt();
        this.nSampleRate = in.readInt();
        this.nBitWidth = in.readInt();
        this.nTimeStamp = in.readLong();
    }

    public int describeContents() {
        return 0;
    }

    public int getBitWidth() {
        return nBitWidth;
    }

    public int getChannelNum() {
        return nChannelNum;
    }

    public long getDuration() {
        return duration;
    }

    public long getProgress() {
        return progress;
    }

    public int getSampleRate() {
        return nSampleRate;
    }

    public long getTimeStamp() {
        return nTimeStamp;
    }

    public void setBitWidth(int nBitWidth) {
        this.nBitWidth = nBitWidth;
    }

    public void setChannelNum(int nChannelNum) {
        this.nChannelNum = nChannelNum;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setSampleRate(int nSampleRate) {
        this.nSampleRate = nSampleRate;
    }

    public void setTimeStamp(long nTimeStamp) {
        this.nTimeStamp = nTimeStamp;
    }

    /**
     * Must stay in step with the Parcel constructor. Adding a field on one side only shifts every
     * later read.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.nChannelNum);
        dest.writeInt(this.nSampleRate);
        dest.writeInt(this.nBitWidth);
        dest.writeLong(this.nTimeStamp);
    }
}
