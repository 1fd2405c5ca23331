/*
 * The device module implements this interface to hand out per-device objects keyed by a string
 * device id, along with shared managers. Several methods have default bodies. The old Tuya-named
 * methods delegate to the new names, and getThingDeviceDataInstance reads through the home plugin.
 * getBatchExecutionManager returns null, and getServerInstance reports the phone's network state.
 * An implementer may override these defaults but does not have to.
 */
package com.calverex.smart.interior.api;

import android.content.Context;

import com.calverex.smart.android.device.api.IThingDeviceMultiControl;
import com.calverex.smart.android.mqtt.IThingMqttChannel;
import com.calverex.smart.home.sdk.api.IDevModel;
import com.calverex.smart.interior.device.IThingDevListCacheManager;
import com.calverex.smart.interior.device.IThingDeviceDataCacheManager;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.IThingDeviceListManager;
import com.calverex.smart.sdk.api.IThingGateway;
import com.calverex.smart.sdk.api.IThingOTAService;
import com.calverex.smart.sdk.api.IThingOta;

/**
 * The device module: device and gateway instances, OTA, the device caches, the device model
 * (protocol) of one device and the MQTT channel.
 */
public interface IThingDevicePlugin {
    IThingDevice newDeviceInstance(String devId);

    /** A device instance that controls the device over Wi-Fi (LAN or cloud) only. */
    IThingDevice newWiFiDeviceInstance(String devId);

    IThingGateway newGatewayInstance(String devId);

    IThingOta newOTAInstance(String devId);

    IThingOTAService newOTAServiceInstance(String devId);

    IThingDeviceMultiControl getDeviceMultiControlInstance();

    IThingDeviceListManager getThingSmartDeviceInstance();

    /** Old name of getThingSmartDeviceInstance. */
    default IThingDeviceListManager getTuyaSmartDeviceInstance() {
        return getThingSmartDeviceInstance();
    }

    IThingDevListCacheManager getDevListCacheManager();

    /** The device data that the home module keeps (device beans by id). */
    default com.calverex.smart.home.sdk.api.IThingHomeDataManager getThingDeviceDataInstance() {
        // This looks up the home plugin through PluginManager.service on every call and does not
        // cache it.
        return com.calverex.sdk.core.PluginManager.service(IThingHomePlugin.class).getDataInstance();
    }

    IThingDeviceDataCacheManager newThingDeviceDataCacheManager();

    /** Old name of newThingDeviceDataCacheManager. */
    default IThingDeviceDataCacheManager newTuyaDeviceDataCacheManager() {
        return newThingDeviceDataCacheManager();
    }

    /**
     * Unlike the other per-device factories, this one needs a Context as well as the device id.
     */
    IDevModel getDevModel(Context context, String devId);

    IThingMqttChannel getMqttChannelInstance();

    /** Sends the dps of many devices at once; null when the module has no batch execution. */
    default com.calverex.smart.sdk.api.IBatchExecutionManager getBatchExecutionManager() {
        // Callers must check the result for null before using it.
        return null;
    }

    /**
     * The link to the cloud (BLE and matter modules ask whether it is up). Unless the plugin
     * knows better, it is up while the phone has a network.
     */
    default IThingServer getServerInstance() {
        // The lambda is the single method isServerConnect of IThingServer. It checks the network
        // each time it is called, not once when the instance is made.
        return () -> com.calverex.smart.android.common.utils.NetworkUtil.isNetworkAvailable(
                com.calverex.smart.sdk.ThingBaseSdk.getApplication());
    }
}
