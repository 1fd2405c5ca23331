/*
 * Writes and reads the sensitivity data point "232" of one device for an ISettingView. setIntDPS
 * publishes the value as a string and, on success, saves it in preferences and reports it to the
 * view. getDPS loads the home whose id is the static DetectionAlarmSettingActivity.homeId and
 * makes it FamilyManager's current home. It then shows the matching device's stored value in view
 * slot 0. The cameraDevice field is stored but not used by the shown methods.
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

public class CrySenPresenter extends BasePresenter {
    public static final String TAG = "CrySensitivityActivity";
    private ISettingView iSettingView;
    private IThingIPCDpHelper cameraDevice;
    private IThingDevice device;
    public CrySenPresenter(ISettingView iSettingView, IThingIPCDpHelper cameraDevice, IThingDevice device) {
        super(iSettingView.getContext());
        this.iSettingView = iSettingView;
        this.cameraDevice = cameraDevice;
        this.device = device;
    }

    /**
     * pos 3 goes out as {"232":"3"}. On success only "232" is saved under tv_voice_sets and
     * reported; other ids get no success report.
     */
    public synchronized void setIntDPS(final String dpID, final int pos) {
        {
            HashMap<String, String> map = new HashMap<>();
            map.put(dpID, pos + "");
            Log.d(TAG, JSONObject.toJSONString(map));
            device.publishDps(JSONObject.toJSONString(map), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                   iSettingView.showResult(dpID,error);
                }

                @Override
                public void onSuccess() {
                    if(dpID.equals("232")){
                        PreferenceUtils.putString(iSettingView.getContext(),"tv_voice_sets", String.valueOf(pos));
                        iSettingView.showResult("232",true);
                    }
                }
            });

        }
    }

    /**
     * The lock covers only issuing the request. The home is looked up by the static
     * DetectionAlarmSettingActivity.homeId rather than by FamilyManager's current home, so that
     * field has to hold the intended home when this runs.
     */
    public synchronized void getDPS(final String dpID, final String devId) {

        ThingHomeSdk.newHomeInstance(DetectionAlarmSettingActivity.homeId).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                FamilyManager.getInstance().setCurrentHome(bean);
                List<DeviceBean> deviceBeans = bean.getDeviceList();
                Log.d(TAG, "deviceBeans: " + deviceBeans.size());
                for (DeviceBean deviceBean : deviceBeans) {
                    Log.d(TAG, "deviceBean: " + deviceBean.getDevId() );
                    Log.d(TAG, "devId: " + devId);
                    if(deviceBean.getDevId().equals(devId)){
                        Map<String, Object> dpStr = deviceBean.getDps();
                        if (dpID.equals("232")) {
                            try {
                                String value = (String) dpStr.get("232");
                                Log.d(TAG, "hanlderVoiceSen: " + value);
                                // A device without this data point leaves the view as it was.
                                if(value == null){
                                    return;
                                }
                                iSettingView.updateFormatView(0,value);
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage());
                            }
                            return;
                        }
                    }
                }

            }

            @Override
            public void onError(String s, String s1) {
                // Failures are reported with an empty id and the SDK's message.
                iSettingView.showResult("",s1);
            }
        });

    }
}
