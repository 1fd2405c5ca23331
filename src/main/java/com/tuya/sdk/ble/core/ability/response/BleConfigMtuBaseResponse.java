/*
 * Response callback that pairs a result code with an Integer value.
 */
package com.tuya.sdk.ble.core.ability.response;

public interface BleConfigMtuBaseResponse extends BleTBaseResponse<Integer> {
}
