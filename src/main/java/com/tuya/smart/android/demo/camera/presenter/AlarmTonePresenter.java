/*
 * Writes and reads camera datapoint 233 for a settings screen. setIntDPS publishes a value as a
 * string. When dp 233 is accepted, it saves the value in preferences under tv_voice_select and
 * reports success. getDPS reloads FamilyManager's current home, stores the fresh copy back as the
 * current home, finds the device by id and passes its reported dp 233 string to updateFormatView.
 * Errors from either call reach the view through showResult.
 */
package com.tuya.smart.android.demo.camera.presenter;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDpHelper;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.camera.view.ISettingView;
import com.tuya.smart.android.demo.family.FamilyManager;
import com.tuya.smart.android.demo.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmTonePresenter extends BasePresenter {
    public static final String TAG = "AlarmToneActivity";

    private ISettingView iSettingView;
    private IThingIPCDpHelper cameraDevice;
    private IThingDevice device;

    public AlarmTonePresenter(ISettingView iSettingView, IThingIPCDpHelper cameraDevice, IThingDevice device) {
        super(iSettingView.getContext());
        this.iSettingView = iSettingView;
        this.cameraDevice = cameraDevice;
        this.device = device;
    }

    /**
     * Values are sent as strings, e.g. dpID "233" with value 2 publishes {"233":"2"}.
     */
    public synchronized void setIntDPS(final String dpID, int value) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(dpID, "" + value);
        Log.d(TAG, JSONObject.toJSONString(map));
        device.publishDps(JSONObject.toJSONString(map), new IResultCallback() {
            @Override
            public void onSuccess() {
                // Only dp 233 is saved and reported on success. Errors are reported whatever the
                // dpID.
                if (dpID.equals("233")) {
                    PreferenceUtils.putString(iSettingView.getContext(), "tv_voice_select", String.valueOf(value));
                    iSettingView.showResult("233", true);
                }
            }

            @Override
            public void onError(String code, String error) {
                iSettingView.showResult(dpID, error);
            }
        });
    }

    public synchronized void getDPS(final String dpID, final String devId) {
        // FamilyManager's current home must already be set and non-null, because its id chooses
        // which home to reload.
        ThingHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHome().getHomeId()).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                FamilyManager.getInstance().setCurrentHome(bean);
                List<DeviceBean> deviceBeans = bean.getDeviceList();
                Log.d(TAG, "deviceBeans: " + deviceBeans.size());
                for (DeviceBean deviceBean : deviceBeans) {
                    Log.d(TAG, "deviceBean: " + deviceBean.getDevId());
                    Log.d(TAG, "devId: " + devId);

                    // Device ids must match exactly. If no device matches, or dpID is not "233",
                    // the view gets no call.
                    if (deviceBean.getDevId().equals(devId)) {
                        Map<String, Object> stringStringMap = deviceBean.getDps();
                        if (dpID.equals("233")) {
                            try {
                                // A non-string value makes this cast throw. The catch logs it and
                                // leaves the view as it was.
                                String string = (String) stringStringMap.get("233");
                                Log.d(TAG, "hanlderAlarmToneSelect: " + string);
                                // Returning here leaves onSuccess completely, the same as the
                                // break below.
                                if (string == null) return;
                                iSettingView.updateFormatView(0, string);
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage());
                            }
                            break;
                        }
                    }
                }
            }

            @Override
            public void onError(String code, String error) {
                iSettingView.showResult("", error);
            }

        });
    }
}
