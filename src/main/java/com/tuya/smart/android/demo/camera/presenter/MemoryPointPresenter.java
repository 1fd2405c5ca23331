/*
 * Builds a nested JSON command and publishes it to the device as the string value of data point
 * "178". It shows a toast with the code and message if the publish fails. The stored context is
 * what that toast uses, and the IThingDevice handle does the publishing.
 */
package com.tuya.smart.android.demo.camera.presenter;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDpHelper;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.tuya.smart.android.demo.base.utils.ToastUtil;

import java.util.LinkedHashMap;

public class MemoryPointPresenter extends BasePresenter {
    IThingIPCDpHelper cameraDevice;
    Context context;
    IThingDevice device;


    public static final String TAG = MemoryPointPresenter.class.getSimpleName();


    public MemoryPointPresenter(Context context, IThingIPCDpHelper device,IThingDevice tuyaDevice) {
        this.cameraDevice = device;
        this.device = tuyaDevice;
        this.context= context;

    }

    // 操作记忆点，type 为操作类型，通过 DP 178 下发
    public void memoryPoint(int type, String data) {

        // The LinkedHashMap keeps insertion order, so the serialised object lists name, seq, pan,
        // tilt and zoom in that order. Only name comes from the caller; the other values are fixed
        // here.
        JSONObject astrolabe = new JSONObject(new LinkedHashMap());
        astrolabe.put("name", data);
        astrolabe.put("seq", 1);
        astrolabe.put("pan", 3456);
        astrolabe.put("tilt", 234);
        astrolabe.put("zoom", 899);

        // The outer object is serialised to a string before it goes into dps, so DP 178 carries a
        // JSON string rather than a nested object, shaped like
        // {"178":"{\"type\":...,\"data\":{...}}"}.
        JSONObject jsonObject = new JSONObject(new LinkedHashMap());
        jsonObject.put("type", type);
        jsonObject.put("data", astrolabe);
        JSONObject dps = new JSONObject(new LinkedHashMap());
        dps.put("178", JSONObject.toJSONString(jsonObject));
        String jsonDps = JSONObject.toJSONString(dps);


        device.publishDps(JSONObject.toJSONString(dps), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // A failure shows a short toast with the code and message and logs the message
                // under the literal tag "TAG"; a success is only logged.
                ToastUtil.shortToast(context, code + " " + error);
                Log.e("TAG", error + "");
            }

            @Override
            public void onSuccess() {
                Log.e("TAG", "onSuccess");

            }
        });


    }

}
