package com.calverex.smart.audioengine.jni;

import com.calverex.smart.audioengine.callback.ThingVoiceDetectorListener;

public class ThingVoiceDetectorJni {

    /**
     * Values for audio_type in initialize.
     */
    public static final int AUDIO_PCM = 0;
    public static final int AUDIO_PCMU = 1;

    //非常不敏感，如果是安静环境建议使用VERYLOW
    public static final int VAD_LEVEL_VERYLOW = 0;
    /**
     * Levels run 0 to 3, rising in sensitivity; pass one as the level argument.
     */
    public static final int VAD_LEVEL_LOW = 1;
    //适中
    public static final int VAD_LEVEL_MEDIUM = 2;
    //非常敏感，如果是嘈杂环境建议使用VAD_LEVEL_HIGH
    public static final int VAD_LEVEL_HIGH = 3;

    /**
     * 创建vad算法对象
     * @return vad算法对象指针
     */
    public static native long create();

    /**
     * 初始化vad算法对象
     * @param voicedetector  vad对象指针
     * @param audio_type  音频类型，如pcm
     * @param sample_rate 音频的采样率
     * @param channel     音频的通道数
     * @param frameLength  给算法配置时间窗长度：10、20、30ms
     * @param bits_per_sample 采样的数据大小，通常是16bit
     * @param level   vad算法的检测的侵入性，建议使用VAD_LEVEL_HIGH
     * @return 返回错误码
     */
    public static native int initialize(long voicedetector, int audio_type, int sample_rate, int channel, int frameLength, int bits_per_sample, int level);

    /**
     * 开始检测
     * @param voicedetector vad对象指针
     * @param listener  回调到的数据
     * @return 返回错误码
     */
    public static native int start(long voicedetector, ThingVoiceDetectorListener listener);

    /**
     * 停止检测
     * @param voicedetector vad对象指针
     */
    public static native int stop(long voicedetector);

    /**
     * 析构
     * @param voicedetector  vad算法对象指针
     * @return 返回错误码
     */
    public static native int destroy(long voicedetector);
}
