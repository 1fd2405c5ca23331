/*
 * Writes and reads camera datapoint 133 for a settings screen. setIntDPS publishes a value as a
 * string. When dp 133 is accepted, it saves the value in preferences under tv_alarm_interval and
 * reports success to the view. getDPS reloads the home whose id is
 * DetectionAlarmSettingActivity.homeId and makes it FamilyManager's current home. It then finds
 * the device by id and passes the device's reported dp 133 string to the view. Errors from either
 * call reach the view through showResult.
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
import com.tuya.smart.android.demo.camera.DetectionAlarmSettingActivity;
import com.tuya.smart.android.demo.camera.view.ISettingView;
import com.tuya.smart.android.demo.family.FamilyManager;
import com.tuya.smart.android.demo.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmIntervalPresenter extends BasePresenter {
    public static final String TAG = "AlarmIntervalActivity";

    private ISettingView iSettingView;
    private IThingIPCDpHelper cameraDevice;
    private IThingDevice device;

    public AlarmIntervalPresenter(ISettingView iSettingView, IThingIPCDpHelper cameraDevice, IThingDevice device) {
        super(iSettingView.getContext());
        this.iSettingView = iSettingView;
        this.cameraDevice = cameraDevice;
        this.device = device;
    }

    /**
     * Values are sent as strings, e.g. dpID "133" with value 5 publishes {"133":"5"}.
     */
    public synchronized void setIntDPS(final String dpID, int value) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(dpID, "" + value);
        Log.d(TAG, JSONObject.toJSONString(map));
        device.publishDps(JSONObject.toJSONString(map), new IResultCallback() {
            @Override
            public void onSuccess() {
                // For any other dpID, success is neither saved nor reported, though errors are
                // reported for every id.
                if (dpID.equals("133")) {
                    // The preference is written only after the device accepts the value, so it
                    // holds the last confirmed setting.
                    PreferenceUtils.putString(iSettingView.getContext(), "tv_alarm_interval", String.valueOf(value));
                    iSettingView.showResult("133", true);
                }
            }

            @Override
            public void onError(String code, String error) {
                iSettingView.showResult(dpID, error);
            }
        });
    }

    public synchronized void getDPS(final String dpID, final String devId) {
        // Fetches the full home detail, not just this device, so FamilyManager's current home is
        // replaced as a side effect.
        ThingHomeSdk.newHomeInstance(DetectionAlarmSettingActivity.homeId).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                FamilyManager.getInstance().setCurrentHome(bean);
                List<DeviceBean> deviceBeans = bean.getDeviceList();
                Log.d(TAG, "deviceBeans: " + deviceBeans.size());
                for (DeviceBean deviceBean : deviceBeans) {
                    Log.d(TAG, "deviceBean: " + deviceBean.getDevId());
                    Log.d(TAG, "devId: " + devId);

                    // Device ids must match exactly. If no device matches, or dpID is not "133",
                    // the view gets no call.
                    if (deviceBean.getDevId().equals(devId)) {
                        Map<String, Object> stringStringMap = deviceBean.getDps();
                        if (dpID.equals("133")) {
                            try {
                                // The cast throws ClassCastException if dp 133 is not a string.
                                // The catch below logs it and leaves the view unchanged.
                                String string = (String) stringStringMap.get("133");
                                Log.d(TAG, "handlerMotionInterval: " + string);
                                // Returning here leaves onSuccess completely, which has the same
                                // effect as the break below.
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
