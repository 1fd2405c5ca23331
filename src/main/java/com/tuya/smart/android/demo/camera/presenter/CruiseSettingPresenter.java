/*
 * Writes and reads the cruise-related data points of one camera device for an ISettingView. The
 * three set methods publish a one-entry JSON map and report errors to the view together with the
 * id. On success for the ids they recognize, they save the chosen value in preferences and report
 * success. getDPS refreshes the current home's detail, makes it FamilyManager's current home, and
 * pushes one data point of the matching device into a fixed view slot. The cameraDevice field is
 * stored but not used by the shown methods.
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

public class CruiseSettingPresenter extends BasePresenter {
    public static final String TAG = "CruiseSettingActivity";

    private ISettingView iSettingView;
    IThingIPCDpHelper cameraDevice;
    IThingDevice device;
    public CruiseSettingPresenter(ISettingView iSettingView,IThingIPCDpHelper cameraDevice,IThingDevice device) {
        super(iSettingView.getContext());
        this.iSettingView = iSettingView;
        this.cameraDevice = cameraDevice;
        this.device = device;
    }

    /**
     * The lock covers only building and issuing the request; the callbacks run later, whenever the
     * SDK invokes them. On success only id "174" is saved, as "true" or "false" under
     * switch_camera_cruise_set, and reported; other ids are written without a success report.
     */
    public synchronized void setBooleanDPS(final String dpID, final boolean checked) {
        {
            HashMap<String, Boolean> map = new HashMap<>();
            map.put(dpID, checked);
            Log.d(TAG, JSONObject.toJSONString(map));
            device.publishDps(JSONObject.toJSONString(map), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    iSettingView.showResult(dpID,error);
                }

                @Override
                public void onSuccess() {
                    if(dpID.equals("174")){
                        PreferenceUtils.putString(iSettingView.getContext(),"switch_camera_cruise_set", String.valueOf(checked));
                        iSettingView.showResult("174",checked);
                    }
                }
            });

        }
    }

    /**
     * The int is sent as a string, so pos 2 for "175" goes out as {"175":"2"}. On success "175"
     * and "176" each store that string under their own preference key and report true; other ids
     * report nothing.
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
                    if(dpID.equals("175")){
                        PreferenceUtils.putString(iSettingView.getContext(),"camera_cruise_model", pos + "");
                        iSettingView.showResult("175",true);
                    }else if(dpID.equals("176")){
                        PreferenceUtils.putString(iSettingView.getContext(),"camera_cruise_timed_model", pos + "");
                        iSettingView.showResult("176",true);
                    }
                }
            });
        }
    }

    /**
     * time is the value the device receives, and time_cruis is the value saved locally. On success
     * it always saves under camera_cruise_time and reports as "177", whatever dpID was.
     */
    public synchronized void setStringDPS(final String dpID, String time, final String time_cruis){
        {
            HashMap<String, String> map = new HashMap<>();
            map.put(dpID, time);
            Log.d(TAG, JSONObject.toJSONString(map));
            device.publishDps(JSONObject.toJSONString(map), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    iSettingView.showResult(dpID,error);
                    Log.d(TAG, "code:" + code + " error:" + error);
                }

                @Override
                public void onSuccess() {
                    PreferenceUtils.putString(iSettingView.getContext(),"camera_cruise_time", time_cruis);
                    iSettingView.showResult("177",true);
                }
            });
        }
    }

    /**
     * Each call refetches the whole home, and the first device with id devId ends the search. The
     * view slots are 0 for "174", 1 for "175", 2 for "176", 3 for "177" and 4 for "237". An id
     * outside these five, a missing device or an error leaves the view untouched.
     */
    public void getDPS(final String dpID, final String devId) {

        ThingHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHome().getHomeId()).getHomeDetail(new IThingHomeResultCallback() {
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
                        if (dpID.equals("174")) {
                            try {
                                // A missing or non-boolean value throws here. The catch logs it
                                // and the view is not updated.
                                boolean flag = (boolean) dpStr.get("174");
                                Log.d(TAG, "hanlderCruiseSet: " + flag);
                                iSettingView.updateFormatView(0,String.valueOf(flag));
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage());
                            }
                            return;
                        } else if (dpID.equals("175")) {
                            try {
                                String model = (String) dpStr.get("175");
                                Log.d(TAG, "hanlderCruiseModel: " + model);
                                iSettingView.updateFormatView(1,model);
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage());
                            }
                            return;
                        } else if (dpID.equals("176")) {
                            try {
                                String model = (String) dpStr.get("176");
                                Log.d(TAG, "hanlderCruiseTimedModel: " + model);
                                iSettingView.updateFormatView(2,model);
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage());
                            }
                            return;
                        } else if (dpID.equals("177")) {
                            try {
                                String str_time_cruis = (String) dpStr.get("177");
                                // Needs exactly five colon-separated parts. Any other count sends
                                // an empty description to the view.
                                String[] time_cruises = str_time_cruis.split(":");
                                for (int i = 0; i < time_cruises.length; i++) {
                                    Log.d(TAG, "time_cruises: " + time_cruises[i]);
                                }
                                String time_cruis_desc = "";
                                if (time_cruises.length == 5) {
                                    // Takes characters 1–2 of parts 1 and 3 and the first two
                                    // characters of parts 2 and 4. For example, parts
                                    // "a","x08","30y","x17","45y" give "08:30-17:45". A part that
                                    // is too short throws, which skips the view update.
                                    String time1 = time_cruises[1].substring(1, 3) + ":" + time_cruises[2].substring(0, 2);
                                    String time2 = time_cruises[3].substring(1, 3) + ":" + time_cruises[4].substring(0, 2);
                                    time_cruis_desc = time1 + "-" + time2;
                                }

                                Log.d(TAG, "hanlderCruiseTime: " + time_cruis_desc);
                                iSettingView.updateFormatView(3,time_cruis_desc);
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage());
                            }
                            return;
                        } else if (dpID.equals("237")) {
                            try {
                                boolean flag = (boolean) dpStr.get("237");
                                Log.d(TAG, "handlerFigureTrack: " + flag);
                                iSettingView.updateFormatView(4, String.valueOf(flag));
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

            }
        });

    }
}
