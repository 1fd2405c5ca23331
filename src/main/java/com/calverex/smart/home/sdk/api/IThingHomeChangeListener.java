/*
 * Account-wide callbacks: each home event carries only the home id, except the invitation, which
 * also carries the home's name.
 */
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.List;

/** Told of changes to the account's list of homes and to what is shared with it. */
public interface IThingHomeChangeListener {
    void onHomeAdded(long homeId);

    void onHomeInvite(long homeId, String homeName);

    void onHomeRemoved(long homeId);

    void onHomeInfoChanged(long homeId);

    /**
     * Receives the full shared-device list rather than a change.
     */
    void onSharedDeviceList(List<DeviceBean> sharedDeviceList);

    void onSharedGroupList(List<GroupBean> sharedGroupList);

    /**
     * Carries no data about the homes.
     */
    void onServerConnectSuccess();
}
