/*
 * Starts the home SDK and fills PluginManager with one implementation per service interface.
 * ThingSmartSdk gets the application first, then ThingSmartNetWork gets it with the app
 * credentials, then PluginManager is initialised. Every registerService call comes after
 * PluginManager.init. Each registration pairs an interface class with a newly built instance, and
 * callers later look the instance up by that interface.
 */
package com.calverex.sdk.home;

import android.app.Application;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.device.ThingDevicePlugin;
import com.calverex.sdk.user.ThingUserPlugin;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.android.user.api.IBaseUser;
import com.calverex.smart.home.sdk.api.IThingRequest;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.api.IThingHomePlugin;
import com.calverex.smart.interior.api.IThingUserListenerPlugin;
import com.calverex.smart.interior.api.IThingUserPlugin;

/**
 * Sets the home SDK up at the program's start: the SDK and its network layer get the application,
 * and the user module, the home module, the device module, the scene module and the cloud API caller are registered
 * in PluginManager, where ThingHomeSdk looks them up. The cloud address is the thing.cloud.url setting.
 */
public final class HomeSdkPlugins {

    /**
     * Private, so the class only offers the static init and is never instantiated.
     */
    private HomeSdkPlugins() {
    }

    /**
     * appId and appSecret go unchanged to ThingSmartNetWork.init, together with the fixed "1.0"
     * and a second fixed string argument; nothing here checks them or guards against a second
     * call.
     */
    public static void init(Application application, String appId, String appSecret) {
        ThingSmartSdk.init(application);
        ThingSmartNetWork.init(application, appId, appSecret, "1.0", "");
        PluginManager.init(application);

        // One ThingUserPlugin instance answers both IThingUserPlugin and IThingUserListenerPlugin,
        // so either lookup reaches the same object and its state; IBaseUser gets whatever
        // userManager(application) returns from that same instance.
        ThingUserPlugin userPlugin = new ThingUserPlugin();
        PluginManager.registerService(IThingUserPlugin.class, userPlugin);
        PluginManager.registerService(IThingUserListenerPlugin.class, userPlugin);
        PluginManager.registerService(IBaseUser.class, userPlugin.userManager(application));

        PluginManager.registerService(IThingHomePlugin.class, new ThingHomePlugin());
        PluginManager.registerService(IThingDevicePlugin.class, new ThingDevicePlugin());
        PluginManager.registerService(com.calverex.smart.interior.api.IThingGroupPlugin.class, new com.tuya.sdk.device.ThingGroupPlugin());
        PluginManager.registerService(IThingRequest.class, new ThingRequest());
        PluginManager.registerService(com.calverex.smart.interior.api.IThingBlePlugin.class, new com.tuya.sdk.bluetooth.ThingBlePlugin());
        PluginManager.registerService(com.calverex.smart.interior.api.IThingBlueMeshPlugin.class, new com.tuya.sdk.bluetooth.ThingBlueMeshPlugin());
        // Camera peer-to-peer and IPC services are registered under interfaces from the camera sdk
        // api package, not the interior api package used above.
        PluginManager.registerService(com.calverex.smart.android.camera.sdk.api.IThingP2pPlugin.class, new com.calverex.smart.p2p.impl.ThingP2PPlugin());
        PluginManager.registerService(com.calverex.smart.android.camera.sdk.api.IThingIPCPlugin.class, new com.calverex.smart.camera.middleware.ThingIPCPlugin());
        PluginManager.registerService(com.calverex.smart.interior.api.IThingDeviceActivatorPlugin.class, new com.calverex.sdk.config.ThingDeviceActivatorPlugin());
        PluginManager.registerService(com.calverex.smart.scene.api.IThingNewScenePlugin.class, new com.calverex.smart.scene.lib.ThingNewScenePlugin());
        PluginManager.registerService(com.calverex.smart.sdk.api.IThingMatterDevicePlugin.class, new com.calverex.sdk.matter.ThingMatterPlugin());
    }
}
