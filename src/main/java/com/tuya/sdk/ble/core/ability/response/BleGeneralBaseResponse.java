/*
 * Response callback that pairs a result code with a Bundle payload.
 */
package com.tuya.sdk.ble.core.ability.response;

import android.os.Bundle;

public interface BleGeneralBaseResponse extends BleTBaseResponse<Bundle> {
}
