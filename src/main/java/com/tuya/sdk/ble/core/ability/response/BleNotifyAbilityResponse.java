package com.tuya.sdk.ble.core.ability.response;

import java.util.UUID;

/**
 * Notify listener; onResponse carries the subscribe result and onNotify carries each later
 * notification for the given device.
 */
public interface BleNotifyAbilityResponse extends BleBaseResponse {
    /**
     * get data by notification
     *
     * @param serviceUUID        the service UUID
     * @param characteristicUUID the characteristic UUID
     * @param rawData            the original data
     */
    void onNotify(String devId, UUID serviceUUID, UUID characteristicUUID, byte[] rawData);
}
