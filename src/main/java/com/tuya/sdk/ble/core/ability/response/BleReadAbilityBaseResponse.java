/*
 * Response callback pairing a result code with a raw byte array.
 */
package com.tuya.sdk.ble.core.ability.response;

public interface BleReadAbilityBaseResponse extends BleTBaseResponse<byte[]> {
}
