/*
 * Contract for a cancellable BLE command that reports readiness and can be executed.
 */
package com.tuya.sdk.bluetooth;

public interface BleCommand {

    boolean isCancelled();

    void cancel();

    void execute();

    boolean isReady();

}
