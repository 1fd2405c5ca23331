/*
 * Static entry point that looks up camera and P2P plugin services through PluginManager and
 * returns the objects they provide. Each camera getter fetches IThingIPCPlugin again on every call
 * and stores it in the shared static thingCamera before using it. The P2P getters fetch
 * IThingP2pPlugin into a local variable instead. When a plugin lookup returns null, each getter
 * returns null rather than throwing, so callers must null-check every result.
 */
package com.calverex.smart.android.camera.sdk;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCloud;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDoorbell;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDpHelper;
import com.calverex.smart.android.camera.sdk.api.IThingIPCHomeProxy;
import com.calverex.smart.android.camera.sdk.api.IThingIPCMsg;
import com.calverex.smart.android.camera.sdk.api.IThingIPCPTZ;
import com.calverex.smart.android.camera.sdk.api.IThingIPCPlugin;
import com.calverex.smart.android.camera.sdk.api.IThingIPCTool;
import com.calverex.smart.android.camera.sdk.api.IThingP2pPlugin;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.p2p.api.IThingP2P;
import com.calverex.smart.p2p.toolkit.api.IBuilder;

public  class ThingIPCSdk {


    private static IThingDevicePlugin mDeviceService;

    /**
     * Reassigned by every camera getter just before use, so it holds whatever the most recent
     * lookup returned, possibly null.
     */
    private static IThingIPCPlugin thingCamera;

    private static IThingIPCHomeProxy homeProxy;

    public static IThingIPCCore getCameraInstance() {
        thingCamera = PluginManager.service(IThingIPCPlugin.class);
        return thingCamera == null ? null : thingCamera.getIPCInstance();
    }

    public static IThingIPCDoorbell getDoorbell() {
        thingCamera = PluginManager.service(IThingIPCPlugin.class);
        return thingCamera == null ? null : thingCamera.getIPCDoorbellInstance();
    }

    public static IThingIPCCloud getCloud() {
        thingCamera = PluginManager.service(IThingIPCPlugin.class);
        return thingCamera == null ? null : thingCamera.getIPCCloudInstance();
    }

    public static IThingIPCMsg getMessage() {
        thingCamera = PluginManager.service(IThingIPCPlugin.class);
        return thingCamera == null ? null : thingCamera.getIPCMsg();
    }

    /**
     * Looks up the P2P plugin rather than the camera plugin and keeps it in a local, so
     * thingCamera is left untouched.
     */
    public static IThingP2P getP2P() {
        IThingP2pPlugin p2pPlugin = PluginManager.service(IThingP2pPlugin.class);
        return p2pPlugin == null ? null : p2pPlugin.getP2P();
    }

    public static IBuilder P2PBuilder() {
        IThingP2pPlugin p2pPlugin = PluginManager.service(IThingP2pPlugin.class);
        return p2pPlugin == null ? null : p2pPlugin.getP2PBuilder();
    }

    public static IThingIPCTool getTool() {
        thingCamera = PluginManager.service(IThingIPCPlugin.class);
        return thingCamera == null ? null : thingCamera.getIPCTool();
    }

    public static IThingIPCHomeProxy getHomeProxy() {
        thingCamera = PluginManager.service(IThingIPCPlugin.class);
        return thingCamera == null ? null : thingCamera.getIPCHomeProxy();
    }

    /**
     * Passes devId straight to the plugin's getPTZInstance. If the plugin lookup gives null, devId
     * is never used and null is returned.
     */
    public static IThingIPCPTZ getPTZInstance(String devId) {
        thingCamera = PluginManager.service(IThingIPCPlugin.class);
        return thingCamera == null ? null : thingCamera.getPTZInstance(devId);
    }

    public static IThingIPCDpHelper createIPCDpHelper(String devId) {
        thingCamera = PluginManager.service(IThingIPCPlugin.class);
        return thingCamera == null ? null : thingCamera.createIPCDpHelper(devId);
    }
}
