/*
 * Config manager built on BaseConfigManager that supplies a HardwareConfig tied to itself.
 */
package com.tuya.sdk.hardware;

import android.content.Context;

import com.tuya.smart.home.sdk.api.config.IConfig;

public class LocalConfigManager extends BaseConfigManager {

    public LocalConfigManager(Context context) {
        super(context);
    }

    @Override
    public IConfig getConfig() {
        // A new instance is made on every call; nothing is cached.
        return new HardwareConfig(this);
    }
}
