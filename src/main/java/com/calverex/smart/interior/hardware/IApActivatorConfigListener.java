package com.calverex.smart.interior.hardware;

/**
 * Hears how an optimized AP pairing goes (IThingOptimizedApConfig.startConfig).
 */
public interface IApActivatorConfigListener {
}
