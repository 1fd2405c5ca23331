package com.tuya.sdk.bluetooth;

/** A receiver of device replies that also sends commands: the delegate hands it itself as the transport. */
public interface CommandSender extends BleResponseReceiver {

    void setTransport(AbsProtocolDelegate transport);
}
