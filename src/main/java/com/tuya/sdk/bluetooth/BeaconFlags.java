/*
 * Source-retained int constants for an on state and an off state.
 */
package com.tuya.sdk.bluetooth;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BeaconFlags {
    int STATE_ON = 1;
    int STATE_OFF = 0;

}
