/*
 * Callbacks through which a presenter pushes device or home data to a list screen, switches its
 * loading, network-tip and background states, and sends the user on to create a home.
 */
package com.tuya.smart.android.demo.base.view;

import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * The device list of the home page (DeviceListFragment: the rooms of the current home) and of one
 * room (DeviceFragment: its devices), as their presenters drive them.
 */
public interface IDeviceListFragmentView {
    void updateDeviceData(List<DeviceBean> data);

    void updateRoomData(HomeBean homeBean);

    void loadStart();

    void loadFinish();

    void showNetWorkTipView(int resId);

    void hideNetWorkTipView();

    void showBackgroundView();

    void hideBackgroundView();

    void gotoCreateHome();
}
