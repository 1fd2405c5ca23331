/*
 * Forwards timer calls to TimerApi and turns its listener results into the SDK callbacks. The list
 * call hands back the parsed TimerTask. The add, update and status calls only report success or
 * the error code and message, through the shared Done listener. One instance per process comes
 * from getInstance, and a missing device type counts as TimerDeviceTypeEnum.DEVICE.
 */
package com.calverex.sdk.home;

import com.calverex.smart.android.device.builder.ThingTimerBuilder;
import com.calverex.smart.android.device.enums.TimerDeviceTypeEnum;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.constant.TimerUpdateEnum;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingTimer;
import com.calverex.smart.sdk.bean.TimerTask;

import java.util.List;

/**
 * The timers that ThingHomeSdk.getTimerInstance hands out; every call goes to the cloud
 * (TimerApi), which keeps the timers of each device.
 */
public class ThingTimer implements IThingTimer {

    /**
     * volatile makes the double-checked locking in getInstance work: a thread that sees a non-null
     * value also sees the fully built object.
     */
    private static volatile ThingTimer instance;

    private final TimerApi api = new TimerApi();

    public static ThingTimer getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (ThingTimer.class) {
                if (instance == null) {
                    instance = new ThingTimer();
                }
            }
        }
        return instance;
    }

    private static String type(TimerDeviceTypeEnum deviceType) {
        // A null device type is sent as DEVICE's type string, so these requests always carry a
        // type.
        return (deviceType == null ? TimerDeviceTypeEnum.DEVICE : deviceType).getType();
    }

    @Override
    public void getTimerList(String taskName, String devId, TimerDeviceTypeEnum deviceType, final IThingDataCallback<TimerTask> callback) {
        api.getTimers(taskName, devId, type(deviceType), new Business.ResultListener<TimerTask>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, TimerTask result, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, TimerTask result, String apiName) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    @Override
    public void addTimer(ThingTimerBuilder builder, IResultCallback callback) {
        api.addTimer(builder, new Done(callback));
    }

    @Override
    public void updateTimer(ThingTimerBuilder builder, IResultCallback callback) {
        api.updateTimer(builder, new Done(callback));
    }

    @Override
    public void updateTimerStatus(String devId, TimerDeviceTypeEnum deviceType, List<String> timerIds, TimerUpdateEnum updateType, IResultCallback callback) {
        // The enum's updateType number is what gets sent; TimerApi.updateStatus lists 0, 1 and 2.
        api.updateStatus(devId, type(deviceType), timerIds, updateType.updateType, new Done(callback));
    }

    /**
     * One listener for every call whose result is only a Boolean. The Boolean itself is never
     * looked at: reaching onSuccess is what counts as success.
     */
    private static final class Done implements Business.ResultListener<Boolean> {
        private final IResultCallback callback;

        Done(IResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
            if (callback != null) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }
        }

        @Override
        public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }
}
