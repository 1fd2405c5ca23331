/*
 * Rebuilds one multi-frame beacon announcement. The first byte of each frame holds the piece index
 * in its high nibble and the piece count in its low nibble. addFrame stores the rest of the frame
 * by index, isComplete reports when every slot is filled, and getData joins the pieces. The frame
 * methods use the object's lock.
 */
package com.tuya.sdk.bluetooth;

import java.io.ByteArrayOutputStream;

/**
 * The pieces (command 1 frames, see {@link BeaconParser}) of one beacon's multi-packet
 * announcement, kept by piece index until all have arrived. A piece from a newer sn starts over.
 */
public class BeaconDataAccumulator {

    private byte[][] pieces;
    private int received;
    private long sn = -1;
    private String mac;
    private int version;

    public synchronized void addFrame(BeaconRecvData frame) {
        byte[] raw = frame.getRaw();
        if (raw == null || raw.length < 1) {
            return;
        }
        // Header 0x13 means piece 1 of 3, and the bytes after the header fill slot 1.
        int index = (raw[0] & 0xff) >> 4;
        int count = raw[0] & 0x0f;
        // A count of 0 or an index past the end cannot be placed, so the frame is dropped.
        if (count == 0 || index >= count) {
            return;
        }
        // A different sn or a different count discards what was collected and starts a new set.
        if (pieces == null || frame.getSn() != sn || pieces.length != count) {
            pieces = new byte[count][];
            received = 0;
            sn = frame.getSn();
        }
        mac = frame.getMac();
        version = frame.getVersion();
        // A repeated piece is ignored, so received counts distinct slots and equals the count only
        // once every piece has arrived.
        if (pieces[index] == null) {
            byte[] piece = new byte[raw.length - 1];
            System.arraycopy(raw, 1, piece, 0, piece.length);
            pieces[index] = piece;
            received++;
        }
    }

    public synchronized boolean isComplete() {
        return pieces != null && received == pieces.length;
    }

    /** The pieces joined in index order (those arrived so far). */
    public synchronized byte[] getData() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (pieces != null) {
            for (byte[] piece : pieces) {
                if (piece != null) {
                    out.write(piece, 0, piece.length);
                }
            }
        }
        return out.toByteArray();
    }

    public String getMac() {
        return mac;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return "BeaconDataAccumulator{mac='" + mac + "', sn=" + sn + ", received=" + received
                + "/" + (pieces == null ? 0 : pieces.length) + '}';
    }
}
