package com.tuya.smart.config;

import android.content.Context;

import com.tuya.smart.interior.hardware.IDeviceHardwareResultListener;

/**
 * ap config
 */
public interface ITuyaAPDirectlyConfig {

    /**
     *  tap startConfig to config device's wifi by ap mode.
     * @param context Activity or Application context.
     * @param schema  A json string containing "localKey".
     * @param iDeviceHardwareResultListener  callback for config result.
     */
    void startConfig(Context context, String schema, IDeviceHardwareResultListener iDeviceHardwareResultListener);


    /**
     * Stop config in or out of wifi pairing mode .
     */
    void stopConfig();

}
