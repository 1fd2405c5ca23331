/*
 * Turns a raw BLE advertisement into a ScanDeviceBean for the config scanner, or returns null when
 * the record is not of the wanted kind. parseMeshDevice relies on BleScanRecordParser for the
 * SDK's own mesh layout and treats a non-empty mesh name as the sign of a match.
 * parseSigMeshDevice walks the AD structures itself, looking for SIG mesh service data. Both set
 * mac and address to the Bluetooth address and mark the bean as bound or not.
 */
package com.tuya.sdk.bluetooth;

import android.text.TextUtils;

import com.calverex.smart.android.ble.api.ScanDeviceBean;
import com.calverex.smart.android.blemesh.bean.SearchDeviceBean;

import java.util.UUID;

/**
 * Scan records of mesh devices for the config scanner:
 * - the SDK's own mesh advertisement (layout read by {@link BleScanRecordParser}); a device not
 *   in a mesh yet advertises the mesh name "out_of_mesh";
 * - Bluetooth SIG mesh: service data of the Mesh Provisioning Service (0x1827: 16-byte device
 *   uuid + 2-byte OOB information, an unprovisioned device) or of the Mesh Proxy Service (0x1828,
 *   a device already in a network).
 * Each returns null when the record is not of that kind.
 */
public final class MeshScanParser {

    public static final String OUT_OF_MESH = "out_of_mesh";

    static final int SIG_MESH_PROVISIONING_UUID = 0x1827;
    static final int SIG_MESH_PROXY_UUID = 0x1828;

    private MeshScanParser() {
    }

    /**
     * Returns null when the parser finds nothing or the record carries no mesh name. A product id,
     * when present, is turned into a trimmed string by ByteStringUtils.
     */
    public static ScanDeviceBean parseMeshDevice(String name, String address, int rssi, byte[] scanRecord) {
        SearchDeviceBean searchBean = BleScanRecordParser.parseSearchDevice(null, scanRecord, address, name, rssi);
        if (searchBean == null || TextUtils.isEmpty(searchBean.getMeshName())) {
            return null;
        }
        ScanDeviceBean bean = new ScanDeviceBean();
        bean.setName(searchBean.getMeshName());
        bean.setMac(address);
        bean.setAddress(address);
        // Bound means the advertised mesh name is anything other than OUT_OF_MESH.
        bean.setIsbind(!OUT_OF_MESH.equals(searchBean.getMeshName()));
        if (searchBean.getProductId() != null) {
            bean.setProductId(ByteStringUtils.bytesToTrimmedString(searchBean.getProductId()));
        }
        return bean;
    }

    public static ScanDeviceBean parseSigMeshDevice(String name, String address, int rssi, byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        // Walks length-type-value AD structures, where each length byte counts the type byte plus
        // the data. A zero length or a structure that would run past the array ends the walk, so
        // padding or a truncated record gives null.
        int pos = 0;
        while (pos < scanRecord.length) {
            int len = scanRecord[pos] & 0xff;
            if (len == 0 || pos + 1 + len > scanRecord.length) {
                break;
            }
            int type = scanRecord[pos + 1] & 0xff;
            // 0x16: service data with a 16-bit uuid, little-endian
            if (type == 0x16 && len >= 3) {
                // The uuid is little-endian: the bytes 0x27 0x18 give uuid16 0x1827, the
                // provisioning service.
                int uuid16 = (scanRecord[pos + 2] & 0xff) | ((scanRecord[pos + 3] & 0xff) << 8);
                int dataStart = pos + 4;
                // dataLen leaves out the type byte and the two uuid bytes. The first 16 data bytes
                // are the device uuid, so a provisioning entry shorter than that is skipped and
                // the walk goes on.
                int dataLen = len - 3;
                if (uuid16 == SIG_MESH_PROVISIONING_UUID && dataLen >= 16) {
                    byte[] uuid = new byte[16];
                    System.arraycopy(scanRecord, dataStart, uuid, 0, 16);
                    return sigMeshBean(name, address, toUuid(uuid), false);
                }
                // Proxy service data marks a node already in a network, and no uuid is taken from
                // it.
                if (uuid16 == SIG_MESH_PROXY_UUID) {
                    return sigMeshBean(name, address, null, true);
                }
            }
            // Steps past the length byte and the len bytes it counts.
            pos += 1 + len;
        }
        return null;
    }

    private static ScanDeviceBean sigMeshBean(String name, String address, String uuid, boolean bound) {
        ScanDeviceBean bean = new ScanDeviceBean();
        // An advertisement without a name gets an empty string rather than null.
        bean.setName(name == null ? "" : name);
        bean.setMac(address);
        bean.setAddress(address);
        if (uuid != null) {
            bean.setUuid(uuid);
            bean.setId(uuid);
        }
        bean.setIsbind(bound);
        return bean;
    }

    /**
     * Packs the 16 bytes big-endian: bytes 0–7 form the most significant half and bytes 8–15 the
     * least. The resulting string therefore shows the bytes in advertised order.
     */
    private static String toUuid(byte[] b) {
        long msb = 0;
        long lsb = 0;
        for (int i = 0; i < 8; i++) {
            msb = (msb << 8) | (b[i] & 0xff);
            lsb = (lsb << 8) | (b[i + 8] & 0xff);
        }
        return new UUID(msb, lsb).toString();
    }
}
