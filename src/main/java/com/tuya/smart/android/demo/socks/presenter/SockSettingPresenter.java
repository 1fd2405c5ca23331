/*
 * Writes device settings as single data points and fills a settings view from the device's cached
 * data points. Each setter wraps one id and value in a map, serializes it with fastjson and
 * publishes it on the IThingDevice given at construction; the outcome goes back through showResult
 * for selected ids. The four-argument setIntDPS chains two publishes, so the second is sent only
 * after the first succeeds. getDPS looks the device up by devId in the SDK data cache, writes
 * thirteen ids into numbered view slots as text, and may set the shared BreastPumpActivity.homeId.
 */
package com.tuya.smart.android.demo.socks.presenter;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.tuya.smart.android.demo.bluetooth.BreastPumpActivity;
import com.tuya.smart.android.demo.camera.view.ISettingView;
import com.tuya.smart.android.demo.family.FamilyManager;

import java.util.HashMap;
import java.util.Map;

public class SockSettingPresenter extends BasePresenter {
    public static final String TAG = "SockActivity";
    private ISettingView iSettingView;
    protected Activity mActivity;
    private IThingDevice bleDevice;

    public SockSettingPresenter(ISettingView iSettingView, Activity mActivity, IThingDevice bleDevice) {
        this.iSettingView = iSettingView;
        this.mActivity = mActivity;
        this.bleDevice = bleDevice;
    }


    /**
     * Sends {dpID: isChecked}. Only ids 107, 110, 117, 102 and 134 get a success report; any other
     * id hears back only on failure.
     */
    public synchronized void setBooleanDPS(final String dpID, final boolean isChecked) {
        HashMap hashMap = new HashMap();
        hashMap.put(dpID, isChecked);
        Log.d(TAG, JSONObject.toJSONString(hashMap));
        bleDevice.publishDps(JSONObject.toJSONString(hashMap), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Log.d(TAG, "onError：" + JSONObject.toJSONString(hashMap));
                // For these four ids a failure reports the requested state as text instead of the
                // error message, e.g. "true" for isChecked = true. Id 134 is not in this list, so
                // its failure passes the error text.
                if(dpID.equals("107")||dpID.equals("110")||dpID.equals("117")||dpID.equals("102"))
                    iSettingView.showResult(dpID, String.valueOf(isChecked));
                else
                    iSettingView.showResult(dpID, error);
            }

            @Override
            public void onSuccess() {
                Log.d(TAG, "onSuccess：" + JSONObject.toJSONString(hashMap));
                // Success sends the boolean that was written back to the view under the same id.
                if(dpID.equals("107")){
                    iSettingView.showResult("107",isChecked);
                }else if(dpID.equals("110")){
                    iSettingView.showResult("110",isChecked);
                }else if(dpID.equals("117")){
                    iSettingView.showResult("117",isChecked);
                }else if(dpID.equals("102")){
                    iSettingView.showResult("102",isChecked);
                }else if(dpID.equals("134")){
                    iSettingView.showResult("134",isChecked);
                }
            }
        });
    }

    /**
     * Sends {dpID: value} as a JSON number. Success is only logged; failure passes the error text
     * to the view.
     */
    public synchronized void setIntDPS(final String dpID, final int value) {
        HashMap hashMap = new HashMap();
        hashMap.put(dpID, value);
        Log.d(TAG, JSONObject.toJSONString(hashMap));
        bleDevice.publishDps(JSONObject.toJSONString(hashMap), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Log.d(TAG, "onError：" + JSONObject.toJSONString(hashMap));
                iSettingView.showResult(dpID, error);
            }

            @Override
            public void onSuccess() {
                Log.d(TAG, "onSuccess：" + JSONObject.toJSONString(hashMap));
            }
        });
    }
    // Publishes the second dp only after "119" was accepted
    public synchronized void setIntDPS(final String dpID1, final int value1, final String dpID2, final int value2) {
        // For setIntDPS("119", 5, "108", 10) the first payload is {"119":5}. After it succeeds,
        // the same map is reused for {"108":10}, and success of that publish reports
        // showResult("108", true).
        HashMap hashMap = new HashMap();
        hashMap.put(dpID1, value1);
        Log.d(TAG, JSONObject.toJSONString(hashMap));
        bleDevice.publishDps(JSONObject.toJSONString(hashMap), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // A failed first publish stops the chain, so dpID2 is never sent.
                iSettingView.showResult(dpID1, error);
            }

            @Override
            public void onSuccess() {
                // With any dpID1 other than "119", the first success ends the call and dpID2 is
                // never published.
                if(dpID1.equals("119")){
                    // Clearing first keeps dpID1 out of the second payload; without it, both ids
                    // would be sent again.
                    hashMap.clear();
                    hashMap.put(dpID2,value2);
                    bleDevice.publishDps(JSONObject.toJSONString(hashMap), new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                            iSettingView.showResult(dpID2, error);
                        }

                        @Override
                        public void onSuccess() {
                            // Only "108" as the second id gets a success report.
                            if(dpID2.equals("108")){
                                iSettingView.showResult("108",true);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Reports showResult(dpID, true) on success or the error text on failure. An exception thrown
     * by publishDps itself is logged and not rethrown.
     */
    public synchronized void setStringDPS(final String dpID, String value) {
        HashMap hashMap = new HashMap();
        hashMap.put(dpID, value);
        Log.d(TAG, JSONObject.toJSONString(hashMap));
        try {
            bleDevice.publishDps(JSONObject.toJSONString(hashMap), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    iSettingView.showResult(dpID, error);
                }

                @Override
                public void onSuccess() {
                    iSettingView.showResult(dpID, true);
                    Log.d(TAG, "onSuccess：" + JSONObject.toJSONString(hashMap));
                }
            });
        } catch (Exception e) {
            Log.d(TAG, "e:" + e.getMessage());
        }
    }
    /**
     * Updates only the slots whose ids are present in the cached map, and a missing id leaves its
     * slot unchanged. Exceptions are caught per id, so one failing update does not stop the rest.
     */
    public synchronized void getDPS(String devId) {
        // The shared static homeId is filled from the current home only while it is still 0.
        if (BreastPumpActivity.homeId == 0L) BreastPumpActivity.homeId = FamilyManager.getInstance().getCurrentHomeId();

        // An unknown devId has no device bean, so the method returns before logging or touching
        // the view.
        if (ThingHomeSdk.getDataInstance().getDeviceBean(devId) == null) return;
        Map<String, Object> map = ThingHomeSdk.getDataInstance().getDeviceBean(devId).getDps();
        Log.e("DpsDebug","devid:"+devId+map.toString());
        // Ids map to slots as 107 to 0, 110 to 1, 117 to 2, 134 to 12, 102 to 3, 109 to 4, 103 to
        // 5, 106 to 6, 108 to 7, 119 to 8, 125 to 9, 124 to 10 and 123 to 11.
        if(map.containsKey("107"))
        {
            try {
                // String.valueOf gives "true" for a Boolean true, "30" for an Integer 30 and
                // "null" for a null value, so the view receives text, never null.
                String value = String.valueOf(map.get("107"));
                iSettingView.updateFormatView(0, String.valueOf(value));

            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

        }
        if(map.containsKey("110"))
        {
            try {
                String value = String.valueOf(map.get("110"));
                iSettingView.updateFormatView(1, String.valueOf(value));

            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

        }
        if(map.containsKey("117"))
        {
            try {
                String value = String.valueOf(map.get("117"));
                iSettingView.updateFormatView(2, String.valueOf(value));

            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

        }
        if(map.containsKey("134"))
        {
            try {
                String value = String.valueOf(map.get("134"));
                iSettingView.updateFormatView(12, String.valueOf(value));

            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

        }
        if(map.containsKey("102"))
        {
            try {
                String value = String.valueOf(map.get("102"));
                iSettingView.updateFormatView(3, String.valueOf(value));

            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

        }
        if(map.containsKey("109"))
        {
            try {
                String value = String.valueOf(map.get("109"));
                iSettingView.updateFormatView(4, String.valueOf(value));

            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

        }
        if(map.containsKey("103"))
        {
            try {
                String value = String.valueOf(map.get("103"));
                iSettingView.updateFormatView(5, String.valueOf(value));

            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

        }
        if(map.containsKey("106"))
        {
            try {
                String value = String.valueOf(map.get("106"));
                iSettingView.updateFormatView(6, String.valueOf(value));

            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

        }
        if(map.containsKey("108"))
        {
            try {
                String value = String.valueOf(map.get("108"));
                iSettingView.updateFormatView(7, String.valueOf(value));

            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

        }
        if(map.containsKey("119"))
        {
            try {
                String value = String.valueOf(map.get("119"));
                iSettingView.updateFormatView(8, String.valueOf(value));

            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

        }
        if(map.containsKey("125"))
        {
            try {
                String value = String.valueOf(map.get("125"));
                iSettingView.updateFormatView(9, String.valueOf(value));

            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

        }
        if(map.containsKey("124"))
        {
            try {
                String value = String.valueOf(map.get("124"));
                iSettingView.updateFormatView(10, String.valueOf(value));

            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

        }
        if(map.containsKey("123"))
        {
            try {
                String value = String.valueOf(map.get("123"));
                iSettingView.updateFormatView(11, String.valueOf(value));

            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }
}
