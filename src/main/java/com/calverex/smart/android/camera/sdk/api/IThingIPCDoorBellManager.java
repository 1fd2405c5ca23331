/*
 * Holds doorbell calls keyed by message id, plus the observers told about them. Ring timeout,
 * ignore-when-calling and the config data source tune how new calls are handled.
 */
package com.calverex.smart.android.camera.sdk.api;

import com.calverex.smart.android.camera.sdk.bean.ThingDoorBellCallModel;
import com.calverex.smart.android.camera.sdk.callback.IDoorBellConfigDataSource;
import com.calverex.smart.android.camera.sdk.callback.ThingSmartDoorBellObserver;

import java.util.List;

/**
 * Doorbell calls: a call from a device (generateCallModel) is offered to the observers, and can be
 * answered, hung up or refused by its message id. Answer and hang up return 0 or a negative code
 * (-2300 no such call, -2301 answered elsewhere, -2302 cancelled, -2303 ring time over, -2304
 * answered here already, -2306 not a call type).
 */
public interface IThingIPCDoorBellManager {

    void addObserver(ThingSmartDoorBellObserver observer);

    void removeObserver(ThingSmartDoorBellObserver observer);

    void removeAllObservers();

    /**
     * Returns the registered observers as a list.
     */
    List<ThingSmartDoorBellObserver> getAllObservers();

    /** How long (seconds) a call rings before it is cancelled. */
    void setDoorbellRingTimeOut(int timeOut);

    /** Whether a new call of a device that is already calling is ignored. */
    void setIgnoreWhenCalling(boolean ignore);

    void setConfigDataSource(IDoorBellConfigDataSource dataSource);

    /**
     * messageId becomes the key that getCallModelByMessageId and the answer, hang-up and refuse
     * calls use to find the call.
     */
    void generateCallModel(String devId, String devType, String messageId, long timestamp);

    /**
     * Adds cid, the sub-device id, as carried by a CameraPushDataBean.
     */
    void generateCallModel(String devId, String devType, String messageId, long timestamp, String cid);

    /**
     * A setter, so one intercept is held at a time and a later call replaces it.
     */
    void set43MsgIntercept(IThingIPCDoorBellMsgIntercept intercept);

    ThingDoorBellCallModel getCallModelByMessageId(String messageId);

    /**
     * For example, answering a message id that generateCallModel never received gives -2300, and
     * answering the same call a second time gives -2304.
     */
    int answerDoorBellCall(String messageId);

    int hangupDoorBellCall(String messageId);

    /**
     * Returns nothing, unlike answer and hang-up, so no error code comes back.
     */
    void refuseDoorBellCall(String messageId);
}
