/*
 * Reassembles a report that arrives split over several packets and builds the answer to each
 * packet. parseSubcontract reads the 7-byte header, then appends the data to a buffer kept in
 * static maps keyed by the runtime subclass, so every instance of one reply type shares one
 * transfer in progress. getReplyFrameByte encodes the fields that the last parse left, so it
 * belongs after it.
 */
package com.tuya.sdk.ble.core.packet.bean;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * A device report that may come in several packets. Each packet body: version (1 byte), total
 * length (4, big-endian), packet number (2, from 0), then that packet's data. Packets are joined
 * per reply type until the total length has arrived. receiveStatus: 0 complete (result holds the
 * whole data), 1 receiving, 2 subpackage error (a packet out of order or too long), 3 unknown error.
 */
public abstract class AbsSubcontractReps extends Reps {
    /** The data of each reply type received so far, and the number of packets joined. */
    private static final Map<Class<?>, ByteArrayOutputStream> RECEIVING = new HashMap<>();
    /**
     * Both maps are guarded by the lock on RECEIVING; a class has an entry only from its packet 0
     * until that transfer completes or fails.
     */
    private static final Map<Class<?>, Integer> NEXT_PACKET = new HashMap<>();

    public int version;
    public int totalLength;
    public int packetNo;
    public int receivedLength;
    /**
     * Starts at 3, so an instance never parsed reports the unknown error.
     */
    public int receiveStatus = 3;
    public byte[] result;

    /** Reads one packet body and joins it to the packets before it. */
    public void parseSubcontract(byte[] body) {
        // Under 7 bytes cannot hold the version, total length and packet number.
        if (body == null || body.length < 7) {
            receiveStatus = 3;
            success = false;
            return;
        }
        ByteBuffer buffer = ByteBuffer.wrap(body);
        version = buffer.get() & 0xff;
        totalLength = buffer.getInt();
        packetNo = buffer.getShort() & 0xffff;
        byte[] data = new byte[buffer.remaining()];
        buffer.get(data);
        synchronized (RECEIVING) {
            // Packet 0 always starts over and drops any earlier partial data of this type, so a
            // repeated first packet restarts the transfer.
            if (packetNo == 0) {
                RECEIVING.put(getClass(), new ByteArrayOutputStream());
                NEXT_PACKET.put(getClass(), 0);
            }
            ByteArrayOutputStream joined = RECEIVING.get(getClass());
            Integer next = NEXT_PACKET.get(getClass());
            // A packet with no transfer open, or not the next expected number (e.g. 2 right after
            // 0), discards the transfer.
            if (joined == null || next == null || packetNo != next) {
                forget();
                receiveStatus = 2;
                success = true;
                return;
            }
            joined.write(data, 0, data.length);
            NEXT_PACKET.put(getClass(), packetNo + 1);
            receivedLength = joined.size();
            // E.g. totalLength 10: packet 0 with 6 bytes gives 6 and status 1; packet 1 with 4
            // bytes gives 10, status 0, and result holds all 10.
            if (receivedLength == totalLength) {
                result = joined.toByteArray();
                forget();
                receiveStatus = 0;
            } else if (receivedLength > totalLength) {
                forget();
                receiveStatus = 2;
            } else {
                receiveStatus = 1;
            }
        }
        success = true;
    }

    private void forget() {
        RECEIVING.remove(getClass());
        NEXT_PACKET.remove(getClass());
    }

    /**
     * The 13-byte answer to one packet: version (1), receive status (1), packet number (2), total
     * length (4), length received so far (4), reserved (1).
     */
    public byte[] getReplyFrameByte() {
        return ByteBuffer.allocate(13)
                .put((byte) version)
                .put((byte) receiveStatus)
                .putShort((short) packetNo)
                .putInt(totalLength)
                .putInt(receivedLength)
                .put((byte) 0)
                .array();
    }
}
