/*
 * Walks the advertising bytes once in parseFromBytes, filling a record whose list and map start
 * empty. Structures of other types are skipped. A later name or manufacturer structure replaces an
 * earlier one, while UUID and service-data structures add to what was already collected.
 */
package com.tuya.sdk.sigmesh.bean;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The advertising data of a scan, split into its AD structures (length, type, data): service
 * UUIDs, service data by UUID, manufacturer data and the local name.
 */
public class ScanRecord {
    public final List<UUID> serviceUuids = new ArrayList<>();
    public final Map<UUID, byte[]> serviceData = new HashMap<>();
    public byte[] manufacturerData;
    public String deviceName;
    public final byte[] bytes;

    private ScanRecord(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getServiceData(UUID uuid) {
        return serviceData.get(uuid);
    }

    public List<UUID> getServiceUuids() {
        return serviceUuids;
    }

    /** The parsed record, or null for null bytes or a structure that runs past the end. */
    public static ScanRecord parseFromBytes(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        ScanRecord record = new ScanRecord(scanRecord);
        int pos = 0;
        while (pos < scanRecord.length) {
            // length counts the type byte plus the data, so dataLength is length minus one; pos
            // now points at the type byte.
            int length = scanRecord[pos++] & 0xFF;
            if (length == 0) {
                // A zero length ends parsing and returns what was read so far.
                break;
            }
            if (pos + length > scanRecord.length) {
                // A structure that runs past the end makes the whole result null, even after valid
                // structures.
                return null;
            }
            int type = scanRecord[pos] & 0xFF;
            int start = pos + 1;
            int dataLength = length - 1;
            switch (type) {
                case 0x02:
                case 0x03:
                    // Reads the UUIDs two bytes at a time; an odd trailing byte is dropped.
                    for (int i = 0; i + 1 < dataLength; i += 2) {
                        record.serviceUuids.add(uuid16(scanRecord, start + i));
                    }
                    break;
                case 0x08:
                case 0x09:
                    record.deviceName = new String(scanRecord, start, dataLength, StandardCharsets.UTF_8);
                    break;
                case 0x16:
                    if (dataLength >= 2) {
                        byte[] data = new byte[dataLength - 2];
                        System.arraycopy(scanRecord, start + 2, data, 0, data.length);
                        // The first two data bytes give the UUID key and the rest give the value.
                        // Exactly two data bytes store an empty array.
                        record.serviceData.put(uuid16(scanRecord, start), data);
                    }
                    break;
                case 0xFF:
                    record.manufacturerData = new byte[dataLength];
                    System.arraycopy(scanRecord, start, record.manufacturerData, 0, dataLength);
                    break;
                default:
                    break;
            }
            // Example: bytes 02 01 06 read length 2 and type 0x01, which no case handles, and pos
            // moves from 1 to 3, the next length byte.
            pos += length;
        }
        return record;
    }

    private static UUID uuid16(byte[] b, int offset) {
        // Little-endian: bytes 34 12 give 0x1234, which is placed in the Bluetooth base UUID as
        // 00001234-0000-1000-8000-00805f9b34fb.
        int value = (b[offset] & 0xFF) | ((b[offset + 1] & 0xFF) << 8);
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", value));
    }
}
