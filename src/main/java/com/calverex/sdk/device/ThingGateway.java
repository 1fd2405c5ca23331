/*
 * Answers a gateway's sub-device list from the local device list cache, without a cloud round
 * trip.
 */
package com.calverex.sdk.device;

import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingGateway;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * A gateway as ThingHomeSdk.newGatewayInstance hands it out: its sub-devices are the cached
 * devices whose parent (or mesh) is the gateway.
 */
public class ThingGateway implements IThingGateway {

    private final String gwId;

    public ThingGateway(String gwId) {
        this.gwId = gwId;
    }

    @Override
    public void getSubDevList(IThingDataCallback<List<DeviceBean>> callback) {
        // With no callback there is nobody to answer, so the cache is not even read.
        if (callback == null) {
            return;
        }
        // A gateway missing from the cache is an error; a cached gateway always gets whatever
        // getSubDevList returns for it.
        if (DevListCache.getInstance().getDev(gwId) == null) {
            callback.onError("DEVICE_NOT_EXIST", "No such gateway: " + gwId);
            return;
        }
        callback.onSuccess(DevListCache.getInstance().getSubDevList(gwId));
    }
}
