/*
 * Turns a JSON object of named integer and string values into a length-prefixed binary packet.
 * encode parses the JSON keeping key order, then picks a layout by mode. Mode -1, set by the
 * default constructor, puts one leading zero byte before the fields, while modes 1 and 2 put the
 * two bytes 0 and the mode. Both encoders write each field as name length, name, a type byte (0
 * for int, 1 for string), a value length and the value. Both store their first result in
 * cachedBytes, and later calls on the same instance return it unchanged.
 */
package com.tuya.sdk.bluetooth;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.calverex.smart.android.common.utils.L;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WeatherPacketBuilder {

    public final String TAG = "tyble_BleWeathers";
    public static int TYPE_BASIC = 1;
    public static int TYPE_EXTENDED = 2;
    /**
     * -1 selects the single-leading-zero layout. Otherwise only 1 and 2 (TYPE_BASIC,
     * TYPE_EXTENDED) are accepted, and any other value makes encode return null.
     */
    public int mode = -1;
    public byte[] cachedBytes;

    public WeatherPacketBuilder() {
    }

    public WeatherPacketBuilder(int type) {
        mode = type;
    }

    public byte[] encode(String vendorData) {
        // OrderedField keeps the JSON key order, so fields are written in the order given. Text
        // that parses to something other than an object, such as an array, fails this Map cast.
        Map<String, Object> fields = (Map<String, Object>) JSON.parse(vendorData, Feature.OrderedField);
        byte[] bytes = null;
        if (fields != null) {
            // In mode -1 an empty object returns null.
            if (mode == -1 && !fields.isEmpty()) {
                return encodeFields(fields);
            } else {
                if (mode == 1 || mode == 2)
                    return ByteUtils4.concat(new byte[]{0, (byte) mode}, encodeFieldsPlain(fields));
            }
        }
        return bytes;
    }

    /**
     * Returns cachedBytes when it is already built, even for different fields. Example for
     * {"t":25}: the length starts at 1 for the leading zero, then adds 1 for the name length, 1
     * for the name byte and 6 for type, 0x04 and four value bytes. That gives 9 bytes: 00 01 74 00
     * 04 00 00 00 19.
     */
    private byte[] encodeFields(Map<String, Object> fields) {
        if (cachedBytes != null) {
            return cachedBytes;
        }
        // the first byte of the packet is a leading zero
        int totalBytesLen = 1;
        int currentIndex = 1;
        List<byte[]> byteArrays = new ArrayList<>();
        if (fields == null || fields.isEmpty())
            return null;
        int type = 0;
        for (Map.Entry<String, Object> entry : fields.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Integer) {
                type = 0;
            } else if (value instanceof String) {
                type = 1;
            } else {
                // Values of any other type, such as booleans, decimals or nested objects, are
                // skipped and add no bytes.
                continue;
            }
            // Lengths are stored in one byte, so a count over 255 wraps; getBytes uses the
            // platform default charset.
            byte[] fieldNameLenBytes = new byte[]{(byte) entry.getKey().length()};
            byteArrays.add(fieldNameLenBytes);
            totalBytesLen += 1;

            byteArrays.add(entry.getKey().getBytes());
            totalBytesLen += entry.getKey().getBytes().length;

            byte[] typeBytes = new byte[]{(byte) type};
            byteArrays.add(typeBytes);
            if (type == 0) {
                byteArrays.add(new byte[]{0x04});
                byteArrays.add(ByteUtils4.intToBytesBE((int) value));
                totalBytesLen += 6;
            } else if (type == 1) {
                String content = (String) value;
                byte[] contentBytes = content.getBytes();
                byte[] contentLenBytes = new byte[]{(byte) contentBytes.length};
                byteArrays.add(contentLenBytes);
                byteArrays.add(contentBytes);
                // A string adds its type byte, its length byte and its content, so "ab" adds 2 + 2
                // = 4 bytes.
                totalBytesLen += 2 + contentBytes.length;
            }
        }
        byte[] finalBytes = new byte[totalBytesLen];
        L.d(TAG, "totalBytesLen:" + totalBytesLen);
        finalBytes[0] = 0x00;
        for (byte[] bytes : byteArrays) {
            System.arraycopy(bytes, 0, finalBytes, currentIndex, bytes.length);
            currentIndex += bytes.length;
        }
        cachedBytes = finalBytes;
        return finalBytes;
    }

    /**
     * Same field layout without the leading zero byte, since encode prepends its own two-byte
     * prefix. If every value is skipped, the result is an empty array.
     */
    private byte[] encodeFieldsPlain(Map<String, Object> fields) {
        if (cachedBytes != null) {
            return cachedBytes;
        }
        int totalBytesLen = 0;
        int currentIndex = 0;
        List<byte[]> byteArrays = new ArrayList<>();
        if (fields == null || fields.isEmpty())
            return null;
        int type = 0;
        for (Map.Entry<String, Object> entry : fields.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Integer) {
                type = 0;
            } else if (value instanceof String) {
                type = 1;
            } else {
                continue;
            }
            byte[] fieldNameLenBytes = new byte[]{(byte) entry.getKey().length()};
            byteArrays.add(fieldNameLenBytes);
            totalBytesLen += 1;

            byteArrays.add(entry.getKey().getBytes());
            totalBytesLen += entry.getKey().getBytes().length;

            byte[] typeBytes = new byte[]{(byte) type};
            byteArrays.add(typeBytes);
            if (type == 0) {
                byteArrays.add(new byte[]{0x04});
                byteArrays.add(ByteUtils4.intToBytesBE((int) value));
                totalBytesLen += 6;
            } else if (type == 1) {
                String content = (String) value;
                byte[] contentBytes = content.getBytes();
                byte[] contentLenBytes = new byte[]{(byte) contentBytes.length};
                byteArrays.add(contentLenBytes);
                byteArrays.add(contentBytes);
                totalBytesLen += 2 + contentBytes.length;
            }
        }

        byte[] finalBytes = new byte[totalBytesLen];
        L.d(TAG, "totalBytesLen:" + totalBytesLen);
        for (byte[] bytes : byteArrays) {
            System.arraycopy(bytes, 0, finalBytes, currentIndex, bytes.length);
            currentIndex += bytes.length;
        }
        cachedBytes = finalBytes;
        return finalBytes;
    }

}
