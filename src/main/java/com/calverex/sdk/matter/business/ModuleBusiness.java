/*
 * Wraps the device and hardware plugins behind a single enum instance so that Matter code can read
 * cached devices, schemas and gateway state, create device handles and remove devices. Each method
 * looks up its plugin through PluginManager.service on every call and returns null or false when
 * the plugin is absent, so callers must handle those results. isTripartiteOrTyWifiMatter chains
 * getDeviceRespBean into isThingWifiMatter, and getNacString is a standalone byte-to-hex
 * formatter. The class holds no fields of its own.
 */
package com.calverex.sdk.matter.business;

import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.android.hardware.bean.HgwBean;
import com.calverex.smart.home.sdk.api.IDevModel;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.api.IThingHardwarePlugin;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.interior.enums.ActiveEnum;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.IThingDeviceListManager;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;
import java.util.Map;

/**
 * The single constant makes ModuleBusiness.INSTANCE the one shared access point; since no field is
 * stored, calls need no set-up order.
 */
public enum  ModuleBusiness {
    INSTANCE;
    /**
     * The plugin receives the application context from ThingBaseSdk along with the id; the result
     * is null when no device plugin is registered.
     */
    public IDevModel getDevModel(String devId) {
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        if (plugin != null){
            return plugin.getDevModel(ThingBaseSdk.getApplication(), devId);
        }
        return null;
    }
    public HgwBean getCacheHgwBeanByDevId(String devId) {
        IThingHardwarePlugin plugin = PluginManager.service(IThingHardwarePlugin.class);
        if (plugin != null) {
            return plugin.getHardwareInstance().getDevId(devId);
        } else {
            return null;
        }
    }
    /**
     * Returns the same manager that getSchema queries, or null without a device plugin.
     */
    public IThingDeviceListManager getThingDeviceInstance() {
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        if (plugin == null) {
            return null;
        }
        return plugin.getThingSmartDeviceInstance();
    }
    public Map<String, SchemaBean> getSchema(String devId) {
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        if (plugin != null) {
            return plugin.getThingSmartDeviceInstance().getSchema(devId);
        } else {
            return null;
        }
    }
    /**
     * True only when a cached gateway bean exists and its active value matches one of three
     * ActiveEnum types; a missing plugin or bean yields false.
     */
    public boolean isLocalOnline(String devId) {
        IThingHardwarePlugin plugin = PluginManager.service(IThingHardwarePlugin.class);
        HgwBean bean = plugin != null ? plugin.getHardwareInstance().getDevId(devId) : null;
        return (bean != null &&
                (ActiveEnum.ACTIVED.getType() == bean.getActive()
                        || ActiveEnum.LOCAL_ACTIVED.getType() == bean.getActive()
                        || ActiveEnum.LOCAL_UNACTIVE.getType() == bean.getActive()));
    }
    /**
     * These cache readers go through getDevListCacheManager, so they reflect cached data and
     * return null only when the plugin is missing.
     */
    public List<DeviceRespBean> getDeviceRespBeanList() {
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        if (plugin != null) {
            return plugin.getDevListCacheManager().getDevRespBeanList();
        }else {
            return null;
        }
    }
    public DeviceRespBean getDeviceRespBean(String devId) {
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        if (plugin != null) {
            return plugin.getDevListCacheManager().getDevRespBean(devId);
        }else {
            return null;
        }
    }
    public List<DeviceBean> getDeviceBeanList() {
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        if (plugin != null) {
            return plugin.getDevListCacheManager().getDevList();
        }else {
            return null;
        }
    }
    /**
     * Same null-on-missing-plugin rule as the list readers, written as a ternary.
     */
    public DeviceBean getDeviceBean(String devId) {
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        return plugin != null ? plugin.getDevListCacheManager().getDev(devId) : null;
    }
    public IThingDevice newWiFiDeviceIntance(String deviceId) {
        IThingDevicePlugin thingDevicePlugin =
                PluginManager.service(IThingDevicePlugin.class);
        return thingDevicePlugin != null ? thingDevicePlugin.newWiFiDeviceInstance(deviceId) : null;
    }
    /**
     * Without a device plugin, the failure goes to the callback with code "error" instead of being
     * thrown, so the callback must not be null on that path.
     */
    public void removeDevice(String deviceId, IResultCallback callback) {
        IThingDevicePlugin thingDevicePlugin =
                PluginManager.service(IThingDevicePlugin.class);
        if (thingDevicePlugin != null) {
            thingDevicePlugin.newWiFiDeviceInstance(deviceId).removeDevice(callback);
        } else {
            callback.onError("error", "something wrong");
        }
    }

    /**
     * Reports false both when the plugin is missing and when its server instance says it is not
     * connected.
     */
    public boolean isServiceConnect() {
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        return plugin!= null ? plugin.getServerInstance().isServerConnect() : false;
    }
    /**
     * Joins each byte as lowercase hex separated by colons, without zero padding: {0x0A, 0xFF}
     * becomes "a:ff". The array must hold at least one byte, since substring(1) needs a leading
     * colon to drop.
     */
    public String getNacString(byte[] source) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < source.length; i++) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, so it prints as "ff"
            // rather than "ffffffff".
            int v = source[i] & 0xFF;
            String hv = Integer.toHexString(v);
            sb.append(":").append(hv);
        }
        return sb.substring(1);
    }
    /**
     * All three checks must hold: the bean is flagged as a Thing Matter device, its communication
     * node equals its own devId, and its protocol attribute is 0. A null communication object
     * makes the node null, which only matches a null devId.
     */
    public boolean isThingWifiMatter(DeviceRespBean deviceBean){
        String communicationNode = deviceBean.getCommunication() != null ? deviceBean.getCommunication().getCommunicationNode() : null;
        if (deviceBean.isThingMatter() && TextUtils.equals(communicationNode, deviceBean.getDevId())){
            return deviceBean.getProtocolAttribute() == 0;
        }else {
            return false;
        }
    }

    /**
     * An unknown devId, or a missing plugin, gives false; otherwise either the tripartite flag or
     * the isThingWifiMatter test makes it true.
     */
    public boolean isTripartiteOrTyWifiMatter(String devId) {
        DeviceRespBean deviceBean = getDeviceRespBean(devId);
        if (deviceBean == null) {
            return false;
        }
        return deviceBean.isTripartiteMatter() || isThingWifiMatter(deviceBean);
    }
}
