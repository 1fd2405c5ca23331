/*
 * Declares a hub that registers info providers and change listeners, sends and reports dps by
 * device id, and tracks online state. Calls to start and release mark the start and end of its
 * use.
 */
package com.calverex.sdk.yu.api;

import com.calverex.sdk.yu.api.bean.YuChannelDevStatusBean;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.List;

public interface IYuWorkStation {
    boolean addInfoProvider(IInfoProvider infoProvider);

    boolean addInfoChangedListener(IInfoChangedListener infoChangedListener);

    void dpsSend(String devId, String dps, IResultCallback resultCallback);

    void dpsReport(String devId, String dps);

    boolean isAbilityProvider(String devId);

    boolean isOnline(String devId);

    void onlineStatusReport(String devId, boolean isOnline, String linkType);

    /**
     * This batch overload takes the statuses of many devices in one call.
     */
    void onlineStatusReport(List<YuChannelDevStatusBean> status);

    void start();

    void release();

    /**
     * A provider supplies the ids of nearby online devices and a device's current dps, and can
     * forward a dps send.
     */
    interface IInfoProvider {
        List<String> provideNearOnlineDeviceList();

        String provideDps(String devId);

        boolean dpsForward(String devId, String dps, IResultCallback resultCallback);
    }

    interface IInfoChangedListener {
        boolean onlineStatusChanged(String devId, boolean isOnline);

        boolean onDpsChanged(String devId, String dps);
    }
}
