/*
 * The control screen calls the set methods, which all feed one publish step. That step serializes
 * a single dp to JSON and sends it through the device handle given at construction. The outcome
 * returns through ISettingView.showResult, keyed by dp id. getDPS reads the SDK's cached copy of
 * the device's dps rather than asking the device, and passes each known dp to the view by slot.
 * The public methods are synchronized on the presenter, but the publish callbacks run whenever the
 * SDK calls them, outside that lock.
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
 * Controls the bottle warmer: publishes single dps and hands the cached dp values to the control screen (slot 0 battery, 1 mode, 2 current temperature, 3 water temperature, 4 water holding time, 5 unit, 6 switch, 7 start, 8 light, 10 runtime, 11 food temperature, 12 food holding time).
 */
public class WarmerPresenter extends BasePresenter {
    public static final String TAG = "WarmerActivity";
    private final ISettingView iSettingView;
    protected Activity mActivity;
    private final IThingDevice iThingDevice;

    public WarmerPresenter(Activity mActivity, ISettingView iSettingView, IThingDevice iThingDevice) {
        this.mActivity = mActivity;
        this.iSettingView = iSettingView;
        this.iThingDevice = iThingDevice;
    }

    /**
     * The three setters differ only in value type, which fixes the JSON type: true, 40 or "40".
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
     * the error text, a success the dp id and true.
     */
    private void publish(final String dpId, final Object value) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(dpId, value);
        // The map has a single entry, so the JSON carries only this dp; dpId "1" with value true
        // gives {"1":true}.
        final String dps = JSONObject.toJSONString(map);
        Log.d(TAG, dps);
        iThingDevice.publishDps(dps, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Log.d(TAG, "onError: " + dps + " " + error);
                // The view tells success from failure by which showResult overload is called. Here
                // it gets the error text under the dp id.
                iSettingView.showResult(dpId, error);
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
        // Reads the cached device bean. A null bean or null dps shows nothing and reports no
        // error.
        DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean == null || deviceBean.getDps() == null) {
            return;
        }
        Map<String, Object> map = deviceBean.getDps();
        // The order below sets the slots; slot 9 gets no dp.
        show(map, "15", 0);
        show(map, "4", 1);
        show(map, "101", 2);
        show(map, "104", 3);
        show(map, "106", 4);
        show(map, "102", 5);
        show(map, "1", 6);
        show(map, "2", 7);
        show(map, "3", 8);
        show(map, "13", 10);
        show(map, "103", 11);
        show(map, "105", 12);
    }

    private void show(Map<String, Object> map, String dpId, int slot) {
        // A dp absent from the cache is skipped, so that slot keeps whatever the view last showed.
        if (map.containsKey(dpId)) {
            try {
                // String.valueOf turns each value into text: 40 becomes "40", true becomes "true",
                // and a null value becomes "null".
                iSettingView.updateFormatView(slot, String.valueOf(map.get(dpId)));
            } catch (Exception e) {
                Log.e(TAG, "dp " + dpId + ": " + e.getMessage());
            }
        }
    }
}
