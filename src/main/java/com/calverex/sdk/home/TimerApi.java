/*
 * Builds the post data for the four timer endpoints, all at version 1.0, and sends them through
 * Business.asyncRequest. The list call parses into TimerTask and the rest into Boolean. Add and
 * update share putTimer for the timer's own fields and differ only in the key they add: add names
 * the task, update names the timer to change.
 */
package com.calverex.sdk.home;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.device.builder.ThingTimerBuilder;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.sdk.bean.TimerTask;

import java.util.List;

/**
 * The timer endpoints of a device (or group): one task's timers, adding, changing, and switching
 * on, off or deleting timers.
 */
public class TimerApi extends Business {
    public static final String TIMER_LIST = "thing.m.timer.list";
    public static final String TIMER_ADD = "thing.m.timer.add";
    public static final String TIMER_UPDATE = "thing.m.timer.update";
    public static final String TIMER_STATUS = "thing.m.timer.status.update";

    public void getTimers(String taskName, String devId, String type, ResultListener<TimerTask> listener) {
        ApiParams params = new ApiParams(TIMER_LIST, "1.0");
        params.putPostData("taskName", taskName);
        params.putPostData("devId", devId);
        params.putPostData("type", type);
        // The answer is parsed into a single TimerTask, which holds the timers of that task, and
        // handed to the listener.
        asyncRequest(params, TimerTask.class, listener);
    }

    public void addTimer(ThingTimerBuilder builder, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(TIMER_ADD, "1.0");
        params.putPostData("taskName", builder.getTaskName());
        putTimer(params, builder);
        asyncRequest(params, Boolean.class, listener);
    }

    public void updateTimer(ThingTimerBuilder builder, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(TIMER_UPDATE, "1.0");
        // Update sends timerId in place of taskName, so the timer is picked by id and no task name
        // is sent.
        params.putPostData("timerId", builder.getTimerId());
        putTimer(params, builder);
        asyncRequest(params, Boolean.class, listener);
    }

    /** updateType: 0 off, 1 on, 2 delete. */
    public void updateStatus(String devId, String type, List<String> timerIds, int updateType, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(TIMER_STATUS, "1.0");
        params.putPostData("devId", devId);
        params.putPostData("type", type);
        // The id list goes out as one JSON string, for example ["t1","t2"], not as separate
        // parameters.
        params.putPostData("ids", JSON.toJSONString(timerIds));
        params.putPostData("updateType", updateType);
        asyncRequest(params, Boolean.class, listener);
    }

    private static void putTimer(ApiParams params, ThingTimerBuilder builder) {
        params.putPostData("devId", builder.getDevId());
        // A builder without a device type sends null for type here. ThingTimer's getTimerList and
        // updateTimerStatus, by contrast, fall back to DEVICE.
        params.putPostData("type", builder.getDeviceType() == null ? null : builder.getDeviceType().getType());
        params.putPostData("actions", builder.getActions());
        params.putPostData("loops", builder.getLoops());
        params.putPostData("aliasName", builder.getAliasName());
        params.putPostData("status", builder.getStatus());
        params.putPostData("isAppPush", builder.isAppPush());
    }
}
