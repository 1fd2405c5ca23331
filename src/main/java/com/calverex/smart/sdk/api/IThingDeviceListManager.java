/*
 * Caches the current home's devices, products, product refs, standard configs and panel infos,
 * mostly keyed by device or product id. It also registers listeners for frames and messages from
 * devices. getDev is the base lookup: getSchema and both queryDev methods read it first. queryDev
 * falls back to the IThingDevicePlugin service's device data cache when the device is not listed,
 * and the lanControl default only reports that no local channel exists.
 */
package com.calverex.smart.sdk.api;

import com.calverex.smart.interior.device.IDeviceMqttProtocolListener;

import com.calverex.smart.interior.device.IDeviceHardwareResponseListener;
import com.calverex.smart.interior.device.IThingHardwareOnlineStatusListener;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.home.sdk.bean.ProductRefBean;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.ProductPanelInfoBean;
import com.calverex.smart.sdk.bean.ProductStandardConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The cached devices of the current home, and listeners for raw frames from devices on the LAN.
 */
public interface IThingDeviceListManager {
    /**
     * Returns null for an id that is not cached; the default methods below treat null as "not
     * found".
     */
    DeviceBean getDev(String devId);

    /** The product of the given product id, as the cached devices hold it; null when none has it. */
    ProductBean getProductBean(String productId);

    /** Puts the products of a home's data into the cache (by product id). */
    void addProductList(List<ProductBean> products);

    /** Puts the devices of a home's data into the cache (by device id), with their cached products. */
    void addDevList(List<DeviceRespBean> devices);

    /** The cloud record of a device as addDevList kept it (the same object); null when not kept. */
    DeviceRespBean getDevRespBean(String devId);

    /** Stores the product refs (by product id), also on the phone. */
    void putProductRefList(ArrayList<ProductRefBean> productRefs);

    /** The product refs stored on the phone. */
    List<ProductRefBean> getAllProductRefListFromLocal();

    ProductRefBean getProductRefBean(String productId);

    /** Stores the standard configs (by product id), also on the phone. */
    void putStandardProductConfig(ArrayList<ProductStandardConfig> configs);

    /** The standard configs stored on the phone. */
    List<ProductStandardConfig> getAllStandardProductConfigsFromLocal();

    ProductStandardConfig getStandardProductConfig(String productId);

    /** Stores a product's panel info (by its product id; devId may be null). */
    void putDeviceProductPanelInfoBean(String devId, ProductPanelInfoBean panelInfo);

    /**
     * Read by product id because puts store by product id, so all devices of one product share one
     * panel info.
     */
    ProductPanelInfoBean getDeviceProductPanelInfoBean(String productId);

    void clearAllDeviceProductPanelInfo();

    /** The devices' business properties. */
    IThingDeviceBizPropBeanListManager getThingDeviceBizPropBeanListManager();

    /** The value of a device's dp, by dp code; null when unknown. */
    Object getDp(String devId, String dpCode);

    /** The sub-device of a gateway with the given node id; null when there is none. */
    DeviceBean getSubDeviceBeanByNodeId(String gwId, String nodeId);

    /**
     * The listener is tied to one frame type, yet unregistering takes only the listener.
     */
    void registerDeviceHardwareResponseListener(int frameType, IDeviceHardwareResponseListener listener);

    void unRegisterDeviceHardwareResponseListener(IDeviceHardwareResponseListener listener);

    /**
     * Registers a listener for the device messages that parse into the given protocol bean (an
     * MQ_... class of com.calverex.smart.interior.device.confusebean).
     */
    <T> void registerDeviceMqttListener(Class<T> protocolClass, IDeviceMqttProtocolListener<T> listener);

    <T> void unRegisterDeviceMqttListener(Class<T> protocolClass, IDeviceMqttProtocolListener<T> listener);

    /** Told when a LAN gateway goes online or offline. */
    void registerThingHardwareOnlineStatusListener(IThingHardwareOnlineStatusListener listener);

    /** The data point schemas of the device by dp id (null for an unknown device). */
    default Map<String, SchemaBean> getSchema(String devId) {
        // An unknown id gives null rather than an empty map, so callers must check before
        // iterating.
        DeviceBean device = getDev(devId);
        return device == null ? null : device.getSchemaMap();
    }

    /** The device as the device list holds it, in whatever home it is. */
    default void queryDev(String devId, IThingDataCallback<DeviceBean> callback) {
        // Passes home id 0; the list lookup ignores the home id, so 0 only reaches the device data
        // cache when the device is not listed.
        queryDev(0L, devId, callback);
    }

    /**
     * Sends a frame of the given type with the JSON payload to the device over the local network.
     * Without a local-network channel to the device the callback gets LAN_UNAVAILABLE.
     */
    default void lanControl(String devId, com.alibaba.fastjson.JSONObject json, int frameType, IResultCallback callback) {
        // Ignores the payload and frame type and reports LAN_UNAVAILABLE at once; with a null
        // callback the call does nothing.
        if (callback != null) {
            callback.onError("LAN_UNAVAILABLE", "no local connection to " + devId);
        }
    }

    /**
     * The device of the home as the device list holds it; a device not in the list yet (one just
     * paired) is the cloud's record, which the device data cache then holds.
     */
    default void queryDev(long homeId, String devId, IThingDataCallback<DeviceBean> callback) {
        // The callback must not be null, because every branch below calls it without a check.
        DeviceBean device = getDev(devId);
        // PluginManager.service can give null when no IThingDevicePlugin is registered, and the
        // check below then skips the fallback.
        com.calverex.smart.interior.api.IThingDevicePlugin plugin =
                com.calverex.sdk.core.PluginManager.service(com.calverex.smart.interior.api.IThingDevicePlugin.class);
        // A listed device is answered at once and never reaches the cache, even if the cloud holds
        // a newer record.
        if (device != null) {
            callback.onSuccess(device);
        } else if (plugin != null && plugin.newThingDeviceDataCacheManager() != null) {
            // The cache manager then answers the callback itself, either with the cloud's record
            // or with its own error.
            plugin.newThingDeviceDataCacheManager().getDevice(homeId, devId, callback);
        } else {
            // For example, devId "abc" through the one-argument queryDev gives the message "no
            // device abc in home 0".
            callback.onError("DEVICE_NOT_FOUND", "no device " + devId + " in home " + homeId);
        }
    }
}
