/*
 * Gives access to the query manager that builds LAN queries.
 */
package com.calverex.smart.interior.hardware;

/**
 * The hardware module's request side.
 */
public interface IThingHardwareBusiness {
    IFrameTypeQueryManager getFrameTypeQueryManager();
}
