/*
 * Declares one device channel. It is started and released, sends and reports device dps strings,
 * receives online changes with their link type, and returns a device's status.
 */
package com.calverex.sdk.yu.api;

import com.calverex.sdk.yu.api.bean.DeviceYuStatus;
import com.calverex.smart.sdk.api.IResultCallback;

public interface IYuChannel {
    void start();

    /**
     * The result of a send comes back through the callback rather than as a return value.
     */
    void send(String devId, String dps, IResultCallback resultCallback);

    void onlineStatusChanged(String devId, boolean isOnline, String linkType);

    void report(String devId, String dps);

    DeviceYuStatus getStatus(String devId);

    void release();
}
