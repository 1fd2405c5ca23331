/*
 * Callback contract for changes to the set of devices and groups. Sharing changes deliver full
 * bean lists, renames carry an id and the new name, and add, remove and dissolve events carry only
 * ids. Groups use long ids and devices use String ids.
 */
package com.calverex.smart.commonbiz.api;

import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.List;

public interface OnDeviceServiceListener {
    void onShareDeviceChanged(List<DeviceBean> deviceList);

    void onDeviceNameChanged(String str, String newName);

    void onShareGroupChanged(List<GroupBean> deviceList);

    void onGroupNameChanged(long str, String newName);

    void onShareFamilyRemoved();

    void onDevicesAdd(List<String> deviceIdList, boolean needRefresh);

    void onDeviceRemoved(String str);

    void onGroupAdd(long str);

    void onGroupDissolved(long str);
}
