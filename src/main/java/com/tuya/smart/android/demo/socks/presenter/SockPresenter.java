/*
 * Writes single data point values to a device and copies its cached data points into a settings
 * view. Each set method puts one id and value into a map, serializes it to JSON with fastjson and
 * publishes it through the IThingDevice given at construction. Every publish failure is passed to
 * the view through showResult with the error text. getDPS instead reads the SDK's cached device
 * bean by devId and pushes selected ids into numbered view slots as text. It also derives one
 * range string from ids "130" and "131", and fills the shared BreastPumpActivity.homeId while that
 * is still zero.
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

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

public class SockPresenter extends BasePresenter {
    public static final String TAG = "SockActivity";
    private ISettingView iSettingView;
    protected Activity mActivity;
    private IThingDevice bleDevice;
    /**
     * Default-locale formatter for the tenths values in getDPS. In an English locale its default
     * settings print 355/10D as "35.5" and 360/10D as "36", because a zero fraction is dropped.
     */
    private NumberFormat nf=NumberFormat.getInstance();

    public SockPresenter(ISettingView iSettingView, Activity mActivity, IThingDevice bleDevice) {
        this.iSettingView = iSettingView;
        this.mActivity = mActivity;
        this.bleDevice = bleDevice;
    }


    /**
     * Sends {dpID: isChecked}, e.g. {"107":true}. Success is only logged, so the view hears back
     * only when the publish fails.
     */
    public synchronized void setBooleanDPS(final String dpID, final boolean isChecked) {
        HashMap hashMap = new HashMap();
        hashMap.put(dpID, isChecked);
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

    /**
     * Same flow as setBooleanDPS, but the value goes out as a JSON number, e.g. {"126":30}.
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

    /**
     * Unlike the other setters, success is also reported, as showResult(dpID, true). An exception
     * thrown by publishDps itself is logged and not rethrown.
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
     * Updates only the view slots whose ids are present in the device's data point map. An absent
     * id leaves its slot as it was.
     */
    public synchronized void getDPS(String devId) {
        // homeId is shared static state. It is taken from the current home only while it still
        // holds 0.
        if (BreastPumpActivity.homeId == 0L) BreastPumpActivity.homeId = FamilyManager.getInstance().getCurrentHomeId();

        // getDeviceBean can return null for an unknown devId; nothing is shown in that case.
        if (ThingHomeSdk.getDataInstance().getDeviceBean(devId) == null) return;
        Map<String, Object> map = ThingHomeSdk.getDataInstance().getDeviceBean(devId).getDps();
        Log.e("DpsDebug","devid:"+devId+map.toString());
        // Ids map to slots as 118 to 6, 130 to 0, 131 to 4, 128 to 5, 127 to 2, 126 to 3 and 129
        // to 8. Each value is passed as its String.valueOf text, so a null value becomes "null".
        if(map.containsKey("118"))
        {
            try {
                String value = String.valueOf(map.get("118"));
                iSettingView.updateFormatView(6, String.valueOf(value));

            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

        }
        if(map.containsKey("130"))
        {
            try {
                String value = String.valueOf(map.get("130"));
                iSettingView.updateFormatView(0, value);

            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

        }
        if(map.containsKey("131"))
        {
            try {
                String value = String.valueOf(map.get("131"));
                iSettingView.updateFormatView(4, value);

            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

        }
        if(map.containsKey("128"))
        {
            try {
                String value = String.valueOf(map.get("128"));
                iSettingView.updateFormatView(5, value);

            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

        }
        if(map.containsKey("119"))
        {

        }
        if(map.containsKey("108"))
        {

        }
        if(map.containsKey("127"))
        {
            try {
                String value = String.valueOf(map.get("127"));
                iSettingView.updateFormatView(2, value);

            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

        }
        if(map.containsKey("126"))
        {
            try {
                String value = String.valueOf(map.get("126"));
                iSettingView.updateFormatView(3, value);

            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

        }
        if(map.containsKey("129"))
        {
            try {
                String value = String.valueOf(map.get("129"));
                iSettingView.updateFormatView(8, value);

            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

        }
        // Raw values are in tenths; shown as "131-130"
        if(map.containsKey("130")&&map.containsKey("131"))
        {
            try {
                // Both values must parse as integers. For 131 = 372 and 130 = 355, slot 10 gets
                // "37.2-35.5". A non-numeric value throws NumberFormatException, which is caught,
                // so slot 10 is simply not updated.
                int value1 = Integer.parseInt(String.valueOf(map.get("130")));
                int value2 = Integer.parseInt(String.valueOf(map.get("131")));
                iSettingView.updateFormatView(10, nf.format(value2/10D)+"-"+ nf.format(value1/10D));

            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

        }


    }
}
