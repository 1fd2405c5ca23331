/*
 * Answers camera-side device queries by delegating to the device list manager of the
 * IThingDevicePlugin service. Each method looks the plugin up through PluginManager on every call,
 * then forwards the device id and other arguments unchanged. When the plugin or its manager is
 * missing, the getters return null instead of throwing.
 */
package com.calverex.smart.camera.middleware;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDevice;
import com.calverex.smart.camera.utils.chaos.L;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingDeviceListManager;
import com.calverex.smart.sdk.bean.DeviceBean;

public final class ThingIPCDeviceImpl implements IThingIPCDevice {

    /**
     * 获取 DeviceBean 对象
     *
     * @param devId 设备 id
     * @return DeviceBean
     */
    @Override
    public DeviceBean getDeviceBean(String devId) {
        // getDeviceBean returns null without logging when the plugin is absent, unlike getDp and
        // getSubDeviceBeanByNodeId.
        IThingDevicePlugin thingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (thingDevicePlugin == null) {
            return null;
        }
        IThingDeviceListManager instance = thingDevicePlugin.getThingSmartDeviceInstance();
        return instance != null ? instance.getDev(devId) : null;
    }

    /**
     * 获取数据点对象
     *
     * @param devId  设备 id
     * @param dpCode 数据点 code
     * @return 数据点对象
     */
    @Override
    public Object getDp(String devId, String dpCode) {
        IThingDevicePlugin thingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (thingDevicePlugin == null) {
            L.e("ThingIPCDevice", "ThingDevicePlugin is null");
            return null;
        }
        IThingDeviceListManager instance = thingDevicePlugin.getThingSmartDeviceInstance();
        return instance != null ? instance.getDp(devId, dpCode) : null;
    }

    @Override
    public DeviceBean getSubDeviceBeanByNodeId(String devId, String nodeId) {
        IThingDevicePlugin thingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (thingDevicePlugin == null) {
            L.e("ThingIPCDevice", "ThingDevicePlugin is null");
            return null;
        }
        IThingDeviceListManager instance = thingDevicePlugin.getThingSmartDeviceInstance();
        return instance != null ? instance.getSubDeviceBeanByNodeId(devId, nodeId) : null;
    }

    /**
     * @param devId              设备 id
     * @param iThingDataCallback 回调
     */
    @Override
    public void queryDev(String devId, IThingDataCallback<DeviceBean> iThingDataCallback) {
        IThingDevicePlugin thingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (thingDevicePlugin != null) {
            // The result arrives asynchronously through iThingDataCallback; when the plugin is
            // missing only an error is logged and the callback is never called.
            thingDevicePlugin.getThingSmartDeviceInstance().queryDev(devId, iThingDataCallback);
        } else {
            L.e("ThingIPCDevice", "ThingDevicePlugin is null");
        }
    }

    /**
     * Holder idiom: the JVM creates INSTANCE when this nested class is first used.
     */
    public static final class InstanceHolder {
        public static final ThingIPCDeviceImpl INSTANCE = new ThingIPCDeviceImpl();
    }

    /** The one instance that the home proxy hands out. */
    public static final class Holder {
        /**
         * A separate object from InstanceHolder.INSTANCE; the class has no fields, so both behave
         * the same.
         */
        public static final ThingIPCDeviceImpl INSTANCE = new ThingIPCDeviceImpl();
    }
}
