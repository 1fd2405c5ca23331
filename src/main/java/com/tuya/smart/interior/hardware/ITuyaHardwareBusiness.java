/*
 * Gives access to the manager that creates frame-type hardware queries.
 */
package com.tuya.smart.interior.hardware;

public interface ITuyaHardwareBusiness {
    ITuyaHardwareQueryManager getFrameTypeQueryManager();
}
