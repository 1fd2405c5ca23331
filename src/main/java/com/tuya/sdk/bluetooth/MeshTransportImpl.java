/*
 * Reads network PDUs notified by the node and keeps track of which segments of the current
 * segmented message have arrived. Decryption and field parsing come from the inherited
 * parseNetworkPdu. This class reads the segmentation header of the transport PDU, builds a running
 * block-ack bitmap per SeqZero and reports each segment to the listener.
 */
package com.tuya.sdk.bluetooth;

import android.content.Context;

import com.tuya.sdk.sigmesh.bean.ControlMessage;

/**
 * The transport of a mesh link that also reads what the node notifies: each received network PDU
 * is decrypted, and a segmented one is handed to the segment ack listener with the segments seen
 * so far.
 */
public class MeshTransportImpl extends CipherParams {
    private SegmentAckListener segmentAckListener;
    private int lastSeqZero = -1;
    private int blockAck;

    public MeshTransportImpl(Context context) {
        super(context);
    }

    public void setSegmentAckListener(SegmentAckListener segmentAckListener) {
        this.segmentAckListener = segmentAckListener;
    }

    /** A network PDU (proxy header removed) from the node; returns its fields, or null. */
    public NetworkPdu onNetworkPdu(byte[] pdu) {
        NetworkPdu decoded = parseNetworkPdu(pdu);
        // Unsegmented PDUs (top bit of the first byte clear) and PDUs too short for a segment
        // header are returned untouched.
        if (decoded == null || decoded.transportPdu.length < 4 || (decoded.transportPdu[0] & 0x80) == 0) {
            return decoded;
        }
        byte[] t = decoded.transportPdu;
        // SeqZero is 13 bits spread over bytes 1–2, and SegO is 5 bits spread over bytes 2–3. For
        // example, t[2]=0x05 and t[3]=0x40 give segO (1<<3)|2 = 10.
        int seqZero = ((t[1] & 0x7F) << 6) | ((t[2] & 0xFC) >> 2);
        int segO = ((t[2] & 0x03) << 3) | ((t[3] & 0xE0) >> 5);
        // A new SeqZero starts a new message and clears the bitmap, so only one message is tracked
        // at a time.
        if (seqZero != lastSeqZero) {
            lastSeqZero = seqZero;
            blockAck = 0;
        }
        // Sets bit segO to mark that segment as received.
        blockAck |= 1 << segO;
        if (segmentAckListener != null) {
            // The opcode slot carries the first byte without its SEG bit.
            ControlMessage received = new ControlMessage(t[0] & 0x7F, null);
            received.segmented = true;
            received.src = decoded.src;
            received.dst = decoded.dst;
            received.seqZero = seqZero;
            received.blockAck = blockAck;
            segmentAckListener.onSegmentAck(received);
        }
        return decoded;
    }
}
