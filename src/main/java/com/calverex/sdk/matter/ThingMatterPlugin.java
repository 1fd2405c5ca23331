/*
 * Exposes the Matter device plugin, handing out the fabric manager, connect manager, device cache
 * and new activator, device, model and multi-fabric device objects. `init(Application)` hooks user
 * events: logout and account cancellation both run `onDestroy`, which tears down fabric info, NSD
 * resolution and chip device controllers. It then initializes the connect manager. The no-argument
 * `init` only initializes the connect manager.
 */
package com.calverex.sdk.matter;

import android.app.Application;

import com.calverex.sdk.core.AbstractComponentService;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.matter.activator.IMatterActivator;
import com.calverex.sdk.matter.api.IMatterModel;
import com.calverex.sdk.matter.discover.nsd.NsdResolver;
import com.calverex.sdk.matter.presenter.ThingMatterDeviceActivator;
import com.calverex.sdk.matter.presenter.ThingMatterDeviceConnectManager;
import com.calverex.sdk.matter.presenter.ThingMatterMultipleFabricDevice;
import com.calverex.sdk.matterlib.ChipDeviceControllerManager;
import com.calverex.sdk.matterlib.FabricInfoManager;
import com.calverex.sdk.matterlib.MatterCertBusiness;
import com.calverex.sdk.matterlib.MatterDeviceCache;
import com.calverex.sdk.matterlib.MatterDevice;
import com.calverex.smart.components.annotation.ThingComponentsService;
import com.calverex.smart.interior.api.IThingUserListenerPlugin;
import com.calverex.smart.interior.callback.ICancelAccountListener;
import com.calverex.smart.interior.callback.ILoginSuccessListener;
import com.calverex.smart.interior.callback.ILogoutSuccessListener;
import com.calverex.smart.sdk.api.IThingMatterDevice;
import com.calverex.smart.sdk.api.IThingMatterDeviceCacheManager;
import com.calverex.smart.sdk.api.IThingMatterDeviceConnectManager;
import com.calverex.smart.sdk.api.IThingMatterDevicePlugin;
import com.calverex.smart.sdk.api.IThingMatterFabricManager;
import com.calverex.smart.sdk.api.IThingMatterMultipleFabricDevice;

/**
 * The annotation registers this class as the component service for `IThingMatterDevicePlugin`.
 */
@ThingComponentsService(IThingMatterDevicePlugin.class)
public class ThingMatterPlugin extends AbstractComponentService implements IThingMatterDevicePlugin {

    @Override
    public IThingMatterFabricManager getFabricManager() {
        return FabricInfoManager.getInstance();
    }

    @Override
    public IThingMatterDeviceConnectManager getMatterConnectManager() {
        return ThingMatterDeviceConnectManager.INSTANCE;
    }

    @Override
    public IMatterActivator getMatterDevActivatorInstance() {
        // Unlike the other getters, each call builds a fresh activator, so no activator state
        // carries over between calls.
        return new ThingMatterDeviceActivator();
    }

    @Override
    public IThingMatterDeviceCacheManager getMatterDevCacheManager() {
        return MatterDeviceCache.getInstance();
    }

    @Override
    public void init() {
        ThingMatterDeviceConnectManager.INSTANCE.init();
    }

    @Override
    public IThingMatterDevice newMatterDeviceInstance(String str) {
        // The string argument is passed unchanged to the `MatterDevice` constructor, and a new
        // device object is built on every call.
        return new MatterDevice(str);
    }

    @Override
    public IMatterModel newMatterModel() {
        return new MatterCertBusiness();
    }

    @Override
    public IThingMatterMultipleFabricDevice newMatterMultipleFabricDeviceInstance(String str) {
        return new ThingMatterMultipleFabricDevice(str);
    }

    @Override
    public void onDestroy() {
        // Fabric info is released first, then NSD resolution is stopped, and finally all chip
        // device controllers are cleared.
        FabricInfoManager.getInstance().release();
        NsdResolver.getInstance().destroy();
        ChipDeviceControllerManager.getInstance().clearControllers();
    }

    @Override
    public void setDeviceControllerInitCallback(IThingMatterDevicePlugin.DeviceControllerInitCallback deviceControllerInitCallback) {
        // The callback is stored on the fabric manager singleton, not on this plugin.
        FabricInfoManager.getInstance().setDeviceControllerInitCallback(deviceControllerInitCallback);
    }

    @Override
    public void init(Application application) {
        IThingUserListenerPlugin userListenerPlugin = PluginManager.service(IThingUserListenerPlugin.class);
        // When no user listener plugin is available, the method returns here, so neither the
        // listeners nor the connect manager initialization below happen.
        if (null == userListenerPlugin)
            return;
        userListenerPlugin.registerLogoutListener(new ILogoutSuccessListener() {
            @Override
            public void logoutSuccess() {
                onDestroy();
            }
        });
        // Login success is registered but does nothing, so resources torn down at logout are not
        // rebuilt here.
        userListenerPlugin.registerLoginSuccessListener(new ILoginSuccessListener() {
            @Override
            public void loginSuccess() {

            }
        });
        userListenerPlugin.registerCancelAccountListener(new ICancelAccountListener() {
            @Override
            public void onCancelAccountSuccess() {
                onDestroy();
            }
        });
        // This is the same connect manager initialization as the no-argument `init`, reached only
        // after the listeners are registered.
        ThingMatterDeviceConnectManager.INSTANCE.init();
    }

    /**
     * The plugin declares no component dependencies.
     */
    @Override
    public void dependencies() {

    }
}
