/*
 * Supplies the IThingSmartQuicManager instance to callers.
 */
package com.calverex.smart.android.network.quic;

/**
 * The component that hands out the QUIC manager.
 */
public interface IThingQuicPlugin {
    IThingSmartQuicManager getThingSmartQuicManager();
}
