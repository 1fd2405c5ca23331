package com.tuya.sdk.bluetooth;

import android.content.Context;

import com.tuya.sdk.sigmesh.bean.ControlMessage;
import com.tuya.sdk.sigmesh.bean.NetworkKey;
import com.tuya.sdk.sigmesh.bean.ProvisionedBaseMeshNode;

/**
 * The keys and link state of one mesh connection, as the senders use it: the network layer of
 * {@link MeshParams}, the transport calls and the proxy filter address.
 */
public class CipherParams extends MeshParams implements MeshTransportApi, ProxyFilterTransport {
    public final Context context;
    private byte[] filterAddress;

    public CipherParams(Context context) {
        this.context = context;
    }

    @Override
    public void init(NetworkKey networkKey, ProvisionedBaseMeshNode node, byte[] ivIndex, byte[] appKey) {
        // init only forwards to start, so both set up the same network key, node, IV index and app
        // key.
        start(networkKey, node, ivIndex, appKey);
    }

    @Override
    public ControlMessage buildSegmentAck(ControlMessage received) {
        // These are the Segment Acknowledgment parameters. First come OBO bit 0 and the top 7 bits
        // of the 13-bit SeqZero, then its low 6 bits shifted past 2 zero RFU bits, then BlockAck
        // big-endian. For example, SeqZero 0x1234 gives 0x48, 0xD0.
        byte[] params = {(byte) ((received.seqZero >> 6) & 0x7F), (byte) ((received.seqZero & 0x3F) << 2),
                (byte) (received.blockAck >> 24), (byte) (received.blockAck >> 16),
                (byte) (received.blockAck >> 8), (byte) received.blockAck};
        // Opcode 0x00 is the Segment Acknowledgment control message.
        ControlMessage ack = new ControlMessage(0x00, params);
        ack.dst = received.src;
        // Without a provisioned node, the ack has no source address.
        ack.src = provisionedNode == null ? null : provisionedNode.getProvisionerAddress();
        return ack;
    }

    @Override
    public void setFilterAddress(byte[] address) {
        this.filterAddress = address;
    }

    @Override
    public byte[] getFilterAddress() {
        return filterAddress;
    }
}
