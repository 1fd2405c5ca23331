/*
 * Holds one device's dp command in a batch. The fields are final and set only by the constructor,
 * and each entry carries its own callback, so results come back per device.
 */
package com.calverex.smart.sdk.bean;

import com.calverex.smart.sdk.api.IResultCallback;

/**
 * One entry of a batch of dp commands: the device, the dps as JSON text and the callback of
 * that command.
 */
public class BatchExecutionDps {
    private final String devId;
    private final String dps;
    private final IResultCallback callback;

    public BatchExecutionDps(String devId, String dps, IResultCallback callback) {
        this.devId = devId;
        this.dps = dps;
        this.callback = callback;
    }

    public String getDevId() {
        return devId;
    }

    public String getDps() {
        return dps;
    }

    public IResultCallback getCallback() {
        return callback;
    }
}
