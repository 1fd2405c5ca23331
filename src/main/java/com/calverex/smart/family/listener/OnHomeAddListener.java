/*
 * Adapter over IThingHomeChangeListener that leaves only onHomeAdded for subclasses to write. The
 * remaining callbacks are empty no-ops.
 */
package com.calverex.smart.family.listener;

import com.calverex.smart.home.sdk.api.IThingHomeChangeListener;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.List;

/**
 * A home change listener that only cares for a newly added home; the other changes are ignored.
 */
public abstract class OnHomeAddListener implements IThingHomeChangeListener {

    /**
     * Redeclared abstract so that every subclass must implement the added-home callback; all other
     * events fall through to the empty bodies below.
     */
    @Override
    public abstract void onHomeAdded(long homeId);

    @Override
    public void onHomeInvite(long homeId, String homeName) {
    }

    @Override
    public void onHomeRemoved(long homeId) {
    }

    @Override
    public void onHomeInfoChanged(long homeId) {
    }

    @Override
    public void onSharedDeviceList(List<DeviceBean> sharedDeviceList) {
    }

    @Override
    public void onSharedGroupList(List<GroupBean> sharedGroupList) {
    }

    @Override
    public void onServerConnectSuccess() {
    }
}
