/*
 * Creates and edits device timers through the home SDK's timer instance for an ITimeTaskView. Both
 * methods wrap the datapoint map and the time into one JSON action string. Each then builds a
 * ThingTimerBuilder for the device with status 1 and sends it to the SDK. The SDK callback reports
 * back through showResult, tagged MSG_1 for an add or MSG_2 for an update, with true on success or
 * the error message on failure.
 */
package com.tuya.smart.android.demo.camera.presenter;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.device.builder.ThingTimerBuilder;
import com.calverex.smart.android.device.enums.TimerDeviceTypeEnum;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.tuya.smart.android.demo.camera.AddTimeTaskActivity;
import com.tuya.smart.android.demo.camera.view.ITimeTaskView;

import java.util.LinkedHashMap;
import java.util.Map;

public class AddTimeTaskPresenter extends BasePresenter {

    /**
     * Tags that tell the view which request finished. They are passed as the first argument of
     * showResult.
     */
    public static final String MSG_1 = "add";
    public static final String MSG_2 = "update";

    private ITimeTaskView iTimeTaskView;

    public AddTimeTaskPresenter(ITimeTaskView iTimeTaskView) {
        super(iTimeTaskView.getContext());
        this.iTimeTaskView = iTimeTaskView;
    }


    /**
     * 添加定时任务
     *
     * @param taskName  任务名
     * @param devId     设备id
     * @param loops     重复规则
     * @param dpsMap    执行任务的功能点
     * @param time      时间
     * @param appPush   是否进行app推送
     * @param aliasName 自定义任务名字
     */
    public void addTimeTask(String taskName, String devId, String loops, Map<String, Object> dpsMap, String time, boolean appPush, String aliasName) {

        // A LinkedHashMap keeps insertion order, so the serialized action reads
        // {"dps":{...},"time":...}, with dps first.
        JSONObject dpsObject = new JSONObject(new LinkedHashMap<>());

        dpsObject.put("dps", dpsMap);
        dpsObject.put("time", time);
        // Logs every argument at error level under the activity's tag. It has no effect on the
        // request.
        Log.e(AddTimeTaskActivity.TAG, taskName + " " + devId + " " + loops + " " + JSONObject.toJSONString(dpsMap) + " " + time + " " + appPush + " " + aliasName + " ");
        // taskName is set only here. updateTimeTask sets timerId instead to name the timer it
        // changes.
        ThingTimerBuilder builder = new ThingTimerBuilder.Builder()
                .taskName(taskName)
                .devId(devId)
                .deviceType(TimerDeviceTypeEnum.DEVICE)
                .actions(JSONObject.toJSONString(dpsObject))
                .loops(loops)
                .aliasName(aliasName)
                .status(1)
                .appPush(appPush)
                .build();
        // The result arrives asynchronously through the callback. The error code is dropped, and
        // only the message is passed to the view.
        ThingHomeSdk.getTimerInstance().addTimer(builder, new IResultCallback() {
            @Override
            public void onSuccess() {
                iTimeTaskView.showResult(MSG_1, true);
            }

            @Override
            public void onError(String code, String error) {
                iTimeTaskView.showResult(MSG_1, error);
            }

        });
    }


    /**
     * 修改定时任务
     *
     * @param taskName  任务名
     * @param devId     设备id
     * @param loops     重复规则
     * @param timerId   定时任务id
     * @param dpsMap    执行任务的功能点
     * @param time      时间
     * @param appPush   是否进行app推送
     * @param aliasName 定时任务自定义名字
     */
    public void updateTimeTask(String taskName, String devId, String loops, String timerId, Map<String, Object> dpsMap, String time, boolean appPush, String aliasName) {

        JSONObject dpsObject = new JSONObject(new LinkedHashMap<>());

        dpsObject.put("dps", dpsMap);
        dpsObject.put("time", time);
        // Unlike addTimeTask, this logs the whole action object rather than only the dps map.
        Log.e(AddTimeTaskActivity.TAG, taskName + " " + devId + " " + loops + " " + JSONObject.toJSONString(dpsObject) + " " + timerId + " " + appPush + " " + aliasName + " ");
        ThingTimerBuilder builder = new ThingTimerBuilder.Builder()
                .timerId(Long.valueOf(timerId))
                .devId(devId)
                .deviceType(TimerDeviceTypeEnum.DEVICE)
                .actions(JSONObject.toJSONString(dpsObject))
                .loops(loops)
                .aliasName(aliasName)
                .status(1)
                .appPush(appPush)
                .build();
        // Same callback shape as in addTimeTask, but both outcomes are tagged MSG_2.
        ThingHomeSdk.getTimerInstance().updateTimer(builder, new IResultCallback() {
            @Override
            public void onSuccess() {
                iTimeTaskView.showResult(MSG_2, true);
            }

            @Override
            public void onError(String code, String error) {
                iTimeTaskView.showResult(MSG_2, error);
            }
        });
    }
}
