/*
 * Immutable pair of flags, online and ability provider, set once in the constructor and only read
 * afterwards.
 */
package com.calverex.sdk.yu.api.bean;

public class DeviceYuStatus {

    private boolean isOnline;

    private boolean isAbilityProvider;

    public DeviceYuStatus(boolean isOnline, boolean isAbilityProvider) {
        this.isOnline = isOnline;
        this.isAbilityProvider = isAbilityProvider;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public boolean isAbilityProvider() {
        return isAbilityProvider;
    }

}
