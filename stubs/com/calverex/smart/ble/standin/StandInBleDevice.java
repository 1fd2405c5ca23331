// Stand-in for a BLE device of the app (breast pump, socks, warmer, sleep monitor), which is not
// rebuilt: it advertises as the SDK's scan parser (BleAdvParser) expects, offers the SDK's GATT
// service (write characteristic 2B11, notify characteristic 2B10 under service 1910), reassembles
// the packets the SDK writes (BlePacketUtil's framing), keeps the data points it is sent and
// reports them back. It has no Android dependency: StandInBleDeviceShadowBinder (tests) puts it
// behind Robolectric's Bluetooth shadows.
package com.calverex.smart.ble.standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StandInBleDevice {

    public static final UUID SERVICE = UUID.fromString("00001910-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_CHAR = UUID.fromString("00002b11-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_CHAR = UUID.fromString("00002b10-0000-1000-8000-00805f9b34fb");

    /** Manufacturer id of the plain advertisement with a product key (bit 7 of its low byte set). */
    public static final int COMPANY_ID = 22914;
    /** 16-bit service uuid that the scan parser requires next to the plain advertisement. */
    public static final int SERVICE_UUID16 = 418;

    private final String mac;
    private final String productKey;
    private final String uuid;
    private final Map<Integer, byte[]> dps = new LinkedHashMap<>();
    private final Map<Integer, Integer> dpTypes = new LinkedHashMap<>();
    private final List<byte[]> received = new ArrayList<>();

    private ByteArrayOutputStream assembling;
    private int expectedLength;
    private int command;

    /**
     * @param mac        the address it is found and connected at
     * @param productKey 8 ASCII characters
     * @param uuid       16 ASCII letters or digits (the device uuid of its DeviceBean)
     */
    public StandInBleDevice(String mac, String productKey, String uuid) {
        if (productKey.length() != 8 || uuid.length() != 16) {
            throw new IllegalArgumentException("product key must have 8 characters and uuid 16");
        }
        this.mac = mac;
        this.productKey = productKey;
        this.uuid = uuid;
    }

    public String getMac() {
        return mac;
    }

    public String getUuid() {
        return uuid;
    }

    /** The raw scan record it advertises: flags, its 16-bit service uuid and the manufacturer data. */
    public byte[] scanRecord() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        out.write(3);
        out.write(0x02);
        out.write((SERVICE_UUID16 >> 8) & 0xff);
        out.write(SERVICE_UUID16 & 0xff);
        byte[] pk = productKey.getBytes(StandardCharsets.US_ASCII);
        byte[] id = uuid.getBytes(StandardCharsets.US_ASCII);
        out.write(1 + 2 + pk.length + id.length);
        out.write(0xFF);
        out.write(COMPANY_ID & 0xff);
        out.write((COMPANY_ID >> 8) & 0xff);
        out.write(pk, 0, pk.length);
        out.write(id, 0, id.length);
        return out.toByteArray();
    }

    /** The data points it holds now (dp id to value bytes). */
    public synchronized Map<Integer, byte[]> getDps() {
        return new LinkedHashMap<>(dps);
    }

    /** Whole commands it has received (their payloads), oldest first. */
    public synchronized List<byte[]> getReceived() {
        return new ArrayList<>(received);
    }

    /** Sets a data point on the device itself (a button press); report() then sends it. */
    public synchronized void setDp(int dpId, int type, byte[] value) {
        dps.put(dpId, value);
        dpTypes.put(dpId, type);
    }

    /**
     * One packet written to the write characteristic. Returns the notifications it answers with:
     * none until a whole command has arrived, then the packets of its report of all data points
     * (under the same command).
     */
    public synchronized List<byte[]> onWrite(byte[] packet) {
        int[] pos = {0};
        int index = readVarint(packet, pos);
        if (index == 0) {
            expectedLength = readVarint(packet, pos);
            command = (packet[pos[0]++] & 0xff) >> 4;
            assembling = new ByteArrayOutputStream();
        }
        if (assembling == null) {
            return new ArrayList<>();
        }
        assembling.write(packet, pos[0], packet.length - pos[0]);
        if (assembling.size() < expectedLength) {
            return new ArrayList<>();
        }
        byte[] payload = assembling.toByteArray();
        assembling = null;
        received.add(payload);
        applyDps(payload);
        return split(command, report(), 20);
    }

    /** All data points as id, type, length, value. */
    public synchronized byte[] report() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<Integer, byte[]> e : dps.entrySet()) {
            out.write(e.getKey());
            Integer type = dpTypes.get(e.getKey());
            out.write(type == null ? 0 : type);
            out.write(e.getValue().length);
            out.write(e.getValue(), 0, e.getValue().length);
        }
        return out.toByteArray();
    }

    private void applyDps(byte[] payload) {
        int i = 0;
        while (i + 3 <= payload.length) {
            int id = payload[i] & 0xff;
            int type = payload[i + 1] & 0xff;
            int len = payload[i + 2] & 0xff;
            if (i + 3 + len > payload.length) {
                break;
            }
            byte[] value = new byte[len];
            System.arraycopy(payload, i + 3, value, 0, len);
            dps.put(id, value);
            dpTypes.put(id, type);
            i += 3 + len;
        }
    }

    /** Packets as BlePacketUtil frames them: index, then (first packet) total length and command. */
    public static List<byte[]> split(int cmd, byte[] data, int packetSize) {
        List<byte[]> packets = new ArrayList<>();
        int offset = 0;
        int index = 0;
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            writeVarint(out, index);
            if (index == 0) {
                writeVarint(out, data.length);
                out.write(cmd << 4);
            }
            int n = Math.min(packetSize - out.size(), data.length - offset);
            out.write(data, offset, n);
            packets.add(out.toByteArray());
            offset += n;
            index++;
        } while (offset < data.length);
        return packets;
    }

    private static void writeVarint(ByteArrayOutputStream out, int value) {
        do {
            int b = value % 128;
            value /= 128;
            out.write(value > 0 ? b | 128 : b);
        } while (value > 0);
    }

    private static int readVarint(byte[] data, int[] pos) {
        int value = 0;
        int shift = 0;
        while (pos[0] < data.length) {
            int b = data[pos[0]++] & 0xff;
            value |= (b & 0x7f) << shift;
            if ((b & 0x80) == 0) {
                break;
            }
            shift += 7;
        }
        return value;
    }
}
