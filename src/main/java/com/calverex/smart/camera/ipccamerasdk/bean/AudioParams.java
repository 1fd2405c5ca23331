/*
 * Plain holder for a camera's audio sample rate, bit width and channel count. The fields are
 * package-visible, so code in the same package may set them without the setters.
 */
package com.calverex.smart.camera.ipccamerasdk.bean;

/**
 * 相机音频参数
 */
public class AudioParams {

    /**
     * 音频采样率
     */
    int samplerate;

    /**
     * 音频采样精度
     */
    int bitwidth;

    /**
     * 声道数
     */
    int channels;

    public int getBitwidth() {
        return bitwidth;
    }

    public int getChannels() {
        return channels;
    }

    public int getSamplerate() {
        return samplerate;
    }

    public void setBitwidth(int bitwidth) {
        this.bitwidth = bitwidth;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public void setSamplerate(int samplerate) {
        this.samplerate = samplerate;
    }
}
