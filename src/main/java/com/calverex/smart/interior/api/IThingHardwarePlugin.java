package com.calverex.smart.interior.api;

import com.calverex.smart.interior.hardware.IThingHardware;
import com.calverex.smart.interior.hardware.IThingHardwareBusiness;

/**
 * The hardware (LAN gateway) module. Its getters (getHardwareInstance, getHardwareBusinessInstance,
 * ...) return the home SDK's hardware types and are declared with them.
 */
public interface IThingHardwarePlugin {
    /** The LAN gateways and LAN control. */
    IThingHardware getHardwareInstance();

    /** LAN queries. */
    IThingHardwareBusiness getHardwareBusinessInstance();
}
