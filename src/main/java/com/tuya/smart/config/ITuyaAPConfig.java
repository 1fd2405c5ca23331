package com.tuya.smart.config;

import android.content.Context;

import com.tuya.smart.interior.hardware.IDeviceActivatorConfigListener;
import com.calverex.smart.interior.hardware.IDeviceHardwareConfigListener;

/**
 * ap config
 */

public interface ITuyaAPConfig {

    /**
     *  tap startConfig to config device's wifi by ap mode.
     * @param context Activity or Application context.
     * @param ssid Ssid of the wifi that device will be connected.
     * @param pwd  Password of the wifi.
     * @param schema  A json string.
     * @param iDeviceHardwareConfigListener  callback for config result.
     */
    void startConfig(Context context, String ssid, String pwd, String schema, IDeviceHardwareConfigListener iDeviceHardwareConfigListener);
    /**
     * activator <p>
     * {@link IDeviceActivatorConfigListener iDeviceActivatorConfigListener}
     */
    void startConfig(Context context, String ssid, String pwd, String schema, IDeviceHardwareConfigListener iDeviceHardwareConfigListener, IDeviceActivatorConfigListener iDeviceActivatorConfigListener);
    /**
     * Overload with no listener, so results are not delivered to the caller through it.
     */
    void startConfig(Context context, String ssid, String pwd, String schema);
    /**
     *
     * Use {@link #startConfig(Context, String, String, String, IDeviceHardwareConfigListener)}
     *
     * @param ssid Wifi ssid.
     * @param pwd  Wifi password
     */
    @Deprecated
    void startConfig(String ssid, String pwd, String schema);

    /**
     * Stop config in or out of wifi pairing mode .
     */
    void stopConfig();

    /**
     * Takes the gateway id of the device the update refers to.
     */
    void ackUpdate(String gwId);
}
