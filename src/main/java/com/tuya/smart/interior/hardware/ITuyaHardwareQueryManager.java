/*
 * Factory that turns a filled TuyaQueryInfoBuilder into a hardware query that can be run.
 */
package com.tuya.smart.interior.hardware;

import com.tuya.smart.interior.hardware.builder.TuyaQueryInfoBuilder;

public interface ITuyaHardwareQueryManager {
    ITuyaHardwareQuery newHardwareQueryInstance(TuyaQueryInfoBuilder queryInfo);
}
