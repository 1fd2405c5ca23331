/*
 * A single prepared LAN query; its result arrives only through the builder's callback.
 */
package com.calverex.smart.interior.hardware;

/**
 * One LAN query, built from a ThingQueryInfoBuilder; query() sends it and the reply goes to the
 * builder's result callback.
 */
public interface IHardwareQuery {
    void query();
}
