package com.calverex.smart.avlogger.api;

/**
 * Every callback has an empty default, so subclasses override only what they need.
 */
public abstract class ThingAvLoggerListener {

    public final String TAG = "ThingAvLoggerListener";

    /**
     * 埋点全链路日志
     *
     * @param eventName               事件名称
     * @param eventTraceId            事件traceid
     * @param eventType               事件类型
     * @param mEventTcInfoJsonPublic  事件日志补充信息 需要发送界面隐私信息
     * @param mEventTcInfoJsonPrivate 事件日志补充信息 不需要发送界面隐私信息
     * @param ts                      事件时间戳
     */
    public void onFullLinkLogSender(String eventName, String eventTraceId, String eventType, String mEventTcInfoJsonPublic, String mEventTcInfoJsonPrivate, long ts) {}

    /**
     * 埋点常规日志
     *
     * @param eventId    事件名称
     * @param mEventJson 事件日志信息
     */
    public void onApmLogSender(String eventId, String mEventJson) {}

    /**
     * native埋点错误日志
     *
     * @param msg 事件日志信息
     */
    public void onNativeLogSender(String msg) {}
}
