/*
 * It has a single abstract method, so a lambda can implement it, as IThingDevicePlugin does.
 */
package com.calverex.smart.interior.api;

/** The state of the link to the cloud (the device plugin's server connection). */
public interface IThingServer {
    boolean isServerConnect();
}
