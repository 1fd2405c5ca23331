/*
 * Publishes data point "108" to the device with the status given to selectNight, encoded as a
 * string value inside a fastjson-built JSON object. Only a failure is reported back to the
 * settings view.
 */
package com.tuya.smart.android.demo.camera.presenter;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.tuya.smart.android.demo.camera.view.ISettingView;

import java.util.HashMap;

public class InfraredSettingPresenter extends BasePresenter {
    private ISettingView iSettingView;
    private IThingDevice iTuyaDevice;
    public static final String TAG = "InfraredSettingActivity";

    public InfraredSettingPresenter(ISettingView iSettingView, IThingDevice iTuyaDevice) {
        super(iSettingView.getContext());

        this.iSettingView = iSettingView;
        this.iTuyaDevice = iTuyaDevice;
    }

    /**
     * synchronized serialises calls on this presenter while the map is built and the publish is
     * started; the callback runs later, outside the lock. For example, status 1 publishes
     * {"108":"1"}.
     */
    public synchronized void selectNight(int status) {

        final HashMap dpsMap = new HashMap();
        dpsMap.put("108", String.valueOf(status));
        Log.d(TAG, com.alibaba.fastjson.JSONObject.toJSONString(dpsMap));
        iTuyaDevice.publishDps(com.alibaba.fastjson.JSONObject.toJSONString(dpsMap), new IResultCallback() {

            @Override
            public void onError(String code, String error) {
                // Only a failure reaches the view, under key "108" with the error message, while
                // success is only logged.
                iSettingView.showResult("108", error);
            }

            @Override
            public void onSuccess() {
                Log.d(TAG, "onSuccess：" + com.alibaba.fastjson.JSONObject.toJSONString(dpsMap));

            }
        });
    }
}
