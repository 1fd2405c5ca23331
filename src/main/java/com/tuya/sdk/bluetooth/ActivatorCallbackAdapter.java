/*
 * Base class whose device-info and auth-key handlers do nothing by default; subclasses override
 * the steps they need, and each instance creates its own DeviceHelper.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.sdk.ble.core.protocol.api.ActionResponse;
import com.tuya.sdk.ble.core.protocol.entity.AuthKeyParam;
import com.tuya.sdk.ble.core.protocol.entity.DeviceInfoRsp;

public class ActivatorCallbackAdapter {
    public DeviceHelper deviceHelper = new DeviceHelper();


    public void onDeviceInfoResponse(DeviceInfoRsp rsp, ActionResponse<String> proceed) {

    }

    public void onAuthKeyResponse(ActionResponse<AuthKeyParam> proceed) {

    }
}
