/*
 * Static facade with no state of its own, split into three kinds of getter. Most go through
 * plugin(), so a missing plugin fails at once with IllegalStateException. getRequestInstance
 * returns the registered plugin object itself. The feedback, message and timer getters return
 * class singletons and never touch PluginManager. Because lookups repeat on every call, the SDK
 * always hands out whatever is registered at the time of the call.
 */
package com.calverex.smart.home.sdk;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.home.ThingMessage;
import com.calverex.sdk.home.ThingTimer;
import com.calverex.sdk.feedback.ThingFeekback;
import com.calverex.smart.android.ble.IThingBleManager;
import com.calverex.smart.android.ble.IThingBleOperator;
import com.calverex.smart.android.device.api.IThingDeviceMultiControl;
import com.calverex.smart.home.sdk.api.IActivator;
import com.calverex.smart.home.sdk.api.IThingDeviceActivator;
import com.calverex.smart.home.sdk.api.IThingHome;
import com.calverex.smart.home.sdk.api.IThingHomeDataManager;
import com.calverex.smart.home.sdk.api.IThingHomeDeviceShare;
import com.calverex.smart.home.sdk.api.IThingHomeManager;
import com.calverex.smart.home.sdk.api.IThingHomeMember;
import com.calverex.smart.home.sdk.api.IThingRequest;
import com.calverex.smart.home.sdk.api.IThingRoom;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.interior.api.IThingDeviceActivatorPlugin;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.api.IThingHomePlugin;
import com.calverex.smart.interior.api.IThingUserPlugin;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.IThingFeekback;
import com.calverex.smart.sdk.api.IThingGateway;
import com.calverex.smart.sdk.api.IThingMessage;
import com.calverex.smart.sdk.api.IThingOta;
import com.calverex.smart.sdk.api.IThingTimer;
import com.calverex.smart.sdk.api.IThingUser;
import com.tuya.smart.android.blemesh.api.IMeshManager;

/**
 * The static entry of the home SDK. Every getter looks its plugin up in PluginManager on each call
 * and hands out what the plugin gives; when the plugin is not registered it throws
 * IllegalStateException naming the missing plugin (the program registers all of them at start).
 */
public final class ThingHomeSdk {

    /**
     * No instances: everything is reached statically.
     */
    private ThingHomeSdk() {
    }

    /**
     * Shared lookup for all plugin-backed getters; for example, a missing home plugin raises
     * "IThingHomePlugin is not registered in PluginManager".
     */
    private static <T> T plugin(Class<T> api) {
        T plugin = PluginManager.service(api);
        if (plugin == null) {
            throw new IllegalStateException(api.getSimpleName() + " is not registered in PluginManager");
        }
        return plugin;
    }

    public static IThingUser getUserInstance() {
        return plugin(IThingUserPlugin.class).getUserInstance();
    }

    public static IThingHomeManager getHomeManagerInstance() {
        return plugin(IThingHomePlugin.class).getHomeManagerInstance();
    }

    public static IThingHome newHomeInstance(long homeId) {
        // homeId passes through unchanged; whether each call yields a distinct object is up to the
        // plugin.
        return plugin(IThingHomePlugin.class).newHomeInstance(homeId);
    }

    public static IThingRoom newRoomInstance(long roomId) {
        return plugin(IThingHomePlugin.class).newRoomInstance(roomId);
    }

    public static IThingHomeMember getMemberInstance() {
        return plugin(IThingHomePlugin.class).getMemberInstance();
    }

    public static IThingHomeDeviceShare getDeviceShareInstance() {
        return plugin(IThingHomePlugin.class).getDeviceShareInstance();
    }

    public static IThingHomeDataManager getDataInstance() {
        return plugin(IThingHomePlugin.class).getDataInstance();
    }

    public static IThingDevice newDeviceInstance(String devId) {
        // devId is passed on as given, with no null or empty check here; the same holds for the
        // gateway and OTA getters.
        return plugin(IThingDevicePlugin.class).newDeviceInstance(devId);
    }

    public static IThingGateway newGatewayInstance(String devId) {
        return plugin(IThingDevicePlugin.class).newGatewayInstance(devId);
    }

    public static IThingOta newOTAInstance(String devId) {
        return plugin(IThingDevicePlugin.class).newOTAInstance(devId);
    }

    public static IThingDeviceMultiControl getDeviceMultiControlInstance() {
        return plugin(IThingDevicePlugin.class).getDeviceMultiControlInstance();
    }

    public static IThingBleManager getBleManager() {
        // All three BLE getters depend on IThingBlePlugin, so without it the mesh and operator
        // getters fail as well.
        return plugin(IThingBlePlugin.class).getThingBleManager();
    }

    public static IMeshManager getMeshInstance() {
        return plugin(IThingBlePlugin.class).getMeshInstance();
    }

    public static IThingBleOperator getBleOperator() {
        return plugin(IThingBlePlugin.class).getThingBleOperator();
    }

    public static IThingDeviceActivator getActivatorInstance() {
        // getActivatorInstance and getActivator share IThingDeviceActivatorPlugin but return
        // different APIs.
        return plugin(IThingDeviceActivatorPlugin.class).getActivatorInstance();
    }

    /** The activators of devices found over Bluetooth LE (single BLE, and BLE + Wi-Fi devices). */
    public static IActivator getActivator() {
        return plugin(IThingDeviceActivatorPlugin.class).getActivator();
    }

    /** The cloud API caller, registered in PluginManager under IThingRequest. */
    public static IThingRequest getRequestInstance() {
        // The plugin object is itself the API here, rather than a factory that hands one out.
        return plugin(IThingRequest.class);
    }

    /** The feedback module (the user's feedback threads and their messages). */
    public static IThingFeekback getThingFeekback() {
        // Bypasses PluginManager, so this getter and the two below never throw the missing-plugin
        // exception.
        return ThingFeekback.getInstance();
    }

    /** The message centre (alarm, home and notice messages; do-not-disturb of device alarms). */
    public static IThingMessage getMessageInstance() {
        return ThingMessage.getInstance();
    }

    /** The timers of devices. */
    public static IThingTimer getTimerInstance() {
        return ThingTimer.getInstance();
    }

    /**
     * Tears the SDK down (sign-out, leaving the app): every plugin that has been set up releases
     * its state (onDestroy) and is set up again on its next use.
     */
    public static void onDestroy() {
        PluginManager.destroyComponents();
    }
}
