/*
 * Callbacks a transport needs from the link's owner: one call per received segmented message, and
 * a transform applied to outgoing bytes.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.sdk.sigmesh.bean.ControlMessage;

/** Told of each segmented message the transport receives, to answer it with a segment ack. */
public interface SegmentAckListener {
    void onSegmentAck(ControlMessage controlMessage);

    /** Extra processing of outgoing data that the owner of the link applies. */
    byte[] encrypt(byte[] data);
}
