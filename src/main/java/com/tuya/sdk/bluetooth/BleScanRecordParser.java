/*
 * Parses a raw BLE advertisement into a SearchDeviceBean by walking its fields in a fixed order
 * from byte 3. It returns null for a null record, for a mesh-name or info block length outside the
 * accepted range, or on any exception. A record too short for the fixed fields throws an index
 * error, which is caught and also yields null. The first overload reads the device name itself and
 * then delegates to the second.
 */
package com.tuya.sdk.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.calverex.smart.android.blemesh.bean.SearchDeviceBean;

public class BleScanRecordParser {
    public static final String SEARCH_TYPE = "ble_search";

    public static final int MESH_NAME_LENGTH = 16;
    public static final int VERSION_LENGTH = 3;
    public static final int PRODUCT_ID_LENGTH = 8;
    public static final int MAC_LENGTH = 6;

    public static SearchDeviceBean parseSearchDevice(BluetoothDevice device, byte[] scanRecord, int rssi) {
        String name;
        try {
            // Any exception from getName leaves the name empty, so parsing still runs.
            name = device.getName();
        } catch (Exception e) {
            e.printStackTrace();
            name = "";
        }
        return parseSearchDevice(device, scanRecord, device.getAddress(), name, rssi);
    }

    public static SearchDeviceBean parseSearchDevice(BluetoothDevice device, byte[] scanRecord, String address, String name, int rssi) {
        if (TextUtils.equals(name, "out_of_mesh")) {
            if (scanRecord == null) {
                return null;
            }
        }
        if (scanRecord == null) {
            return null;
        }

        try {
            // Fields in order: mesh name, device info block, MAC, vendor id, status,
            // mesh address, product id and version.
            int offset = 3;
            int type = scanRecord[offset] & 0xff;
            int meshNameLength = (type - 1);
            // A length byte of 1 gives an empty name, which is accepted; 0 gives -1, and anything
            // above 17 exceeds 16 bytes, and both are rejected.
            if (meshNameLength > MESH_NAME_LENGTH || meshNameLength < 0) {
                return null;
            }
            // The buffer is always 16 bytes; positions past meshNameLength stay zero.
            byte[] meshNameBytes = new byte[MESH_NAME_LENGTH];
            System.arraycopy(scanRecord, offset + 2, meshNameBytes, 0, meshNameLength);
            offset += (meshNameLength + 2);
            type = scanRecord[offset] & 0xff;
            int TuyaLength = (type - 1);
            // The second block must carry at least one data byte, so a length byte of 0 or 1
            // rejects the record.
            if (TuyaLength <= 0) {
                return null;
            }

            byte[] tuyaInfoBytes = new byte[TuyaLength];
            System.arraycopy(scanRecord, offset + 2, tuyaInfoBytes, 0, TuyaLength);
            offset += (TuyaLength + 2);
            // Four more bytes are skipped after the info block before the 6-byte MAC.
            offset += 4;

            byte[] macBytes = new byte[MAC_LENGTH];
            System.arraycopy(scanRecord, offset, macBytes, 0, MAC_LENGTH);
            offset += MAC_LENGTH;
            // Vendor id is read high byte first: bytes 0x01, 0x02 give 258.
            int vendorId = (scanRecord[offset++] << 8) + (scanRecord[offset++] & 0xff);
            int status = scanRecord[offset++] & 0xff;
            int meshAddressLittle = (scanRecord[offset++]) & 0xff;
            int meshAddress = (meshAddressLittle + (scanRecord[offset++] << 8)) & 0xff;
            byte[] productIDBytes = new byte[PRODUCT_ID_LENGTH];
            System.arraycopy(scanRecord, offset, productIDBytes, 0, PRODUCT_ID_LENGTH);
            offset += PRODUCT_ID_LENGTH;
            byte[] tempBytesVERSION = new byte[VERSION_LENGTH];
            System.arraycopy(scanRecord, offset, tempBytesVERSION, 0, 2);
            // Each of the two bytes is cast directly to a char with a dot between them, so bytes
            // 0x31, 0x32 give "1.2".
            char[] tempCharVERSION = {(char) scanRecord[offset++], '.', (char) scanRecord[offset++]};

            StringBuffer str = new StringBuffer();
            str.append(tempCharVERSION);

            SearchDeviceBean deviceBean = new SearchDeviceBean();
            deviceBean.setMeshName(ByteStringUtils.bytesToTrimmedString(meshNameBytes));
            deviceBean.setRssi(rssi);
            // The device is null when the second overload is called without one; the bean then
            // carries only the address string.
            if (device != null) {
                deviceBean.setDevice(device);
            }
            deviceBean.setScanRecord(scanRecord);
            deviceBean.setMacAdress(address);
            deviceBean.setVendorId(vendorId);
            deviceBean.setMeshAddress(meshAddress);
            deviceBean.setStatus(status);
            deviceBean.setVersion(str.toString());
            deviceBean.setProductId(productIDBytes);
            return deviceBean;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
