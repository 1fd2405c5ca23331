/*
 * A one-method callback: protocol code calls getConnectParam on its starter whenever it needs the
 * ConnectParam.
 */
package com.calverex.sdk.ble.core.protocol.api;

import com.tuya.sdk.ble.core.protocol.entity.ConnectParam;

/** What a protocol connect asks of the controller that starts it: the device's connect parameters. */
public interface ProtocolRequestDelegate {
    ConnectParam getConnectParam();
}
