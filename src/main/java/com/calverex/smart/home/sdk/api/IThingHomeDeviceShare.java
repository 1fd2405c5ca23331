package com.calverex.smart.home.sdk.api;

import com.calverex.smart.sdk.api.IResultCallback;

/** Sharing single devices with other accounts. */
public interface IThingHomeDeviceShare {
    /** Removes a device that another account shared with this one. */
    void removeReceivedDevShare(String devId, IResultCallback callback);

    /** Stops sharing the device with the member. */
    void disableDevShare(String devId, long memberId, IResultCallback callback);
}
