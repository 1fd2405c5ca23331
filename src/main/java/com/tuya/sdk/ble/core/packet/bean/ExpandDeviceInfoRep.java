/*
 * Parses an extended device info reply: a flag byte, then optionally a device-type byte and a
 * count of tag-length-value entries. parseRep records the decoded fields and rebuilds the bytes
 * after the flag as a hex string in extInfo. It routes each non-empty entry to transformData,
 * which sets a status and two flags for tags 2, 5 and 7.
 */
package com.tuya.sdk.ble.core.packet.bean;

import com.tuya.sdk.bluetooth.ByteUtils4;

import java.nio.ByteBuffer;

public class ExpandDeviceInfoRep extends Reps {
    public static final int EMT_NB = 1;
    public static final int EMT_WIFI = 2;
    public static final int EMT_CAT1 = 3;
    public static final int EMT_ZIGBEE = 4;
    public boolean includeEmt; // 是否包含EMT字段
    public String extInfo;
    public int emt; // EMT = 1 : NB设备 ; EMT = 2 : WiFi设备;EMT = 3 : 猫1设备；EMT = 4 : Zigbee设备
    public int n_tld; // 不超过 255
    public int expandStatus;
    public boolean isActivation; // 0 未激活; 1 已激活
    public boolean isInitiative; // 发起配网

    @Override
    public void parseRep(byte[] rep) {
        if (null == rep) {
            success = false;
            return;
        }
        try {
            ByteBuffer buffer = ByteBuffer.wrap(rep);
            // A first byte other than 1 means nothing follows; parsing stops with success and the
            // other fields keep their defaults.
            includeEmt = (buffer.get() == 1); // tag field,1byte
            if (!includeEmt) {
                success = true;
                return;
            }
            emt = (buffer.get() & 0xFF);// 1 byte
            n_tld = buffer.get() & 0xFF;// int 1byte
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(ByteUtils4.byteToHex((byte) emt));
            stringBuilder.append(ByteUtils4.byteToHex((byte) n_tld));
            // Each entry is a 1-byte tag, a big-endian 2-byte length and that many data bytes;
            // e.g. 05 00 01 01 is tag 5, length 1, data 01, which sets isActivation to true.
            for (int i = 0; i < n_tld; i++) {
                byte tld = buffer.get(); // 1byte
                short len = buffer.getShort();// 2byte
                stringBuilder.append(ByteUtils4.byteToHex(tld));
                stringBuilder.append(ByteUtils4.bytesToHex(ByteUtils4.shortToBytesBigEndianCopy(len)));
                byte[] data = null;
                // A zero-length entry adds only its tag and length to the hex string and skips
                // transformData.
                if (len != 0) {
                    data = new byte[len];
                    buffer.get(data);
                    stringBuilder.append(ByteUtils4.bytesToHex(data));
                    transformData(tld, data); // 处理子字段内容
                }
            }
            extInfo = stringBuilder.toString();
            success = true;
        } catch (Exception e) {
            // A short or malformed buffer throws during reading; success is then left as it was.
            e.printStackTrace();
        }
    }

    private void transformData(int tldType, byte[] data) {
        switch (tldType) {
            // Only the first data byte is used; other tags are ignored.
            case 2:
                expandStatus = data[0] & 0xff;
                break;
            case 5:
                isActivation = data[0] == 1;
                break;
            case 7:
                isInitiative = data[0] == 1;
                break;
        }
    }

    @Override
    public String toString() {
        return "ExpandDeviceInfoRep{" +
                "includeEmt=" + includeEmt +
                ", unitInfo='" + extInfo + '\'' +
                ", emt=" + emt +
                ", n_tld=" + n_tld +
                ", expandStatus=" + expandStatus +
                ", isActivation=" + isActivation +
                ", isInitiative=" + isInitiative +
                '}';
    }
}
