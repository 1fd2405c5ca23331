/*
 * Declares no members of its own and only gives ProtocolRequestDelegate a separate type name.
 */
package com.calverex.sdk.ble.core.protocol.api;

public interface ProtocolSecurityUpdateDelegate extends ProtocolRequestDelegate {
}
