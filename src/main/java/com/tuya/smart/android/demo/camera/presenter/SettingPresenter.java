/*
 * Sends boolean data-point (dp) writes as one-entry JSON strings through device and reports the
 * results to a settings view. The plain write reports a success only for dp "162", while the
 * factory-reset write shows a loading dialog and hides it in either callback. The reset write then
 * passes the dp id, "success" or the error text, and the device id to showResetFactoryResult.
 */
package com.tuya.smart.android.demo.camera.presenter;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDpHelper;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.utils.ProgressUtil;
import com.tuya.smart.android.demo.camera.view.ISettingView;

import java.util.HashMap;

public class SettingPresenter extends BasePresenter {
    public static final String TAG = "LRDS103SettingActivity";

    private ISettingView iSettingView;
    /**
     * Package-private, unlike iSettingView; only its assignment in the constructor appears here.
     */
    IThingIPCDpHelper cameraDevice;
    IThingDevice device;

    public SettingPresenter(ISettingView iSettingView, IThingIPCDpHelper cameraDevice, IThingDevice device) {
        super(iSettingView.getContext());
        this.iSettingView = iSettingView;
        this.cameraDevice = cameraDevice;
        this.device = device;
    }

    /**
     * Builds a payload such as {"162":false}; errors are reported for any dp id, but a success
     * only for "162".
     */
    public  synchronized void setBooleanDPS(final String dpID, final boolean isChecked){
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
                if (dpID.equals("162")) {
                    iSettingView.showResult("162", isChecked);
                }
            }
        });
    }

    /**
     * devId is not part of the payload; it is only handed back to the view with the result.
     */
    public  synchronized void setFactoryResetBooleanDPS(final String dpID, final boolean isChecked, final String devId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(dpID, isChecked);
        Log.d(TAG, JSONObject.toJSONString(map));
        // The dialog opens before the request goes out, and both callbacks hide it before
        // reporting, so it closes on success or error.
        ProgressUtil.showLoading(iSettingView.getContext(), R.string.ty_control_panel_factory_reseting);
        this.device.publishDps(JSONObject.toJSONString(map), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ProgressUtil.hideLoading();
                iSettingView.showResetFactoryResult(dpID, error, devId);
            }
            @Override
            public void onSuccess() {
                ProgressUtil.hideLoading();
                // The literal "success" tells the view the request worked, where otherwise it gets
                // the error text.
                iSettingView.showResetFactoryResult(dpID, "success", devId);
            }
        });
    }
}
