/*
 * Finds the SDK's beacon frame in a raw BLE scan record and splits it into version, command, sn
 * and MAC, leaving the command's own bytes as raw. parseRecvData walks the record's advertising
 * structures and hands the first matching service-data structure to parseFrame. buildScanDevBean
 * is a separate step: it takes an announcement whose pieces a BeaconDataAccumulator has already
 * joined and turns it into a scan bean.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.sdk.ble.core.bean.BLEScanDevBean;

/**
 * Beacon frames in scan records, for the config scanner's beacon scan. A frame is the service
 * data (AD type 0x16) of the SDK's 16-bit service 0xFD50:
 * <pre>
 *   [0]      version (high 4 bits) | command (low 4 bits)
 *   [1..4]   sn, big-endian
 *   [5..10]  the beacon's own MAC
 *   [11..]   raw data of the command
 * </pre>
 * Command 1 is one piece of a multi-packet announcement: raw[0] is the piece index (high 4 bits)
 * and the piece count (low 4 bits), the rest its data ({@link BeaconDataAccumulator} joins them).
 * Command 5 carries the device type as a little-endian unsigned short at the start of raw.
 */
public final class BeaconParser {

    static final int SERVICE_UUID16 = 0xFD50;
    /**
     * The frame bytes that come before raw: one head byte, four sn bytes and six MAC bytes.
     */
    static final int HEADER_LENGTH = 11;

    private BeaconParser() {
    }

    /** The frame of this record, or null when it has none. */
    public static BeaconRecvData parseRecvData(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        int pos = 0;
        while (pos < scanRecord.length) {
            int len = scanRecord[pos] & 0xff;
            // A zero length ends the meaningful part of the record, and a structure that runs past
            // the array would be read out of bounds, so either case stops the search and returns
            // null.
            if (len == 0 || pos + 1 + len > scanRecord.length) {
                return null;
            }
            int type = scanRecord[pos + 1] & 0xff;
            // The structure must hold the type byte, the two UUID bytes and a full 11-byte header,
            // so len must be at least 14; shorter service data is passed over.
            if (type == 0x16 && len >= 3 + HEADER_LENGTH) {
                // The 16-bit UUID is stored little-endian after the type byte: the bytes 0x50,
                // 0xFD give 0xFD50.
                int uuid16 = (scanRecord[pos + 2] & 0xff) | ((scanRecord[pos + 3] & 0xff) << 8);
                if (uuid16 == SERVICE_UUID16) {
                    // Frame data starts after the length, type and UUID bytes, and its length is
                    // len minus the type byte and the two UUID bytes.
                    return parseFrame(scanRecord, pos + 4, len - 3);
                }
            }
            pos += 1 + len;
        }
        return null;
    }

    private static BeaconRecvData parseFrame(byte[] record, int start, int length) {
        BeaconRecvData data = new BeaconRecvData();
        int head = record[start] & 0xff;
        data.setVersion(head >> 4);
        data.setCmd(head & 0x0f);
        long sn = 0;
        for (int i = 1; i <= 4; i++) {
            // The four bytes are read big-endian into a long, so the value stays unsigned: bytes
            // 00 00 01 02 give sn 258.
            sn = (sn << 8) | (record[start + i] & 0xff);
        }
        data.setSn(sn);
        StringBuilder mac = new StringBuilder();
        for (int i = 5; i <= 10; i++) {
            if (mac.length() > 0) {
                mac.append(':');
            }
            // The MAC is upper-case hex in frame order, joined by colons, e.g.
            // "AA:BB:CC:DD:EE:FF".
            mac.append(String.format("%02X", record[start + i] & 0xff));
        }
        data.setMac(mac.toString());
        // Because of the length check in parseRecvData, length is at least 11, so raw is empty
        // when the frame is only its header and is never negative-sized.
        byte[] raw = new byte[length - HEADER_LENGTH];
        System.arraycopy(record, start + HEADER_LENGTH, raw, 0, raw.length);
        data.setRaw(raw);
        return data;
    }

    /**
     * The scan bean of a complete multi-packet announcement: the joined data is the device type
     * (little-endian unsigned short) followed by the product id (ASCII). Category 400 (beacon).
     */
    public static BLEScanDevBean buildScanDevBean(String name, String address, int rssi, BeaconDataAccumulator accumulator) {
        byte[] joined = accumulator.getData();
        // With fewer than two joined bytes the device type is 0; with exactly two, the product id
        // stays null.
        int deviceType = joined.length >= 2 ? ByteUtils4.readUnsignedShortLE(joined) : 0;
        String productId = joined.length > 2 ? ByteUtils4.toUtf8String(ByteUtils4.copyRange(joined, 2, joined.length)) : null;
        BLEScanDevBean bean = new BLEScanDevBean(name, address, rssi, deviceType);
        bean.setBLEDevBeanInfo(true, false, 0, accumulator.getVersion(), productId, null,
                accumulator.getMac(), accumulator.getMac(), false, false, 400, deviceType);
        // The accumulator's MAC fills both MAC arguments above and is also written to bean.mac.
        bean.mac = accumulator.getMac();
        return bean;
    }
}
