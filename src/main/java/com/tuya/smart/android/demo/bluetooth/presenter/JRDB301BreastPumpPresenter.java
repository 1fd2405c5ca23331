/*
 * Drives a tab screen that shows one fragment per matching pump, up to two. getBPDevsNum loads the
 * home named by JRDB301BreastPumpActivity.homeId, refills breastPumpList with devices of a fixed
 * category and either of two product ids, sorts them by display order with the highest first,
 * saves the count in preferences and signals the settings view. getFragmentCount and getFragment
 * both depend on that list, so they return useful results only after a fetch succeeds.
 */
package com.tuya.smart.android.demo.bluetooth.presenter;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.api.IThingHome;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.bluetooth.JRDB301BreastPumpActivity;
import com.tuya.smart.android.demo.bluetooth.fragment.JRDB301BreastPumpFragment;
import com.tuya.smart.android.demo.bluetooth.view.IBreastPumpView;
import com.tuya.smart.android.demo.camera.view.ISettingView;
import com.tuya.smart.android.demo.family.FamilySpHelper;
import com.tuya.smart.android.demo.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JRDB301BreastPumpPresenter extends BasePresenter {
    public static final int TAB_BREAST_PUMP_1=0;
    public static final int TAB_BREAST_PUMP_2=1;

    private ISettingView iSettingView;

    private IBreastPumpView iBreastPumpView;
    protected Activity mActivity;
    public List<DeviceBean> breastPumpList = new ArrayList<>();
    /**
     * Starts on the first tab, so showTab(0) does nothing until another tab has been shown.
     */
    protected int mCurrentTab = TAB_BREAST_PUMP_1;

    public JRDB301BreastPumpPresenter(ISettingView iSettingView, IBreastPumpView iBreastPumpView, Activity mActivity) {
        this.iSettingView = iSettingView;
        this.iBreastPumpView = iBreastPumpView;
        this.mActivity = mActivity;
    }

    public void getBPDevsNum() {

        IThingHome homeBean = ThingHomeSdk.newHomeInstance(JRDB301BreastPumpActivity.homeId);

        homeBean.getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {

                // Clearing inside onSuccess keeps the previous list while the request runs and
                // when it fails.
                breastPumpList.clear();
                for (DeviceBean deviceBean : bean.getDeviceList()) {
                    if ("xnq".equals(deviceBean.getProductBean().getCategory()) && (deviceBean.getProductId().equals("i6gsjfyf")||deviceBean.getProductId().equals("uzunb3as"))) {
                        breastPumpList.add(deviceBean);
                    }
                }
                Collections.sort(breastPumpList, (o1, o2) -> {
                    try {
                        if (o1.getHomeDisplayOrder() > o2.getHomeDisplayOrder())
                            return -1;
                        if (o1.getHomeDisplayOrder() < o2.getHomeDisplayOrder()) return 1;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return 0;
                });

                // The count is saved before the view is notified, so a view that reads
                // "new_breast_pump_num" in showResult sees the new value.
                PreferenceUtils.putInt(mActivity,"new_breast_pump_num",breastPumpList.size());
                iSettingView.showResult("countDev", true);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                iSettingView.showResult("countDev", errorMsg);
            }
        });
    }


    /**
     * The tab count follows the device count, capped at the two tabs, so it is 0 before the first
     * fetch succeeds.
     */
    public int getFragmentCount(){return Math.min(breastPumpList.size(), TAB_BREAST_PUMP_2 + 1);}

    public void showTab(int index){
        // Selecting the tab already shown does nothing; otherwise the old tab is turned off, the
        // new one on, and the index is recorded.
        if(index==mCurrentTab){return;}
        iBreastPumpView.offItem(mCurrentTab);
        iBreastPumpView.onItem(index);
        mCurrentTab = index;
    }

    public int getCurrentTab(){
        return mCurrentTab;
    }

    public void setCurrentTab(int mCurrentTab) {
        this.mCurrentTab = mCurrentTab;
    }


    /**
     * Each tab needs a device at its position in the list; with one device, index 0 gives a
     * fragment for that device's id and index 1 gives null.
     */
    public Fragment getFragment(int index){
        new FamilySpHelper();

        if(index==TAB_BREAST_PUMP_1&&breastPumpList.size()>0){
            return new JRDB301BreastPumpFragment(breastPumpList.get(0).getDevId());
        }
        if(index==TAB_BREAST_PUMP_2&&breastPumpList.size()>1){
            return new JRDB301BreastPumpFragment(breastPumpList.get(1).getDevId());
        }
        return null;
    }



    public void showDevice1(){showTab(TAB_BREAST_PUMP_1);}
    public void showDevice2(){showTab(TAB_BREAST_PUMP_2);}

}
