/*
 * Response callback pairing a result code with an Integer value.
 */
package com.tuya.sdk.ble.core.ability.response;

public interface BleGetRssiBaseResponse extends BleTBaseResponse<Integer> {
}
