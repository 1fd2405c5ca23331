/*
 * Gives the IPC camera SDK access to device data, the home camera, devices, the user, the MQTT
 * channel, OTA and gateways. Device data comes from ThingIPCDeviceImpl's holder singleton. Every
 * other getter looks up its plugin through PluginManager on each call, and returns null when no
 * plugin comes back instead of failing.
 */
package com.calverex.smart.camera.middleware;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.camera.api.IThingHomeCamera;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDevice;
import com.calverex.smart.android.camera.sdk.api.IThingIPCHomeProxy;
import com.calverex.smart.android.camera.sdk.api.IThingIPCPlugin;
import com.calverex.smart.android.mqtt.IThingMqttChannel;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.api.IThingUserPlugin;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.IThingGateway;
import com.calverex.smart.sdk.api.IThingOta;
import com.calverex.smart.sdk.api.IThingUser;

public final class HomeProxyImpl implements IThingIPCHomeProxy {

    @Override
    public final IThingIPCDevice getDataInstance() {
        // Returns the same shared instance on every call; no lookup is involved.
        return ThingIPCDeviceImpl.Holder.INSTANCE;
    }

    @Override
    public final IThingHomeCamera getCameraInstance() {
        // The home camera is whatever the IPC plugin's getMqtt returns.
        IThingIPCPlugin plugin = PluginManager.service(IThingIPCPlugin.class);
        return plugin == null ? null : plugin.getMqtt();
    }

    @Override
    public final IThingDevice newDeviceInstance(String devId) {
        // Four methods go through the device plugin; the ones taking devId build a new object for
        // that device on each call.
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        return plugin == null ? null : plugin.newDeviceInstance(devId);
    }

    @Override
    public final IThingUser getUserInstance() {
        // Returns null when no user plugin is available.
        IThingUserPlugin plugin = PluginManager.service(IThingUserPlugin.class);
        return plugin == null ? null : plugin.getUserInstance();
    }

    @Override
    public final IThingMqttChannel getMqttChannelInstance() {
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        return plugin == null ? null : plugin.getMqttChannelInstance();
    }

    @Override
    public final IThingOta newOTAInstance(String devId) {
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        return plugin == null ? null : plugin.newOTAInstance(devId);
    }

    @Override
    public final IThingGateway newGatewayInstance(String devId) {
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        return plugin == null ? null : plugin.newGatewayInstance(devId);
    }
}
