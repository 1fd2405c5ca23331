/*
 * Serves the device module's objects to the rest of the SDK. Per-device objects (device, gateway,
 * OTA, OTA service, device model and data cache manager) are built fresh on each call, while the
 * list cache and multi-control are shared singletons. The device list manager and the message
 * channel are made lazily and held until onDestroy. Both lazy getters and onDestroy share this
 * object's lock, so a getter never hands out an instance that a concurrent onDestroy is clearing,
 * and after onDestroy the next getter builds a new one.
 */
package com.calverex.sdk.device;

import android.app.Application;
import android.content.Context;

import com.calverex.sdk.core.AbstractComponentService;
import com.calverex.sdk.home.ThingDeviceMultiControl;
import com.calverex.smart.android.device.api.IThingDeviceMultiControl;
import com.calverex.smart.android.mqtt.IThingMqttChannel;
import com.calverex.smart.home.sdk.api.IDevModel;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.device.IThingDevListCacheManager;
import com.calverex.smart.interior.device.IThingDeviceDataCacheManager;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.IThingDeviceListManager;
import com.calverex.smart.sdk.api.IThingGateway;
import com.calverex.smart.sdk.api.IThingOTAService;
import com.calverex.smart.sdk.api.IThingOta;

/**
 * The device module registered in PluginManager under IThingDevicePlugin: device, gateway and OTA
 * instances (through the cloud), the device caches over the cached homes, multi-control
 * (ThingDeviceMultiControl), the device model and the device message channel.
 */
public class ThingDevicePlugin extends AbstractComponentService implements IThingDevicePlugin {

    /**
     * Made on the first getThingSmartDeviceInstance call and kept until onDestroy, so every caller
     * in between shares one list manager.
     */
    private IThingDeviceListManager deviceListManager;
    private IThingMqttChannel mqttChannel;

    /**
     * No set-up is done at start, because everything this module hands out is built on demand.
     */
    @Override
    public void init(Application application) {
    }

    @Override
    public void dependencies() {
    }

    /** Drops the listeners and instances (sign-out); they are made again on next use. */
    @Override
    public synchronized void onDestroy() {
        // Listeners are cleared first, then the cached homes' data. The DevListCache singleton
        // itself stays, so getDevListCacheManager answers the same object afterwards.
        DeviceEventCenter.clear();
        DevListCache.getInstance().clearHomeData();
        // Nulling the fields rather than rebuilding them means callers that kept the old manager
        // or channel keep using it, while the next getter call builds a fresh one.
        deviceListManager = null;
        mqttChannel = null;
    }

    /**
     * A new object per call and nothing is cached here, so two calls for the same devId give two
     * independent instances.
     */
    @Override
    public IThingDevice newDeviceInstance(String devId) {
        return new ThingDevice(devId);
    }

    /** The stand-in reaches every device through the cloud: the same as newDeviceInstance. */
    @Override
    public IThingDevice newWiFiDeviceInstance(String devId) {
        return new ThingDevice(devId);
    }

    @Override
    public IThingGateway newGatewayInstance(String devId) {
        return new ThingGateway(devId);
    }

    @Override
    public IThingOta newOTAInstance(String devId) {
        return new ThingOta(devId);
    }

    @Override
    public IThingOTAService newOTAServiceInstance(String devId) {
        return new ThingOTAService(devId);
    }

    @Override
    public IThingDeviceMultiControl getDeviceMultiControlInstance() {
        return ThingDeviceMultiControl.getInstance();
    }

    @Override
    public synchronized IThingDeviceListManager getThingSmartDeviceInstance() {
        if (deviceListManager == null) {
            deviceListManager = new ThingDeviceListManager();
        }
        return deviceListManager;
    }

    @Override
    public IThingDevListCacheManager getDevListCacheManager() {
        return DevListCache.getInstance();
    }

    @Override
    public IThingDeviceDataCacheManager newThingDeviceDataCacheManager() {
        return new ThingDeviceDataCacheManager();
    }

    @Override
    public IDevModel getDevModel(Context context, String devId) {
        return new DevModel(devId);
    }

    @Override
    public synchronized IThingMqttChannel getMqttChannelInstance() {
        if (mqttChannel == null) {
            mqttChannel = new ThingMqttChannel();
        }
        return mqttChannel;
    }
}
