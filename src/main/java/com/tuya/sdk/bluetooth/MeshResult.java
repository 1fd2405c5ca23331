/*
 * A mesh subtype of DataChannelResult that adds nothing; the supported flag, data and sequence go
 * straight to the parent.
 */
package com.tuya.sdk.bluetooth;

/** The result of one v4 data channel session, as the channel helper hands it to the delegate. */
public class MeshResult extends DataChannelResult {

    public MeshResult(boolean supported, byte[] data, int sequence) {
        super(supported, data, sequence);
    }
}
