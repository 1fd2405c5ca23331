package com.tuya.sdk.bluetooth;

import com.tuya.sdk.ble.core.packet.bean.Ret;

/**
 * Offered each parsed device reply in turn; the first receiver that accepts it has handled it.
 */
public interface BleResponseReceiver {

    /** Handles the reply when it is meant for this receiver; false leaves it for the next one. */
    boolean accepts(Ret ret);
}
