/*
 * Creates an IHardwareQuery from a filled ThingQueryInfoBuilder. The caller then runs query() on
 * the result.
 */
package com.calverex.smart.interior.hardware;

import com.calverex.smart.interior.hardware.builder.ThingQueryInfoBuilder;

/**
 * Makes LAN queries of a frame type.
 */
public interface IFrameTypeQueryManager {
    IHardwareQuery newHardwareQueryInstance(ThingQueryInfoBuilder builder);
}
