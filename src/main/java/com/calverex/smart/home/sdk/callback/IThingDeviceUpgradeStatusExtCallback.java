package com.calverex.smart.home.sdk.callback;

/**
 * Device upgrade status asynchronous callback
 */
public interface IThingDeviceUpgradeStatusExtCallback extends IThingDeviceUpgradeStatusCallback{

    /**
     * Upgrade status
     * @param devId the device Id
     * @param status the upgrade status
     */
    void onStatusChange(String devId,int status);

    /**
     * Takes the same device id and integer status arguments as onStatusChange.
     */
    void onStatusUpgrade(String devId,int status);
}
