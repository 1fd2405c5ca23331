package com.tuya.smart.interior.hardware;

/**
 * Base of the hardware log listeners (IHardwareLogEventListener adds the detailed hook).
 */
public interface ILogEventListener {
}
