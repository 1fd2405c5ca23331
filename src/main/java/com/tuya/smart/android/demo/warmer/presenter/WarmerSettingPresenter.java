/*
 * Follows the same path as WarmerPresenter: the set methods funnel into publish, and the outcome
 * returns through showResult keyed by dp id. getDPS reads the SDK's cached dps and fills slots 1
 * to 3. The two presenters differ only in what a failed publish hands the view. All public methods
 * are synchronized on this presenter.
 */
package com.tuya.smart.android.demo.warmer.presenter;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.camera.view.ISettingView;

import java.util.HashMap;
import java.util.Map;

/**
 * Warmer settings: publishes the alarm switches and the temperature unit and hands their cached values to the settings screen (slot 1 heat alarm, 2 holding-end alarm, 3 unit).
 */
public class WarmerSettingPresenter extends BasePresenter {
    public static final String TAG = "WarmerSettingActivity";
    private final ISettingView iSettingView;
    protected Activity mActivity;
    private final IThingDevice iThingDevice;

    public WarmerSettingPresenter(Activity mActivity, ISettingView iSettingView, IThingDevice iThingDevice) {
        this.mActivity = mActivity;
        this.iSettingView = iSettingView;
        this.iThingDevice = iThingDevice;
    }

    /**
     * The setters differ only in value type, which fixes the JSON type of the published value.
     */
    public synchronized void setBooleanDPS(final String dpId, final boolean value) {
        publish(dpId, value);
    }

    public synchronized void setIntDPS(final String dpId, final int value) {
        publish(dpId, value);
    }

    public synchronized void setStringDPS(final String dpId, final String value) {
        publish(dpId, value);
    }

    /**
     * Sends one dp as a JSON object such as {"104":40}; a failure hands the view the dp id and
     * the requested value, a success the dp id and true.
     */
    private void publish(final String dpId, final Object value) {
        HashMap<String, Object> map = new HashMap<>();
        // One entry per call, so each publish carries exactly one dp.
        map.put(dpId, value);
        final String dps = JSONObject.toJSONString(map);
        Log.d(TAG, dps);
        iThingDevice.publishDps(dps, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Log.d(TAG, "onError: " + dps + " " + error);
                // The SDK's error text goes only to the log. The view gets the requested value as
                // text, so a switch set to true gets "true" back.
                iSettingView.showResult(dpId, String.valueOf(value));
            }

            @Override
            public void onSuccess() {
                Log.d(TAG, "onSuccess: " + dps);
                iSettingView.showResult(dpId, true);
            }
        });
    }

    /**
     * Hands the device's cached dp values to the view, each under the view's own slot number.
     */
    public synchronized void getDPS(String devId) {
        DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        // A missing bean or missing dps shows nothing and reports no error.
        if (deviceBean == null || deviceBean.getDps() == null) {
            return;
        }
        Map<String, Object> map = deviceBean.getDps();
        // Slot 0 is unused here. dp "102" is the same dp that WarmerPresenter shows at slot 5.
        show(map, "110", 1);
        show(map, "111", 2);
        show(map, "102", 3);
    }

    private void show(Map<String, Object> map, String dpId, int slot) {
        if (map.containsKey(dpId)) {
            // Each value reaches the view as text via String.valueOf; an exception from the view
            // is logged and the other dps still show.
            try {
                iSettingView.updateFormatView(slot, String.valueOf(map.get(dpId)));
            } catch (Exception e) {
                Log.e(TAG, "dp " + dpId + ": " + e.getMessage());
            }
        }
    }
}
