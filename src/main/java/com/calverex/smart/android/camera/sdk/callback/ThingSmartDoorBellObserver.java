/*
 * A ThingDoorBellCallModel identifies each call. Only the first notice also carries the
 * DeviceBean, and a cancel reports with isTimeOut whether the ring time ran out rather than the
 * device cancelling.
 */
package com.calverex.smart.android.camera.sdk.callback;

import com.calverex.smart.android.camera.sdk.bean.ThingDoorBellCallModel;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * Told about the doorbell calls: a new call, and its answer, hang-up, refusal, cancel (by the
 * device, or by the ring time running out) and an answer on another phone.
 */
public interface ThingSmartDoorBellObserver {

    void doorBellCallDidReceivedFromDevice(ThingDoorBellCallModel callModel, DeviceBean deviceBean);

    void doorBellCallDidAnswered(ThingDoorBellCallModel callModel);

    void doorBellCallDidHangUp(ThingDoorBellCallModel callModel);

    void doorBellCallDidRefuse(ThingDoorBellCallModel callModel);

    void doorBellCallDidCanceled(ThingDoorBellCallModel callModel, boolean isTimeOut);

    void doorBellCallDidAnsweredByOther(ThingDoorBellCallModel callModel);
}
