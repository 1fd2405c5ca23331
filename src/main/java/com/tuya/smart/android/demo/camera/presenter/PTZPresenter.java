/*
 * Sends pan/tilt moves to a camera while a direction is held, and reads its cruise status.
 * getInstance hands out one shared instance and overwrites the static context, dp helper, device
 * and view on every call; release clears the context and view for the screen that set them.
 * PTZControl starts a single-thread scheduler that publishes dp 119 with the direction every 100
 * ms until a release action stops it. getCruiseStatus fills the cruiseStatus field asynchronously
 * from the home's device list.
 */
package com.tuya.smart.android.demo.camera.presenter;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDpHelper;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.camera.view.IPTZView;
import com.tuya.smart.android.demo.family.FamilyManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PTZPresenter {
    String TAG = "PTZPresenter";
    static IThingIPCDpHelper mTuyaCameraDevice;
    ScheduledExecutorService executor;
    static PTZPresenter ptzPresenter;
    static Context mContext;
    static IThingDevice mDevice;
    static IPTZView mIptzView;
    boolean controllable = true;
    long delayMillis = 100;
    public static final String CRUISE_STATUS = "179";
    String cruiseStatus;

    private PTZPresenter() {
    }

    public static PTZPresenter getInstance(Context context, IThingIPCDpHelper tuyaCameraDevice, IThingDevice device, IPTZView ptzView) {
        mContext = context;
        mTuyaCameraDevice = tuyaCameraDevice;
        mDevice = device;
        mIptzView = ptzView;
        if (ptzPresenter == null) {
            ptzPresenter = new PTZPresenter();
        }
        return ptzPresenter;
    }

    /** The screen that set the context and view is destroyed: lets go of both, so it is not kept. */
    public static void release(Context context) {
        // The comparison is by identity, so an older screen released after a newer getInstance
        // call leaves the newer screen's values in place.
        if (mContext == context) {
            mContext = null;
            mIptzView = null;
        }
    }

    /**
     * isStop and direction are read by the scheduled runnable on the executor thread.
     */
    boolean isStop = false;
    int direction;

    public void PTZControl(int direction, int action) {

        if (controllable) {
            this.direction = direction;


            // Any non-zero action counts as a press; only 0 stops.
            if (0 != action) { //Press to start moving

                // Any earlier executor is shut down first so only one repeating sender runs;
                // pressing a new direction without a release switches direction at once.
                if (executor != null){
                    executor.shutdownNow();
                }
                isStop = false;
                executor = Executors.newScheduledThreadPool(1);
                executor = Executors.newSingleThreadScheduledExecutor();
                // The first send is immediate, then each next one starts delayMillis (100 ms)
                // after the previous send ends.
                executor.scheduleWithFixedDelay(runnable, 0, delayMillis, TimeUnit.MILLISECONDS);

            } else { //Release to stop moving

                // isStop is set before shutdownNow so a tick that has already begun returns
                // without sending.
                isStop = true;
                if (executor != null)
                    executor.shutdownNow();
                executor = null;

                
            }

        } else {
            mIptzView.synPTZState(false, mContext.getString(R.string.ipc_ptz_err_msg));
        }
    }

    public void sendPTZ(int direction) {
        // LinkedHashMap keeps insertion order; direction 2 gives {"119":"2"}.
        JSONObject jsonObject = new JSONObject(new LinkedHashMap());
        jsonObject.put("119",""+direction);
        JSONObject.toJSONString(jsonObject);
        mDevice.publishDps(JSONObject.toJSONString(jsonObject),null);
    }

    public void PTZStop() {
        if (controllable)
            mTuyaCameraDevice.publishDps("ptz_stop", true, null);
    }


    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Exceptions are swallowed because a task that throws under scheduleWithFixedDelay
            // suppresses all its later runs.
            try{
                if (isStop) {
                    return;
                } else {
                    sendPTZ(direction);
                }

            }catch (Exception e){

            }

        }
    };


    public void setCruiseStatus(String status) { //Set cruise status
        this.cruiseStatus = status;
    }

    /**
     * Returns nothing: cruiseStatus is set only later, when the home detail arrives. It stays
     * unchanged on error or if no device matches devId.
     */
    public void getCruiseStatus(String devId) { //Get cruise status dps
        ThingHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHome().getHomeId()).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                FamilyManager.getInstance().setCurrentHome(bean);
                List<DeviceBean> deviceBeans = bean.getDeviceList();
                Log.d(TAG, "deviceBeans: " + deviceBeans.size());
                for (DeviceBean deviceBean : deviceBeans) {
                    if (deviceBean.getDevId().equals(devId)) {
                        Map<String, Object> map = deviceBean.getDps();
                        try {
                            // A missing dp gives null; a non-string value throws
                            // ClassCastException, which is logged.
                            cruiseStatus = (String) map.get(CRUISE_STATUS);
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                        }
                        break;
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });
    }

}
