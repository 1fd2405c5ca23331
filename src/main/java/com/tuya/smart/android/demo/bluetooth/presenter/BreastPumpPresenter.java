/*
 * Drives a two-tab breast pump screen and sends and reads data points for one device through the
 * home SDK. getBPDevsNum loads the home named by BreastPumpActivity.homeId, keeps devices whose
 * category and product id match fixed values in breastPumpList, sorts them by display order with
 * the highest first, then signals the settings view. showTab switches tabs by turning the old tab
 * off and the new one on, with mCurrentTab recording the tab now shown. The set*DPS methods
 * publish one data point on bleDevice, while getDPS reloads the home and pushes stored data point
 * values to the settings view through updateFormatView. Every SDK result arrives in a callback, so
 * views hear of outcomes from those callbacks rather than when the methods return.
 */
package com.tuya.smart.android.demo.bluetooth.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.api.IThingHome;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.bluetooth.BreastPumpActivity;
import com.tuya.smart.android.demo.bluetooth.fragment.BreastPump1Fragment;
import com.tuya.smart.android.demo.bluetooth.fragment.BreastPump2Fragment;
import com.tuya.smart.android.demo.bluetooth.view.IBreastPumpView;
import com.tuya.smart.android.demo.camera.view.ISettingView;
import com.tuya.smart.android.demo.family.FamilyManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BreastPumpPresenter extends BasePresenter {
    public static final int TAB_BREAST_PUMP_1=0;
    public static final int TAB_BREAST_PUMP_2=1;


    private ISettingView iSettingView;

    private IBreastPumpView iBreastPumpView;
    protected Activity mActivity;
    /**
     * -1 means no tab has been shown yet, so the first showTab call always goes ahead, even for
     * tab 0, and passes -1 to offItem.
     */
    protected int mCurrentTab = -1;
    private IThingDevice bleDevice;

    /**
     * Public and filled only by getBPDevsNum, so callers should read it after the "countDev"
     * result arrives.
     */
    public List<DeviceBean> breastPumpList = new ArrayList<>();

    public BreastPumpPresenter(ISettingView iSettingView, IBreastPumpView iBreastPumpView, Activity mActivity, IThingDevice bleDevice) {
        this.iSettingView = iSettingView;
        this.iBreastPumpView = iBreastPumpView;
        this.mActivity = mActivity;
        this.bleDevice = bleDevice;
    }



    public void getBPDevsNum() {
        // Cleared before the request is sent, so the list is empty while the request is pending
        // and stays empty if it fails.
        breastPumpList.clear();

        IThingHome homeBean = ThingHomeSdk.newHomeInstance(BreastPumpActivity.homeId);

        homeBean.getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                for (DeviceBean deviceBean : bean.getDeviceList()) {
                    // A device is kept only when both the category and the product id equal the
                    // fixed values; the category check puts the literal first, so a null category
                    // simply fails the test.
                    if ("xnq".equals(deviceBean.getProductBean().getCategory()) && deviceBean.getProductId().equals("uzwpunm3")) {
                        breastPumpList.add(deviceBean);
                    }
                }
                // Sorts in descending display order, for example orders 1, 5, 3 become 5, 3, 1;
                // equal orders return 0, and an exception is printed and the pair is treated as
                // equal.
                Collections.sort(breastPumpList, new Comparator<DeviceBean>() {
                    @Override
                    public int compare(DeviceBean o1, DeviceBean o2) {
                        try {
                            if (o1.getHomeDisplayOrder() > o2.getHomeDisplayOrder()) {
                                return -1;
                            }
                            if (o1.getHomeDisplayOrder() < o2.getHomeDisplayOrder()) {
                                return 1;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        return 0;
                    }
                });
                // Only a success flag is sent; the "countDev" key tells the view which request
                // finished, and the matching devices are read from breastPumpList.
                iSettingView.showResult("countDev", true);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // A failure is reported under the same "countDev" key, but carries the error
                // message in place of a flag.
                iSettingView.showResult("countDev", errorMsg);
            }
        });
    }

    /**
     * Selecting the tab already shown does nothing; otherwise the view turns the old tab off
     * before the new one on, and only then is the new index recorded.
     */
    public void showTab(int index){
        if(index == mCurrentTab){
            return;
        }
        iBreastPumpView.offItem(mCurrentTab);
        iBreastPumpView.onItem(index);
        mCurrentTab = index;
    }

    public int getCurrentTab(){
        return mCurrentTab;
    }

    /**
     * Updates only the field and makes no view calls, so the next showTab passes this value to
     * offItem.
     */
    public void setCurrentTab(int mCurrentTab) {
        this.mCurrentTab = mCurrentTab;
    }

    /**
     * Builds a new fragment on every call and returns null for any index other than the two tab
     * constants.
     */
    public Fragment getFragment(int index){
        if(index == TAB_BREAST_PUMP_1){
            return BreastPump1Fragment.newInstance();
        }else if(index == TAB_BREAST_PUMP_2){
            return BreastPump2Fragment.newInstance();
        }else{
            return null;
        }
    }
    /**
     * Fixed at two tabs, whatever the size of breastPumpList.
     */
    public int getFragmentCount(){return 2;}

    public void showDevice1(){showTab(TAB_BREAST_PUMP_1);}
    public void showDevice2(){showTab(TAB_BREAST_PUMP_2);}




    //布尔
    public synchronized void setBooleanDPS(final String dpID, final boolean bo) {
        // The map holds one entry keyed by dpID, so a call with "1" and true publishes {"1":true};
        // synchronized covers only building and sending, not the callback that runs later.
        Map<String, Object> map = new HashMap<>();
        map.put(dpID,bo);
        Log.d(BreastPumpActivity.TAG, JSONObject.toJSONString(map));
        bleDevice.publishDps(JSONObject.toJSONString(map), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // A failure is logged and passed to the settings view under dpID; a success is
                // only logged.
                Log.d(BreastPumpActivity.TAG, "onError："+JSONObject.toJSONString(map));
                iSettingView.showResult(dpID, error);
            }

            @Override
            public void onSuccess() {
                Log.d(BreastPumpActivity.TAG, "onSuccess："+JSONObject.toJSONString(map));
            }
        });
    }
    //整数
    public synchronized void setIntDPS(final String dpID, final int num) {
        // The int is written as a JSON number, so dpID "5" with 3 publishes {"5":3}; errors go to
        // the settings view under dpID.
        Map<String, Object> map = new HashMap<>();
        map.put(dpID,num);
        Log.d(BreastPumpActivity.TAG, JSONObject.toJSONString(map));
        bleDevice.publishDps(JSONObject.toJSONString(map), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Log.d(BreastPumpActivity.TAG, "onError："+JSONObject.toJSONString(map));
                iSettingView.showResult(dpID, error);
            }

            @Override
            public void onSuccess() {
                Log.d(BreastPumpActivity.TAG, "onSuccess："+JSONObject.toJSONString(map));
            }
        });
    }

    //字符串
    public synchronized void setStringDPS(final String dpID, final String str) {
        // The value is written as a quoted JSON string; failure handling matches the boolean and
        // int setters.
        Map<String, Object> map = new HashMap<>();
        map.put(dpID,str);
        Log.d(BreastPumpActivity.TAG, JSONObject.toJSONString(map));
        bleDevice.publishDps(JSONObject.toJSONString(map), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Log.d(BreastPumpActivity.TAG, "onError："+JSONObject.toJSONString(map));
                iSettingView.showResult(dpID, error);
            }

            @Override
            public void onSuccess() {
                Log.d(BreastPumpActivity.TAG, "onSuccess："+JSONObject.toJSONString(map));
            }
        });
    }


    //查询家庭
    public synchronized void getDPS(final String dpID, final String devId) {
        // When no home id is set yet (0), the family manager's current home is used instead; the
        // id is stored in the shared static field, so later calls reuse it.
        if (BreastPumpActivity.homeId == 0)
            BreastPumpActivity.homeId = FamilyManager.getInstance().getCurrentHomeId();
        // The returned home list is not used and both outcomes go on to handleDP, so this query
        // only makes the detail request wait until it has finished.
        ThingHomeSdk.getHomeManagerInstance().queryHomeList(new IThingGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                handleDP(dpID, devId);
            }

            @Override
            public void onError(String errorCode, String error) {
                handleDP(dpID, devId);
            }
        });

    }

    //查询DP
    private void handleDP(final String dpID, final String devId) {
        // Loads the home detail, records it as the current family home, then scans its devices for
        // the one whose id equals devId.
        IThingHome homeBean = ThingHomeSdk.newHomeInstance(BreastPumpActivity.homeId);
        homeBean.getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                FamilyManager.getInstance().setCurrentHome(bean);
                for (DeviceBean item : bean.getDeviceList()) {
                    if (item.getDevId().equals(devId)) {
                        Map<String, Object> dps = item.getDps();
                        // With a non-empty dpID, only that point is reported, at view index -1,
                        // and the loop continues, which skips the full report below.
                        if (dpID != null && !TextUtils.isEmpty(dpID)) {
                            if (dps.containsKey(dpID))
                                try {
                                    // Any value type is turned into text, for example Boolean true
                                    // becomes "true".
                                    String strValue= String.valueOf(dps.get(dpID));
                                    if(strValue==null)return;
                                    iSettingView.updateFormatView(-1,strValue);
                                } catch (Exception ex) {
                                    Log.e(BreastPumpActivity.TAG, ex.getMessage());
                                }
                            continue;
                        }


                        // The full report is sent only while the device is reachable over local
                        // Bluetooth; otherwise nothing reaches the view for this device.
                        if (ThingHomeSdk.getBleManager().isBleLocalOnline(devId)) {

                            Log.d(BreastPumpActivity.TAG, dps.toString());

                            // Each known data point id goes to a fixed view index from 0 to 10,
                            // and each id is handled separately, so a missing key just skips its
                            // index.
                            if (dps.containsKey("15")) {
                                try {
                                    // The cast must match the stored type; a value of another type
                                    // throws a ClassCastException, and a null value throws on
                                    // unboxing. Both are caught and logged, and the remaining
                                    // points are still sent. For example, a stored 3 reaches index
                                    // 0 as "3".
                                    int value=(Integer)dps.get("15");
                                    iSettingView.updateFormatView(0,String.valueOf(value));
                                } catch (Exception ex) {
                                    Log.e(BreastPumpActivity.TAG, ex.getMessage());
                                }
                            }
                            //String
                            if (dps.containsKey("4")) {
                                try {
                                    // Point "4" is passed through as a string without conversion,
                                    // at index 1.
                                    String value=(String)dps.get("4");
                                    iSettingView.updateFormatView(1,value);
                                } catch (Exception ex) {
                                    Log.e(BreastPumpActivity.TAG, ex.getMessage());
                                }
                            }
                            //int

                            if (dps.containsKey("5")) {
                                try {
                                    int value=(Integer)dps.get("5");
                                    iSettingView.updateFormatView(2,String.valueOf(value));
                                } catch (Exception ex) {
                                    Log.e(BreastPumpActivity.TAG, ex.getMessage());
                                }
                            }
                            if (dps.containsKey("6")) {
                                try {
                                    int value=(Integer)dps.get("6");
                                    iSettingView.updateFormatView(3,String.valueOf(value));
                                } catch (Exception ex) {
                                    Log.e(BreastPumpActivity.TAG, ex.getMessage());
                                }
                            }
                            if (dps.containsKey("7")) {
                                try {
                                    int value=(Integer)dps.get("7");
                                    iSettingView.updateFormatView(4,String.valueOf(value));
                                } catch (Exception ex) {
                                    Log.e(BreastPumpActivity.TAG, ex.getMessage());
                                }
                            }
                            if (dps.containsKey("12")) {
                                try {
                                    int value=(Integer)dps.get("12");
                                    iSettingView.updateFormatView(5,String.valueOf(value));
                                } catch (Exception ex) {
                                    Log.e(BreastPumpActivity.TAG, ex.getMessage());
                                }
                            }
                            //bool
                            if (dps.containsKey("1")) {
                                try {
                                    // Boolean points reach the view as "true" or "false".
                                    boolean value=(Boolean)dps.get("1");
                                    iSettingView.updateFormatView(6,String.valueOf(value));
                                } catch (Exception ex) {
                                    Log.e(BreastPumpActivity.TAG, ex.getMessage());
                                }
                            }
                            if (dps.containsKey("2")) {
                                try {
                                    boolean value=(Boolean)dps.get("2");
                                    iSettingView.updateFormatView(7,String.valueOf(value));
                                } catch (Exception ex) {
                                    Log.e(BreastPumpActivity.TAG, ex.getMessage());
                                }
                            }
                            if (dps.containsKey("3")) {
                                try {
                                    boolean value=(Boolean)dps.get("3");
                                    iSettingView.updateFormatView(8,String.valueOf(value));
                                } catch (Exception ex) {
                                    Log.e(BreastPumpActivity.TAG, ex.getMessage());
                                }
                            }
                            if (dps.containsKey("14")) {
                                try {
                                    boolean value=(Boolean)dps.get("14");
                                    iSettingView.updateFormatView(9,String.valueOf(value));
                                } catch (Exception ex) {
                                    Log.e(BreastPumpActivity.TAG, ex.getMessage());
                                }
                            }
                            // Point "13" is read as an int and fills index 10, after the boolean
                            // indexes 6 to 9.
                            if (dps.containsKey("13")) {
                                try {
                                    int value=(Integer)dps.get("13");
                                    iSettingView.updateFormatView(10,String.valueOf(value));
                                } catch (Exception ex) {
                                    Log.e(BreastPumpActivity.TAG, ex.getMessage());
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                // A failure to load the home detail is reported under dpID, which is null or empty
                // when a full report was asked for.
                iSettingView.showResult(dpID, error);
            }
        });
    }

}
