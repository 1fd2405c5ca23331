/*
 * Presenter for a breast pump screen. It finds the matching devices in the current home, switches
 * between two tabs, sends single data-point values to one Bluetooth device, and reads a device's
 * cached data points back into a settings view. Reads go through asynchronous home-detail
 * callbacks into breastPumpList or ISettingView.updateFormatView. Writes go through
 * bleDevice.publishDps, and failures are reported with showResult, keyed by the data-point id.
 * getBPDevsNum and handleDP share the static NewBreastPumpActivity.homeId, which getDPS fills from
 * FamilyManager when it is still 0.
 */
package com.tuya.smart.android.demo.bluetooth.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.bluetooth.NewBreastPumpActivity;
import com.tuya.smart.android.demo.bluetooth.fragment.NewBreastPump1Fragment;
import com.tuya.smart.android.demo.bluetooth.fragment.NewBreastPump2Fragment;
import com.tuya.smart.android.demo.bluetooth.view.IBreastPumpView;
import com.tuya.smart.android.demo.camera.view.ISettingView;
import com.tuya.smart.android.demo.family.FamilyManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds two views: ISettingView gets query results and errors, and IBreastPumpView gets tab
 * highlight changes. It also holds the single device that every write targets.
 */
public class NewBreastPumpPresenter extends BasePresenter {

    /**
     * The tab indexes are the values getFragment and showTab understand, and getFragmentCount's 2
     * matches these two constants.
     */
    public static final int TAB_BREAST_PUMP_1 = 0;
    public static final int TAB_BREAST_PUMP_2 = 1;

    /**
     * -1 means no tab is shown yet, so the first showTab(0) or showTab(1) goes ahead and calls
     * offItem(-1).
     */
    protected int mCurrentTab = -1;

    private ISettingView iSettingView;
    private IBreastPumpView iBreastPumpView;
    protected Activity mActivity;
    private IThingDevice bleDevice;
    /**
     * Filled asynchronously by getBPDevsNum, so its contents are only complete once
     * showResult("countDev", true) has arrived.
     */
    public List<DeviceBean> breastPumpList = new ArrayList<>();

    public NewBreastPumpPresenter(ISettingView iSettingView, IBreastPumpView iBreastPumpView, Activity mActivity, IThingDevice bleDevice) {

        this.iSettingView = iSettingView;
        this.iBreastPumpView = iBreastPumpView;
        this.mActivity = mActivity;
        this.bleDevice = bleDevice;

    }

    /**
     * Clears the list at once, then refills it when the home detail returns. Until that callback
     * fires, readers see an empty list.
     */
    public void getBPDevsNum() {
        //查询这个家庭下有没有包含此类产品
        breastPumpList.clear();

        // Uses homeId as it stands. Unlike getDPS, this method does not first replace a 0 value
        // from FamilyManager.
        ThingHomeSdk.newHomeInstance(NewBreastPumpActivity.homeId).getHomeDetail(new IThingHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        for (DeviceBean deviceBean : bean.getDeviceList()) {
                            // A device is kept only if it has category "xnq" and also one of the
                            // two listed product ids.
                            if ("xnq".equals(deviceBean.getProductBean().getCategory()) && (deviceBean.getProductId().equals("i6gsjfyf") || deviceBean.getProductId().equals("uzunb3as"))) {
                                breastPumpList.add(deviceBean);
                            }
                        }

                        // Sorts in descending order of home display order, so orders 1, 3, 2
                        // become 3, 2, 1. If the comparison throws, the catch treats the pair as
                        // equal.
                        Collections.sort(breastPumpList, (arg0, arg1) -> {
                            try {
                                if (arg0.getHomeDisplayOrder() > arg1.getHomeDisplayOrder()) {
                                    return -1;
                                } else if (arg0.getHomeDisplayOrder() < arg1.getHomeDisplayOrder()) {
                                    return 1;
                                } else {
                                    return 0;
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return 0;
                        });

                        // Success is reported even when no device matched, so the view must check
                        // breastPumpList itself to learn the count.
                        iSettingView.showResult("countDev", true);
                    }

                    @Override
                    public void onError(String errorCode, String error) {
                        // Passes the error message rather than a boolean under the same "countDev"
                        // key, so the view can tell the two outcomes apart by value type.
                        iSettingView.showResult("countDev", error);
                    }
                }
        );

    }

    /**
     * Returning early for the current tab avoids calling offItem and onItem on the same item.
     */
    public void showTab(int tab) {
        if (tab == mCurrentTab)
            return;

        // The old tab is switched off before the new one is switched on, and mCurrentTab is
        // updated last. That way offItem always gets the previous index.
        iBreastPumpView.offItem(mCurrentTab);
        iBreastPumpView.onItem(tab);

        this.mCurrentTab = tab;

    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    /**
     * Changes the stored tab without notifying the view. A later showTab with that same value then
     * does nothing.
     */
    public void setCurrentTab(int tab) {
        this.mCurrentTab = tab;
    }
    /**
     * Builds a new fragment on each call. Any index other than the two tab constants returns null.
     */
    public Fragment getFragment(int tab) {
        Fragment fragment = null;
        if (tab == TAB_BREAST_PUMP_1) {
            fragment = NewBreastPump1Fragment.newInstance();
        } else if (tab == TAB_BREAST_PUMP_2) {
            fragment = NewBreastPump2Fragment.newInstance();
        }

        return fragment;
    }

    public void showDevice1() {

        showTab(NewBreastPumpPresenter.TAB_BREAST_PUMP_1);
    }

    public void showDevice2() {

        showTab(NewBreastPumpPresenter.TAB_BREAST_PUMP_2);
    }

    public int getFragmentCount() {
        return 2;
    }


    /**
     * Sends one boolean data point as a single-entry JSON map, for example dp "1" set to true
     * gives {"1":true}. The synchronized lock only covers building and sending the message, not
     * the callbacks that come later.
     */
    public synchronized void setBooleanDPS(String dpID, boolean dpValueBoolean) {
        //发送dp数据点
        HashMap<String, Object> hashMap = new HashMap<>();

        hashMap.put(dpID, dpValueBoolean);
        Log.d(NewBreastPumpActivity.TAG, JSONObject.toJSONString(hashMap));

        // On success the result is only logged. On error it is forwarded to showResult under dpID,
        // so the view knows which data point failed.
        bleDevice.publishDps(JSONObject.toJSONString(hashMap), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Log.d(NewBreastPumpActivity.TAG, "onError：" + JSONObject.toJSONString(hashMap));
                iSettingView.showResult(dpID, error);

            }

            @Override
            public void onSuccess() {
                Log.d(NewBreastPumpActivity.TAG, "onSuccess：" + JSONObject.toJSONString(hashMap));
            }
        });
    }

    /**
     * Same flow as setBooleanDPS, but with an integer value, for example dp "5" and 3 give
     * {"5":3}.
     */
    public synchronized void setIntDPS(String dpID, int dpvalueInt) {
        //发送dp数据点
        HashMap<String, Object> hashMap = new HashMap<>();

        hashMap.put(dpID, dpvalueInt);
        Log.d(NewBreastPumpActivity.TAG, JSONObject.toJSONString(hashMap));

        bleDevice.publishDps(JSONObject.toJSONString(hashMap), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Log.d(NewBreastPumpActivity.TAG, "onError：" + JSONObject.toJSONString(hashMap));
                iSettingView.showResult(dpID, error);

            }

            @Override
            public void onSuccess() {
                Log.d(NewBreastPumpActivity.TAG, "onSuccess：" + JSONObject.toJSONString(hashMap));

            }
        });
    }

    /**
     * Same flow again, but the value is serialized as a JSON string, for example dp "4" and "abc"
     * give {"4":"abc"}.
     */
    public synchronized void setStringDPS(String dpID, String dpvalueString) {
        //发送dp数据点
        HashMap<String, Object> hashMap = new HashMap<>();

        hashMap.put(dpID, dpvalueString);
        Log.d(NewBreastPumpActivity.TAG, JSONObject.toJSONString(hashMap));

        bleDevice.publishDps(JSONObject.toJSONString(hashMap), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Log.d(NewBreastPumpActivity.TAG, "onError：" + JSONObject.toJSONString(hashMap));
                iSettingView.showResult(dpID, error);

            }

            @Override
            public void onSuccess() {
                Log.d(NewBreastPumpActivity.TAG, "onSuccess：" + JSONObject.toJSONString(hashMap));

            }
        });
    }

    /**
     * Ensures homeId is set, then asks for the home list before reading data points. Both outcomes
     * go on to handleDP, so a failed list query still leads to a detail read, and the returned
     * list itself is not used.
     */
    public synchronized void getDPS(String dpID, String devId) {
        if (NewBreastPumpActivity.homeId == 0L) {
            NewBreastPumpActivity.homeId = FamilyManager.getInstance().getCurrentHomeId();
        }

        ThingHomeSdk.getHomeManagerInstance().queryHomeList(new IThingGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                handleDP(dpID, devId);

            }

            @Override
            public void onError(String s, String s1) {
                handleDP(dpID, devId);
            }
        });
    }

    /**
     * Loads the home detail, makes it the current home, and finds the device whose id equals
     * devId. With a non-empty dpID it sends that one value to the view at index -1. Otherwise it
     * sends a fixed set of data points at indexes 0 to 10, but only while the device is online
     * over local Bluetooth.
     */
    private void handleDP(String dpID, String devId) {
        ThingHomeSdk.newHomeInstance(NewBreastPumpActivity.homeId).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                //设置已经获取的家庭为当前家庭
                FamilyManager.getInstance().setCurrentHome(bean);

                for (DeviceBean deviceBean : bean.getDeviceList()) {
                    // The loop does not stop at the first match, so every device entry with this
                    // id is processed.
                    if (deviceBean.getDevId().equals(devId)) {
                        //遍历每一个dp并进行显示
                        Map<String, Object> datapoints = deviceBean.getDps();
                        if (dpID != null && !TextUtils.isEmpty(dpID)) {
                            if (datapoints.containsKey(dpID)) {//包含该dp
                                try {
                                    String stringDatapoint = String.valueOf(datapoints.get(dpID));
                                    if (stringDatapoint == null) {
                                        return;
                                    }
                                    // Index -1 tells the view this is a single requested data
                                    // point, not one of the fixed slots below.
                                    iSettingView.updateFormatView(-1, stringDatapoint);
                                } catch (Exception e) {
                                    Log.e(NewBreastPumpActivity.TAG, e.getMessage());
                                }
                            }

                        } else {

                            // When the device is not online over local Bluetooth, nothing is sent
                            // to the view and no error is reported.
                            boolean isBleLocalOnline = ThingHomeSdk.getBleManager().isBleLocalOnline(devId);
                            if (isBleLocalOnline) {
                                Log.d(NewBreastPumpActivity.TAG, datapoints.toString());

                                // The fixed mapping from data point to view slot is: 15 to 0, 4 to
                                // 1, 5 to 2, 6 to 3, 7 to 4, 12 to 5, 1 to 6, 2 to 7, 3 to 8, 14
                                // to 9, and 13 to 10. Keys that are absent are skipped.
                                if (datapoints.containsKey("15")) {
                                    try {
                                        // The cast needs the stored value to be an Integer. Any
                                        // other type throws, and the catch logs it and skips only
                                        // this slot while the later ones still run.
                                        int intDatapoint = (int) datapoints.get("15");
                                        iSettingView.updateFormatView(0, String.valueOf(intDatapoint));
                                    } catch (Exception e) {
                                        Log.e(NewBreastPumpActivity.TAG, e.getMessage());
                                    }
                                }
                                if (datapoints.containsKey("4")) {
                                    try {
                                        // Data point 4 is read as a String and passed through
                                        // unchanged. A non-string value fails the cast and is only
                                        // logged.
                                        String stringDatapoint = (String) datapoints.get("4");
                                        iSettingView.updateFormatView(1, stringDatapoint);
                                    } catch (Exception e) {
                                        Log.e(NewBreastPumpActivity.TAG, e.getMessage());
                                    }
                                }
                                if (datapoints.containsKey("5")) {
                                    try {
                                        int intDatapoint = (int) datapoints.get("5");
                                        iSettingView.updateFormatView(2, String.valueOf(intDatapoint));
                                    } catch (Exception e) {
                                        Log.e(NewBreastPumpActivity.TAG, e.getMessage());
                                    }
                                }
                                if (datapoints.containsKey("6")) {
                                    try {
                                        int intDatapoint = (int) datapoints.get("6");
                                        iSettingView.updateFormatView(3, String.valueOf(intDatapoint));
                                    } catch (Exception e) {
                                        Log.e(NewBreastPumpActivity.TAG, e.getMessage());
                                    }
                                }
                                if (datapoints.containsKey("7")) {
                                    try {
                                        int intDatapoint = (int) datapoints.get("7");
                                        iSettingView.updateFormatView(4, String.valueOf(intDatapoint));
                                    } catch (Exception e) {
                                        Log.e(NewBreastPumpActivity.TAG, e.getMessage());
                                    }
                                }
                                if (datapoints.containsKey("12")) {
                                    try {
                                        int intDatapoint = (int) datapoints.get("12");
                                        iSettingView.updateFormatView(5, String.valueOf(intDatapoint));
                                    } catch (Exception e) {
                                        Log.e(NewBreastPumpActivity.TAG, e.getMessage());
                                    }
                                }
                                if (datapoints.containsKey("1")) {
                                    try {
                                        // Boolean data points reach the view as the text "true" or
                                        // "false".
                                        boolean boolDatapoint = (boolean) datapoints.get("1");
                                        iSettingView.updateFormatView(6, String.valueOf(boolDatapoint));
                                    } catch (Exception e) {
                                        Log.e(NewBreastPumpActivity.TAG, e.getMessage());
                                    }
                                }
                                if (datapoints.containsKey("2")) {
                                    try {
                                        boolean boolDatapoint = (boolean) datapoints.get("2");
                                        iSettingView.updateFormatView(7, String.valueOf(boolDatapoint));
                                    } catch (Exception e) {
                                        Log.e(NewBreastPumpActivity.TAG, e.getMessage());
                                    }
                                }
                                if (datapoints.containsKey("3")) {
                                    try {
                                        boolean boolDatapoint = (boolean) datapoints.get("3");
                                        iSettingView.updateFormatView(8, String.valueOf(boolDatapoint));
                                    } catch (Exception e) {
                                        Log.e(NewBreastPumpActivity.TAG, e.getMessage());
                                    }
                                }
                                if (datapoints.containsKey("14")) {
                                    try {
                                        boolean boolDatapoint = (boolean) datapoints.get("14");
                                        iSettingView.updateFormatView(9, String.valueOf(boolDatapoint));
                                    } catch (Exception e) {
                                        Log.e(NewBreastPumpActivity.TAG, e.getMessage());
                                    }
                                }
                                // Data point 13 goes to slot 10, after the boolean slots, even
                                // though it is an integer like the others in slots 0 to 5.
                                if (datapoints.containsKey("13")) {
                                    try {
                                        int intDatapoint = (int) datapoints.get("13");
                                        iSettingView.updateFormatView(10, String.valueOf(intDatapoint));
                                    } catch (Exception e) {
                                        Log.e(NewBreastPumpActivity.TAG, e.getMessage());
                                    }
                                }
                            }
                        }


                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // In the all-data-point case dpID is null or empty, so the error is reported under
                // that key.
                iSettingView.showResult(dpID, errorMsg);
            }
        });
    }

}
