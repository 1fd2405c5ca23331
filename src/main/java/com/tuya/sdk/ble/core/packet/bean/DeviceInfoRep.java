/*
 * Reads the device info reply with one ByteBuffer whose relative reads walk the layout in order,
 * so each field's offset depends on every read before it. The fixed part is checked by length up
 * front, and the optional tail is read only when bytes remain after the capability. The private
 * version helper renders two bytes as major.minor for every version field.
 */
package com.tuya.sdk.ble.core.packet.bean;

import com.tuya.sdk.ble.core.protocol.entity.OtaExtChannel;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The device info reply (code 0). Layout, numbers big-endian: device version (2 bytes, major and
 * minor), protocol version (2), flag byte (bit 0 new auth key, bit 1 needs v4 auth, bit 2 needs
 * server auth, bit 3 needs a beacon key, bit 4 already linked), bound (1), srand (6), hardware
 * version (2), auth key (32 ASCII characters), packet max size (2), security level (1), capability
 * (4, given on as decimal text), then optionally: device id length (1) and id, mcu version (2),
 * mcu hardware version (2), plug-and-play flag (1), zigbee mac (8, hex), and OTA channel count (1)
 * with an id (1) and a version (2) each.
 */
public class DeviceInfoRep extends Reps {
    public String deviceVersion;
    public String protocolVersion;
    public int flag;
    public boolean isBind;
    public boolean newAuthKey;
    public byte[] srand;
    public String hardwareVersion;
    public String authKey;
    public int packetMaxSize;
    public int securityLevel;
    public String deviceCapability;
    public boolean v4NeedAuth;
    public boolean v4NeedServerAuth;
    public boolean needBeaconKey;
    public boolean hasLinked;
    public String devId;
    public String mcuVersion;
    public String mcuHardVersion;
    public int plugPlayFlag;
    public String zigbeeMac;
    public List<OtaExtChannel> otaChannelList;

    @Override
    public void parseRep(byte[] rep) {
        // 53 is the fixed part: 2+2+1+1+6+2+32+2+1+4 bytes, from device version through
        // capability.
        if (rep == null || rep.length < 53) {
            success = false;
            return;
        }
        try {
            ByteBuffer buffer = ByteBuffer.wrap(rep);
            deviceVersion = version(buffer);
            protocolVersion = version(buffer);
            // A flag of 0x13, for example, sets newAuthKey, v4NeedAuth and hasLinked.
            flag = buffer.get() & 0xff;
            newAuthKey = (flag & 0x01) != 0;
            v4NeedAuth = (flag & 0x02) != 0;
            v4NeedServerAuth = (flag & 0x04) != 0;
            needBeaconKey = (flag & 0x08) != 0;
            hasLinked = (flag & 0x10) != 0;
            // Only the exact value 1 counts as bound; 2 or any other value gives false.
            isBind = buffer.get() == 1;
            srand = new byte[6];
            buffer.get(srand);
            hardwareVersion = version(buffer);
            byte[] key = new byte[32];
            buffer.get(key);
            authKey = new String(key, StandardCharsets.US_ASCII);
            // Masked to stay unsigned: bytes 0x02 0x00 give 512, and 0xFF 0xFF give 65535 instead
            // of -1.
            packetMaxSize = buffer.getShort() & 0xffff;
            securityLevel = buffer.get() & 0xff;
            // The int is widened to an unsigned long before printing, so FF FF FF FF becomes
            // "4294967295" rather than "-1".
            deviceCapability = String.valueOf(buffer.getInt() & 0xffffffffL);
            // devId is "" rather than null when the reply stops after the capability; the other
            // optional fields are not reset and stay as they were, null or 0 on a fresh object.
            devId = "";
            // Once any tail byte exists the whole tail must be there: a cut-off id, version, MAC
            // or channel entry throws BufferUnderflowException and ends in success false.
            if (buffer.hasRemaining()) {
                byte[] id = new byte[buffer.get() & 0xff];
                buffer.get(id);
                devId = new String(id, StandardCharsets.UTF_8);
                mcuVersion = version(buffer);
                mcuHardVersion = version(buffer);
                plugPlayFlag = buffer.get() & 0xff;
                byte[] mac = new byte[8];
                buffer.get(mac);
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    sb.append(String.format("%02x", b & 0xff));
                }
                zigbeeMac = sb.toString();
                // Each channel takes 3 bytes, an id and a two-byte version, so a count of 2 needs
                // 6 more bytes.
                int channels = buffer.get() & 0xff;
                otaChannelList = new ArrayList<>();
                for (int i = 0; i < channels; i++) {
                    int channelId = buffer.get() & 0xff;
                    otaChannelList.add(new OtaExtChannel(channelId, version(buffer)));
                }
            }
            success = true;
        } catch (RuntimeException e) {
            success = false;
        }
    }

    /**
     * Bytes 0x01 0x02 give "1.2"; each byte is read unsigned, so 0xFF gives 255.
     */
    private static String version(ByteBuffer buffer) {
        return (buffer.get() & 0xff) + "." + (buffer.get() & 0xff);
    }

    @Override
    public String toString() {
        return "DeviceInfoRep{deviceVersion=" + deviceVersion + ", protocolVersion=" + protocolVersion
                + ", isBind=" + isBind + ", packetMaxSize=" + packetMaxSize + ", capability=" + deviceCapability + '}';
    }
}
