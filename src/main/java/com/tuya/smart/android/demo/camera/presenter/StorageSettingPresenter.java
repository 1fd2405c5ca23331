/*
 * Sends storage and recording settings to a device as single data-point writes. Each method builds
 * a one-entry map, logs it and publishes it as JSON. On error, it passes the data-point id and the
 * error text to the settings view; successes are only logged, except for "112" in setBooleanDPS.
 * synchronized covers only building and sending, since the callbacks run later outside the lock.
 */
package com.tuya.smart.android.demo.camera.presenter;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.tuya.smart.android.demo.camera.view.ISettingView;

import java.util.HashMap;

public class StorageSettingPresenter extends BasePresenter {
    public static final String TAG = "StorageSettingActivity";

    private ISettingView iSettingView;

    IThingDevice device;

    public StorageSettingPresenter(ISettingView currentView, IThingDevice device) {
        super(currentView.getContext());
        this.iSettingView = currentView;
        this.device = device;

    }
    /**
     * The mode is sent as a string, so selectMode 2 publishes {"151":"2"}, while the other writes
     * in this class send booleans.
     */
    public synchronized void selectVideoMode(int selectMode) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("151", String.valueOf(selectMode));
        Log.d(TAG, JSONObject.toJSONString(map));
        device.publishDps(JSONObject.toJSONString(map), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                iSettingView.showResult("151", error);
            }

            @Override
            public void onSuccess() {
                Log.d(TAG, "onSuccess：" + JSONObject.toJSONString(map));
            }
        });
    }

    /**
     * Sends the flag as a JSON boolean; for example, false publishes {"150":false}.
     */
    public synchronized void selectSDRecord(boolean selectMode) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("150", selectMode);
        Log.d(TAG, JSONObject.toJSONString(map));
        device.publishDps(JSONObject.toJSONString(map), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                iSettingView.showResult("150", error);
            }

            @Override
            public void onSuccess() {
                Log.d(TAG, "onSuccess：" + JSONObject.toJSONString(map));
            }
        });
    }

    /**
     * Always sends true on "111" with nothing to choose, so each call issues a fresh request and
     * only an error reaches the view.
     */
    public synchronized void formatStorage() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("111", true);
        Log.d(TAG, JSONObject.toJSONString(map));
        device.publishDps(JSONObject.toJSONString(map), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                iSettingView.showResult("111", error);
            }

            @Override
            public void onSuccess() {
                Log.d(TAG, "onSuccess：" + JSONObject.toJSONString(map));
            }
        });
    }

    /**
     * Only "112" echoes the new value to the view on success; for example, dpID "112" with false
     * calls showResult("112", false). Other ids get feedback only when the write fails.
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
