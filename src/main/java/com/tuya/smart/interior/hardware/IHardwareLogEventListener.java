/*
 * Log listener that also receives per-device hardware log lines with type, direction and status
 * codes.
 */
package com.tuya.smart.interior.hardware;

public interface IHardwareLogEventListener extends ILogEventListener {

    void hardwareLogCallback(int logType, String devId, String log, int direction, int status);
}
