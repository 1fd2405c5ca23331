package com.calverex.smart.interior.api;

/**
 * The hardware (LAN gateway) module. Its getters (getHardwareInstance, getHardwareBusinessInstance,
 * ...) return the hardware types of the home-sdk part and are declared with them.
 */
public interface IThingHardwarePlugin {
}
