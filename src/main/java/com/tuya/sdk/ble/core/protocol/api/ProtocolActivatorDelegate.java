/*
 * Both steps answer through an ActionResponse rather than a return value. activatorToCloud takes
 * the DeviceInfoRsp the device reported, and its result carries the same key fields as
 * AuthKeyParam.
 */
package com.tuya.sdk.ble.core.protocol.api;

import com.calverex.sdk.ble.core.protocol.api.ProtocolRequestDelegate;
import com.tuya.sdk.ble.core.protocol.entity.ActivatorResultParam;
import com.tuya.sdk.ble.core.protocol.entity.AuthKeyParam;
import com.tuya.sdk.ble.core.protocol.entity.DeviceInfoRsp;

/** A connect that pairs the device: the controller gets the auth key and activates it in the cloud. */
public interface ProtocolActivatorDelegate extends ProtocolRequestDelegate {
    void requestAuthKey(ActionResponse<AuthKeyParam> authKeyCallback);

    void activatorToCloud(DeviceInfoRsp deviceInfo, ActionResponse<ActivatorResultParam> respCallback);
}
