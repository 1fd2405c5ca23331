/*
 * Holds a frame type and the data points decoded from one report, keyed by dp id as text in
 * insertion order. parse walks the payload entry by entry, hands each value to decodeValue by its
 * dp type, and stores the result through putDp. A repeated dp id keeps its first position but
 * takes the later value, and merge follows the same rule across beans. toDpsJson serialises the
 * map with fastjson.
 */
package com.tuya.sdk.ble.core.bean;

import com.alibaba.fastjson.JSON;

import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Data points a device reported in one frame: the frame type and the values by dp id.
 */
public class BLEDpResponseBean {
    public static final int DP_TYPE_RAW = 0;
    public static final int DP_TYPE_BOOL = 1;
    public static final int DP_TYPE_VALUE = 2;
    public static final int DP_TYPE_STRING = 3;
    public static final int DP_TYPE_ENUM = 4;
    public static final int DP_TYPE_BITMAP = 5;

    private int type;
    private final Map<String, Object> dps = new LinkedHashMap<>();

    public BLEDpResponseBean() {
    }

    public BLEDpResponseBean(int type) {
        this.type = type;
    }

    /**
     * Reads data points written one after another as dp id, dp type, value length (one byte
     * each) and value. A truncated last entry is dropped.
     */
    public static BLEDpResponseBean parse(int type, byte[] data) {
        BLEDpResponseBean bean = new BLEDpResponseBean(type);
        // A null payload gives a bean with the type and no data points.
        if (data == null) {
            return bean;
        }
        int i = 0;
        // Stops when fewer than three header bytes remain, so a trailing fragment is ignored.
        while (i + 3 <= data.length) {
            int dpId = data[i] & 0xFF;
            int dpType = data[i + 1] & 0xFF;
            int len = data[i + 2] & 0xFF;
            // Example: bytes 01 01 01 01 02 02 04 00 00 00 0A give dp "1" = true and dp "2" = 10;
            // had the second length been 05, the loop would stop after dp "1".
            if (i + 3 + len > data.length) {
                break;
            }
            byte[] value = new byte[len];
            System.arraycopy(data, i + 3, value, 0, len);
            bean.putDp(dpId, decodeValue(dpType, value));
            i += 3 + len;
        }
        return bean;
    }

    /** Booleans, numbers (big-endian, up to 4 bytes) and text; raw values as hex. */
    public static Object decodeValue(int dpType, byte[] value) {
        switch (dpType) {
            case DP_TYPE_BOOL:
                // An empty value counts as false; any nonzero first byte counts as true.
                return value.length > 0 && value[0] != 0;
            case DP_TYPE_VALUE:
            case DP_TYPE_ENUM:
            case DP_TYPE_BITMAP: {
                int v = 0;
                // Reads at most the first four bytes big-endian, so shorter values are unsigned:
                // 00 FF gives 255.
                for (int k = 0; k < value.length && k < 4; k++) {
                    v = (v << 8) | (value[k] & 0xFF);
                }
                if (dpType == DP_TYPE_VALUE && value.length == 4) {
                    // A four-byte number is a signed int: FF FF FF FE gives -2.
                    v = ByteBuffer.wrap(value).getInt();
                }
                return v;
            }
            case DP_TYPE_STRING:
                return new String(value, java.nio.charset.StandardCharsets.UTF_8);
            // Raw and any unknown type become lowercase hex, two digits per byte; an empty value
            // gives "".
            default: {
                StringBuilder sb = new StringBuilder();
                for (byte b : value) {
                    sb.append(String.format("%02x", b & 0xFF));
                }
                return sb.toString();
            }
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void putDp(int dpId, Object value) {
        // Keys are the decimal text of the id, for example dp 5 is stored as "5".
        dps.put(String.valueOf(dpId), value);
    }

    /** Values by dp id (as text). */
    public Map<String, Object> getDps() {
        return dps;
    }

    /** Adds every data point of other; its values win. */
    public void merge(BLEDpResponseBean other) {
        if (other != null) {
            dps.putAll(other.dps);
        }
    }

    public String toDpsJson() {
        return JSON.toJSONString(dps);
    }
}
