/*
 * Lists and changes the scheduled timer tasks of one device through the home SDK's timer instance
 * and forwards each outcome to the ITimeTaskView. Listing reads the "detection_task" category.
 * Deleting and switching act on a single task id wrapped in a one-element list. Outcomes are
 * tagged with MSG_1, MSG_2 or MSG_3 so that one showResult method can tell which operation
 * answered.
 */
package com.tuya.smart.android.demo.camera.presenter;

import com.calverex.smart.android.device.enums.TimerDeviceTypeEnum;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.constant.TimerUpdateEnum;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.TimerTask;
import com.tuya.smart.android.demo.camera.view.ITimeTaskView;

import java.util.ArrayList;
import java.util.List;

public class IPCTimeTaskPresenter extends BasePresenter {
    private ITimeTaskView iTimeTaskView;
    /**
     * These are the showResult keys: MSG_1 for removal, MSG_2 for listing and MSG_3 for status
     * changes.
     */
    public static final String MSG_1 = "remove";
    public static final String MSG_2 = "getAll";
    public static final String MSG_3 = "update";


    public IPCTimeTaskPresenter(ITimeTaskView iTimeTaskView){
        super(iTimeTaskView.getContext());
        this.iTimeTaskView = iTimeTaskView;
    }

    public void getDevAllTask(String devId){
        // On success the whole TimerTask result goes to setTimeData; only a failure goes through
        // showResult, under MSG_2 with the error message.
        ThingHomeSdk.getTimerInstance().getTimerList("detection_task", devId, TimerDeviceTypeEnum.DEVICE, new IThingDataCallback<TimerTask>() {
            @Override
            public void onSuccess(TimerTask result) {
                    iTimeTaskView.setTimeData(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                iTimeTaskView.showResult(MSG_2,errorMessage);
            }
        });
    }

    public void removeTask(String devId,String taskId){
        // The timer API takes a list of ids, so the one task id is wrapped; each call therefore
        // deletes at most that one task.
        List<String> taskIds = new ArrayList<>();
        taskIds.add(taskId);
        ThingHomeSdk.getTimerInstance().updateTimerStatus(devId, TimerDeviceTypeEnum.DEVICE, taskIds, TimerUpdateEnum.DELETE, new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                // Under MSG_1, a failure carries the message string and a success carries the
                // boolean true.
                iTimeTaskView.showResult(MSG_1,s1);
            }

            @Override
            public void onSuccess() {
                iTimeTaskView.showResult(MSG_1,true);
            }
        });
    }

    public void updateStatus(String devId,String taskId,boolean isOpen){
        List<String> taskIds = new ArrayList<>();
        taskIds.add(taskId);
        // isOpen selects TimerUpdateEnum.OPEN or CLOSE; apart from that, both branches send the
        // same device id and one-id list.
        if (isOpen){
            ThingHomeSdk.getTimerInstance().updateTimerStatus(devId, TimerDeviceTypeEnum.DEVICE, taskIds, TimerUpdateEnum.OPEN, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMessage) {
                    iTimeTaskView.showResult(MSG_3,errorMessage);
                }

                @Override
                public void onSuccess() {
                    iTimeTaskView.showResult(MSG_3,true);
                }
            });
        }else {
            ThingHomeSdk.getTimerInstance().updateTimerStatus(devId, TimerDeviceTypeEnum.DEVICE, taskIds, TimerUpdateEnum.CLOSE, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMessage) {
                    iTimeTaskView.showResult(MSG_3,errorMessage);
                }

                @Override
                public void onSuccess() {
                    // The success boolean mirrors the new state: true after opening and false
                    // after closing. Under MSG_3, false therefore means a successful close, not a
                    // failure; failures carry the message string instead.
                    iTimeTaskView.showResult(MSG_3,false);

                }
            });

        }
    }




}
