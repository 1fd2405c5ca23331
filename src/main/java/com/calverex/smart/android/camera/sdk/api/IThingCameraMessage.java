/*
 * Client for a camera's alarm message records. Every query answers through an IThingResultCallback
 * rather than a return value. destroy ends use of the object.
 */
package com.calverex.smart.android.camera.sdk.api;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.ipc.messagecenter.bean.AITagBean;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageClassifyBean;

import java.util.List;

/**
 * A camera's alarm (detection) messages: the list of a time span, the days of a month that have
 * messages, the message classes and AI tags, and deleting messages. Times are in seconds.
 */
public interface IThingCameraMessage {

    /**
     * offset and limit page through the span: offset 0 with limit 20 asks for the first 20
     * messages, and offset 20 with limit 20 for the next 20.
     */
    void getAlarmDetectionMessageList(String devId, int startTime, int endTime, String[] msgCodes, int offset, int limit,
                                      IThingResultCallback<List<CameraMessageBean>> callback);

    /**
     * Adds sourceIds to narrow the list to given message sources.
     */
    void getAlarmDetectionMessageList(String devId, int startTime, int endTime, String[] msgCodes, String[] sourceIds,
                                      int offset, int limit, IThingResultCallback<List<CameraMessageBean>> callback);

    /**
     * Adds msgTabType and isMsgSrcShow to the plain paged query.
     */
    void getAlarmDetectionMessageList(String devId, int startTime, int endTime, String[] msgCodes, int offset, int limit,
                                      int msgTabType, boolean isMsgSrcShow, IThingResultCallback<List<CameraMessageBean>> callback);

    /**
     * Answers with strings naming the days of the month that have messages; timezoneId chooses the
     * zone those days are counted in.
     */
    void queryMotionDaysByMonth(String devId, int year, int month, String timezoneId, IThingResultCallback<List<String>> callback);

    /**
     * Same query without a timezoneId.
     */
    void queryMotionDaysByMonth(String devId, int year, int month, IThingResultCallback<List<String>> callback);

    /**
     * The classes returned here are the kind of codes the list queries take in msgCodes.
     */
    void queryAlarmDetectionClassify(String devId, IThingResultCallback<List<CameraMessageClassifyBean>> callback);

    void getMessageAITags(String devId, IThingResultCallback<List<AITagBean>> callback);

    /**
     * Deletes by message id in one call; the Boolean reports the outcome.
     */
    void deleteMotionMessageList(List<String> ids, IThingResultCallback<Boolean> callback);

    void destroy();
}
