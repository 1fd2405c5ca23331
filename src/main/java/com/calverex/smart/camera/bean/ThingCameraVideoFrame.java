package com.calverex.smart.camera.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable video frame metadata. Unlike the audio frame, every field, seiInfo included, survives
 * a parcel round trip.
 */
public class ThingCameraVideoFrame implements Parcelable {

    public static final Parcelable.Creator<ThingCameraVideoFrame> CREATOR = new Parcelable.Creator() {

        @Override
        public Object createFromParcel(Parcel source) {
            return new ThingCameraVideoFrame(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new ThingCameraVideoFrame[size];
        }
    };
    /**
     * -1 is the type for frames built without a videoType. Only the ten-argument constructor and
     * setType change it.
     */
    public int type = -1;
    public int codecId;
    public int nWidth;
    public int nHeight;
    public int nFrameRate;
    public int nIsKeyFrame;
    public long nTimeStamp;
    public long nDuration;
    public long nProgress;

    /**
     * Stays null unless a constructor taking seiInfo, or setSeiInfo, provides it.
     */
    public String seiInfo;

    /**
     * Video frame information
     *
     * @param codeId     Encoding format
     * @param nWidth     Video width
     * @param nHeight    Video height
     * @param nFrameRate Frame rate
     * @param nIsKeyFrame Is it a key frame
     * @param nTimeStamp Timestamp
     * @param nProgress  Current playback progress
     * @param nDuration  Total length
     * @param seiInfo    SEI information
     */
    public ThingCameraVideoFrame(int codeId, int nWidth, int nHeight, int nFrameRate, int nIsKeyFrame, long nTimeStamp, long nProgress, long nDuration, String seiInfo) {
        this.type = -1;
        this.codecId = codeId;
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
     * Video frame information
     *
     * @param videoType  Frame type
     * @param codeId     Encoding format
     * @param nWidth     Video width
     * @param nHeight    Video height
     * @param nFrameRate Frame rate
     * @param nIsKeyFrame Is it a key frame
     * @param nTimeStamp Timestamp
     * @param nProgress  Current playback progress
     * @param nDuration  Total length
     * @param seiInfo    SEI information
     */
    public ThingCameraVideoFrame(int videoType, int codeId, int nWidth, int nHeight, int nFrameRate, int nIsKeyFrame, long nTimeStamp, long nProgress, long nDuration, String seiInfo) {
        // videoType replaces the -1 default that the other constructors keep.
        this.type = videoType;
        this.codecId = codeId;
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
     * Video frame information
     *
     * @param nWidth     Video width
     * @param nHeight    Video height
     * @param nFrameRate Frame rate
     * @param nIsKeyFrame Is it a key frame
     * @param nTimeStamp Timestamp
     * @param nProgress  Current playback progress
     * @param nDuration  Total length
     */
    public ThingCameraVideoFrame(int nWidth, int nHeight, int nFrameRate, int nIsKeyFrame, long nTimeStamp, long nProgress, long nDuration) {
        // This and the next constructor leave codecId at 0 and type at -1. This one also leaves
        // seiInfo null.
        this.nWidth = nWidth;
        this.nHeight = nHeight;
        this.nFrameRate = nFrameRate;
        this.nIsKeyFrame = nIsKeyFrame;
        this.nTimeStamp = nTimeStamp;
        this.nProgress = nProgress;
        this.nDuration = nDuration;
    }

    /**
     * Video frame information
     *
     * @param nWidth     Video width
     * @param nHeight    Video height
     * @param nFrameRate Frame rate
     * @param nIsKeyFrame Is it a key frame
     * @param nTimeStamp Timestamp
     * @param nProgress  Current playback progress
     * @param nDuration  Total length
     * @param seiInfo    SEI information
     */
    public ThingCameraVideoFrame(int nWidth, int nHeight, int nFrameRate, int nIsKeyFrame, long nTimeStamp, long nProgress, long nDuration, String seiInfo) {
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
     * Reads fields in exactly the order writeToParcel writes them. nDuration comes before
     * nProgress here, the reverse of the constructor parameters.
     */
    public ThingCameraVideoFrame(Parcel in) {
        this.type = in.readInt();
        this.codecId = in.readInt();
        this.nWidth = in.readInt();
        this.nHeight = in.readInt();
        this.nFrameRate = in.readInt();
        this.nIsKeyFrame = in.readInt();
        this.nTimeStamp = in.readLong();
        this.nDuration = in.readLong();
        this.nProgress = in.readLong();
        this.seiInfo = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public int getCodecId() {
        return codecId;
    }

    public long getDuration() {
        return nDuration;
    }

    public int getFrameRate() {
        return nFrameRate;
    }

    public int getHeight() {
        return nHeight;
    }

    public int getIsKeyFrame() {
        return nIsKeyFrame;
    }

    public long getProgress() {
        return nProgress;
    }

    public String getSeiInfo() {
        return seiInfo;
    }

    public long getTimeStamp() {
        return nTimeStamp;
    }

    public int getType() {
        return type;
    }

    public int getWidth() {
        return nWidth;
    }

    public void setCodecId(int codecId) {
        this.codecId = codecId;
    }

    public void setDuration(long nDuration) {
        this.nDuration = nDuration;
    }

    public void setFrameRate(int nFrameRate) {
        this.nFrameRate = nFrameRate;
    }

    public void setHeight(int nHeight) {
        this.nHeight = nHeight;
    }

    public void setIsKeyFrame(int nIsKeyFrame) {
        this.nIsKeyFrame = nIsKeyFrame;
    }

    public void setProgress(long nProgress) {
        this.nProgress = nProgress;
    }

    public void setSeiInfo(String seiInfo) {
        this.seiInfo = seiInfo;
    }

    public void setTimeStamp(long nTimeStamp) {
        this.nTimeStamp = nTimeStamp;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWidth(int nWidth) {
        this.nWidth = nWidth;
    }

    /**
     * seiInfo is not included in this text.
     */
    public String toString() {
        return "ThingVideoFrameInfo{type=" + this.type + "codecId= " + this.codecId + "nWidth=" + this.nWidth + ", nHeight=" + this.nHeight + ", nFrameRate=" + this.nFrameRate + ", nIsKeyFrame=" + this.nIsKeyFrame + ", nTimeStamp=" + this.nTimeStamp + ", nDuration=" + this.nDuration + ", nProgress=" + this.nProgress + "}";
    }

    /**
     * Any field added or reordered here must change the Parcel constructor the same way, or every
     * later value is read into the wrong field.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeInt(this.codecId);
        dest.writeInt(this.nWidth);
        dest.writeInt(this.nHeight);
        dest.writeInt(this.nFrameRate);
        dest.writeInt(this.nIsKeyFrame);
        dest.writeLong(this.nTimeStamp);
        dest.writeLong(this.nDuration);
        dest.writeLong(this.nProgress);
        // Parcel.writeString accepts null, so a missing seiInfo round-trips as null.
        dest.writeString(this.seiInfo);
    }
}
