/*
 * Public entry point that passes the protocol version to BleProtocolFactory and returns the flow
 * it creates.
 */
package com.tuya.sdk.ble.core.open;

import com.tuya.sdk.ble.core.protocol.ITuyaBleFlow;
import com.tuya.sdk.bluetooth.BleProtocolFactory;

public class TuyaBleProtocol {

    public static ITuyaBleFlow newBleProtocolInstance(int protocolVersion) {
        return BleProtocolFactory.createBleFlow(protocolVersion);
    }

}
