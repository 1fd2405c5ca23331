package com.calverex.smart.interior.hardware;

/**
 * Hears how a device pairing through the hardware (AP, EZ) goes (IThingAPConfig.startConfig).
 */
public interface IDeviceHardwareConfigListener {
}
