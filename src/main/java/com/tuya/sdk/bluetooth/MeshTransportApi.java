/*
 * Contract for the network and lower transport layer of a mesh link. init supplies the network
 * key, node, IV index and app key, and buildSegmentAck answers received segmented messages.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.sdk.sigmesh.bean.ControlMessage;
import com.tuya.sdk.sigmesh.bean.NetworkKey;
import com.tuya.sdk.sigmesh.bean.ProvisionedBaseMeshNode;

/** The network and lower transport layer of one mesh link. */
public interface MeshTransportApi {
    void init(NetworkKey networkKey, ProvisionedBaseMeshNode node, byte[] ivIndex, byte[] appKey);

    /** The Segment Acknowledgment (opcode 0x00) that answers a received segmented message. */
    ControlMessage buildSegmentAck(ControlMessage received);
}
