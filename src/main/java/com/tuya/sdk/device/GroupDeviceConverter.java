/*
 * Pairs one entry of a group's device list with its cached DeviceBean and keeps the entry's
 * checked flag.
 */
package com.tuya.sdk.device;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupDeviceBean;
import com.tuya.smart.android.device.bean.GroupDeviceRespBean;

/** Turns a device of a group's device list into the SDK's bean, with the cached device. */
public final class GroupDeviceConverter {

    private GroupDeviceConverter() {
    }

    /** Null when the device cache does not hold the device (the caller skips it). */
    public static GroupDeviceBean convert(GroupDeviceRespBean bean) {
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        // A missing device plugin or a null bean also gives null, so a null result can mean any of
        // three cases.
        DeviceBean device = plugin == null || bean == null ? null : plugin.getThingSmartDeviceInstance().getDev(bean.getDevId());
        if (device == null) {
            return null;
        }
        GroupDeviceBean groupDevice = new GroupDeviceBean();
        groupDevice.setDeviceBean(device);
        // checked comes from the cloud entry, not from the cached device.
        groupDevice.setChecked(bean.isChecked());
        return groupDevice;
    }
}
