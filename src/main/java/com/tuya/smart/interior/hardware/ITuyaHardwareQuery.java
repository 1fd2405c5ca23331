/*
 * Handle for a hardware query that is started with query and ended with stop.
 */
package com.tuya.smart.interior.hardware;

public interface ITuyaHardwareQuery {
    void query();
    void stop();
}
