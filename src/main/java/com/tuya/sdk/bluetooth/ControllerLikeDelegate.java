package com.tuya.sdk.bluetooth;

/**
 * Marks a protocol delegate that is started, stopped and configured like a controller
 * (setControllerBean, stopActivator) instead of through stopConfig.
 */
public interface ControllerLikeDelegate {
}
