/*
 * Publishes one integer value to camera datapoint 106 and reports the outcome to an ISettingView
 * under the key "106". The view gets true on success or the error message on failure.
 */
package com.tuya.smart.android.demo.camera.presenter;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.tuya.smart.android.demo.camera.view.ISettingView;

import java.util.HashMap;

public class AlarmSensPresenter extends BasePresenter {

    private ISettingView iSettingView;
    private IThingDevice cameraDevice;

    public AlarmSensPresenter(ISettingView iSettingView, IThingDevice cameraDevice) {
        super(iSettingView.getContext());
        this.iSettingView = iSettingView;
        this.cameraDevice = cameraDevice;
    }

    public synchronized void selectMotionSensitivity(final int value) {
        HashMap<String, String> map = new HashMap<String, String>();
        // The value is sent as a string, so 3 becomes {"106":"3"}.
        map.put("106", "" + value);
        cameraDevice.publishDps(JSONObject.toJSONString(map), new IResultCallback() {
            @Override
            public void onSuccess() {
                iSettingView.showResult("106", true);
            }

            @Override
            public void onError(String code, String error) {
                iSettingView.showResult("106", error);
            }
        });

    }

}
