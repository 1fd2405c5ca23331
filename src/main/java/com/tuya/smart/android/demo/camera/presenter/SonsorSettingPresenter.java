/*
 * Writes boolean data points to a device and passes the result back to a settings view. The view
 * also supplies the Context given to the base presenter, and each write reports back later through
 * an asynchronous callback.
 */
package com.tuya.smart.android.demo.camera.presenter;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDpHelper;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.tuya.smart.android.demo.camera.view.ISettingView;

import java.util.HashMap;

public class SonsorSettingPresenter extends BasePresenter {
    public static final String TAG = "SonsorSettingPresenter";

    private ISettingView iSettingView;

    IThingIPCDpHelper cameraDevice;

    IThingDevice device;

    public SonsorSettingPresenter(ISettingView currentView, IThingIPCDpHelper cameraDevice, IThingDevice device) {
        super(currentView.getContext());

        this.iSettingView = currentView;
        this.cameraDevice = cameraDevice;
        this.device = device;

    }
    public synchronized void temperatureSensor() {
    }

    /**
     * Wraps the value in a one-entry map sent as JSON, so dpID "112" with true publishes
     * {"112":true}. Errors are shown for any id, but a success reaches the view only for "112";
     * other ids get no confirmation.
     */
    public synchronized void setBooleanDPS(final String dpID, final boolean isChecked) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(dpID, isChecked);
        Log.d(TAG, JSONObject.toJSONString(map));
        device.publishDps(JSONObject.toJSONString(map), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                iSettingView.showResult(dpID, error);
            }

            @Override
            public void onSuccess() {
                if (dpID.equals("112")) {
                    iSettingView.showResult("112", isChecked);
                }
            }
        });
    }

}
