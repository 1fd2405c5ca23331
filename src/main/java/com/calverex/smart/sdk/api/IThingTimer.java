/*
 * Manages device timers: it lists the timers of one task of a device, adds or changes one timer
 * described by a ThingTimerBuilder, and changes the state of several timers in one call.
 * deviceType tells what kind of target devId names.
 */
package com.calverex.smart.sdk.api;

import com.calverex.smart.android.device.builder.ThingTimerBuilder;
import com.calverex.smart.android.device.enums.TimerDeviceTypeEnum;
import com.calverex.smart.home.sdk.constant.TimerUpdateEnum;
import com.calverex.smart.sdk.bean.TimerTask;

import java.util.List;

/**
 * Timers of devices (ThingHomeSdk.getTimerInstance): the timers of one task of a device, adding
 * and changing one, and switching on, off or deleting several.
 */
public interface IThingTimer {
    void getTimerList(String taskName, String devId, TimerDeviceTypeEnum deviceType, IThingDataCallback<TimerTask> callback);

    void addTimer(ThingTimerBuilder builder, IResultCallback callback);

    void updateTimer(ThingTimerBuilder builder, IResultCallback callback);

    /**
     * updateType picks whether the listed timers are switched on, switched off or deleted.
     */
    void updateTimerStatus(String devId, TimerDeviceTypeEnum deviceType, List<String> timerIds, TimerUpdateEnum updateType, IResultCallback callback);
}
