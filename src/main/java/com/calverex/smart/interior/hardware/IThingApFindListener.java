package com.calverex.smart.interior.hardware;

/**
 * Hears of the devices in AP mode that a search finds (IThingOptimizedApConfig.findDevice).
 */
public interface IThingApFindListener {
}
