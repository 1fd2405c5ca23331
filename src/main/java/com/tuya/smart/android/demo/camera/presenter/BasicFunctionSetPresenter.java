/*
 * Sends switch and volume settings to a camera through an IThingDevice handle. Each boolean setter
 * publishes one datapoint (101, 103, 104, 105 or 168) with a JSON boolean value. On success it
 * only logs the payload; on failure it calls showResult with the same dp id as the key. setVolume
 * publishes dp 246 to a device handle built from the given id and keeps that handle, so setters
 * called afterwards go to that device. getVolume reads dp 246 from the SDK's device data and
 * passes it straight to the view, with no callback involved.
 */
package com.tuya.smart.android.demo.camera.presenter;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.camera.view.ISettingView;

import java.util.HashMap;

public class BasicFunctionSetPresenter extends BasePresenter {
    public static final String TAG = "LRDS106BasicFunctionSettingActivity";

    /**
     * Volume datapoint id, used by both setVolume and getVolume so they address the same dp.
     */
    private static final String AO_VOLUME = "246";
    private ISettingView iSettingView;
    private IThingDevice iTuyaDevice;


    public BasicFunctionSetPresenter(ISettingView iSettingView, IThingDevice iTuyaDevice) {
        super(iSettingView.getContext());
        this.iSettingView = iSettingView;
        this.iTuyaDevice = iTuyaDevice;
    }

    public synchronized void setIndicator(boolean on) {
        // The value stays a Boolean, so the payload is {"101":true}, not a quoted string as in the
        // alarm presenters.
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("101", on);
        Log.d(TAG, JSONObject.toJSONString(map));
        iTuyaDevice.publishDps(JSONObject.toJSONString(map), new IResultCallback() {
            @Override
            public void onSuccess() {
                // The view hears nothing on success. It is told only about errors, under the dp id
                // as the key.
                Log.d(TAG, "onSuccess：" + JSONObject.toJSONString(map));
            }

            @Override
            public void onError(String code, String error) {
                iSettingView.showResult("101", error);
            }
        });
    }


    public synchronized void setFlip(boolean on) {
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("103", on);
        Log.d(TAG, JSONObject.toJSONString(map));
        iTuyaDevice.publishDps(JSONObject.toJSONString(map), new IResultCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "onSuccess：" + JSONObject.toJSONString(map));
            }

            @Override
            public void onError(String code, String error) {
                iSettingView.showResult("103", error);
            }
        });
    }

    public synchronized void setOSD(boolean on) {
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("104", on);
        Log.d(TAG, JSONObject.toJSONString(map));
        iTuyaDevice.publishDps(JSONObject.toJSONString(map), new IResultCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "onSuccess：" + JSONObject.toJSONString(map));
            }

            @Override
            public void onError(String code, String error) {
                iSettingView.showResult("104", error);
            }
        });
    }

    public synchronized void setPrivate(boolean on) {
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("105", on);
        Log.d(TAG, JSONObject.toJSONString(map));
        iTuyaDevice.publishDps(JSONObject.toJSONString(map), new IResultCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "onSuccess：" + JSONObject.toJSONString(map));
            }

            @Override
            public void onError(String code, String error) {
                iSettingView.showResult("105", error);
            }
        });
    }

    /**
     * Same publish pattern as the other switches. A failure is reported under "168".
     */
    public synchronized void setAreaPrivate(boolean on) {
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("168", on);
        Log.d(TAG, JSONObject.toJSONString(map));
        iTuyaDevice.publishDps(JSONObject.toJSONString(map), new IResultCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "onSuccess：" + JSONObject.toJSONString(map));
            }

            @Override
            public void onError(String code, String error) {
                iSettingView.showResult("168", error);
            }
        });
    }

    public synchronized void setVolume(final String devId, int volume) {
        final HashMap<String, Object> map = new HashMap<String, Object>();
        // Volume is sent as a JSON number, e.g. 60 gives {"246":60}.
        map.put(AO_VOLUME, volume);
        // A new handle is created from devId and replaces iTuyaDevice. Switch setters called
        // afterwards publish to this device instead of the one passed to the constructor.
        IThingDevice device = ThingHomeSdk.newDeviceInstance(devId);
        iTuyaDevice = device;
        IThingDevice mDevice = iTuyaDevice;
        mDevice.publishDps(JSONObject.toJSONString(map), new IResultCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "onSuccess：" + JSONObject.toJSONString(map));
            }

            @Override
            public void onError(String code, String error) {
                iSettingView.showResult(AO_VOLUME, error);
            }
        });
    }

    /**
     * Reads the volume (dp 246) the camera last reported and hands it to the view as
     * updateFormatView(0, value); a camera that has not reported it leaves the view unchanged.
     */
    public void getVolume(final String devId) {
        DeviceBean bean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        // A missing bean and a missing dps map both yield null, which skips the update instead of
        // throwing.
        Object value = bean == null || bean.getDps() == null ? null : bean.getDps().get(AO_VOLUME);
        if (value != null) {
            // String.valueOf turns whatever type the cached value has into text, e.g. 60 becomes
            // "60".
            iSettingView.updateFormatView(0, String.valueOf(value));
        }
    }
}
