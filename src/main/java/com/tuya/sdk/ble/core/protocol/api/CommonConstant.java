/*
 * Holds one shared string constant that marks the broadcast node.
 */
package com.tuya.sdk.ble.core.protocol.api;

public class CommonConstant {
    public static final String BROADCAST_NODE = "ffff";
}
