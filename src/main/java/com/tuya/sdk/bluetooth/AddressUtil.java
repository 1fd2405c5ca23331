/*
 * Static conversions for mesh addressing: hex text to bytes and back for keys and addresses, and
 * 16-bit address values. It also reads service data and the device UUID from a scan record, and
 * builds a node ready to provision. The hex-parsing helpers are aliases of one another and return
 * null for null text.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.sdk.sigmesh.bean.ScanRecord;
import com.tuya.sdk.sigmesh.bean.UnprovisionedMeshNode;

import java.nio.ByteBuffer;
import java.util.UUID;

/** Conversions of mesh addresses and keys. */
public final class AddressUtil {

    private AddressUtil() {
    }

    /** Bytes of a hex string such as a device key; null for null. */
    public static byte[] hexStringToBytes(String hex) {
        return hex == null ? null : ByteUtils4.hexToBytes(hex);
    }

    /** Bytes of a hex key or address text such as "0001"; null for null. */
    public static byte[] parseAddress(String hex) {
        return hexStringToBytes(hex);
    }

    /** The application key of a hex text. */
    public static byte[] getAppKeyBytes(String hex) {
        return hexStringToBytes(hex);
    }

    public static byte[] toBytes(String hex) {
        return hexStringToBytes(hex);
    }

    /** Hex text of bytes, "" for null. */
    public static String formatBytes(byte[] bytes) {
        return bytes == null ? "" : ByteUtils4.bytesToHex(bytes);
    }

    /** Hex text of an address, upper case or lower case; "" for null. */
    public static String formatAddress(byte[] address, boolean upperCase) {
        String hex = formatBytes(address);
        // The case is forced either way, so the result does not depend on which case bytesToHex
        // produces.
        return upperCase ? hex.toUpperCase() : hex.toLowerCase();
    }

    /** A 2-byte big-endian address as a number. */
    public static int bytesToAddress(byte[] address) {
        // Needs at least two bytes, high byte first, and reads only those two: {0x12, 0x34} gives
        // 0x1234 (4660).
        return ((address[0] & 0xFF) << 8) | (address[1] & 0xFF);
    }

    /** The service data of a service in a scan record, or null. */
    public static byte[] getServiceDataBytes(ScanRecord record, UUID service) {
        return record == null ? null : record.getServiceData(service);
    }

    public static byte[] extractServiceData(ScanRecord record, UUID service) {
        return getServiceDataBytes(record, service);
    }

    /** The device UUID at the start of Mesh Provisioning service data; null when too short. */
    public static UUID uuidFromBytes(byte[] serviceData) {
        if (serviceData == null || serviceData.length < 16) {
            return null;
        }
        // Reads exactly the first 16 bytes as two big-endian longs, the most significant half
        // first; any bytes after them are ignored.
        ByteBuffer buffer = ByteBuffer.wrap(serviceData, 0, 16);
        return new UUID(buffer.getLong(), buffer.getLong());
    }

    /** A node to provision: its UUID, its mesh name and the network key it will get (hex). */
    public static UnprovisionedMeshNode createNode(UUID deviceUuid, String meshName, String networkKeyHex) {
        UnprovisionedMeshNode node = new UnprovisionedMeshNode(deviceUuid);
        node.meshName = meshName;
        // The key text is decoded here, so null text hands null to setNetworkKey.
        node.setNetworkKey(hexStringToBytes(networkKeyHex));
        return node;
    }
}
