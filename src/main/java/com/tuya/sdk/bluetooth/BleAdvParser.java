/*
 * Parses BLE advertising scan records into BLEScanDevBean objects. A scan record is a run of
 * length-type-value AD structures, which findAdStructure and collectAdStructures walk.
 * parseScanRecord reads the manufacturer-specific structure, takes its first two bytes as a
 * little-endian company id, and hands it to one of five format parsers, some of which also read
 * the service-data structure. Each parser slices fixed fields with a ByteBuffer, checks them with
 * isNotDefaultData and ChecksumVerifier, decrypts where the format carries an encrypted id, and
 * fills the bean through setBLEDevBeanInfo. Every rejected check returns null, and no state is
 * kept between calls.
 */
package com.tuya.sdk.bluetooth;

import android.text.TextUtils;

import com.calverex.sdk.ble.core.bean.BLEScanDevBean;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BleAdvParser {
    // Returns the value of the first AD structure of the given type, or null.
    public static byte[] findAdStructure(int adType, byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.wrap(scanRecord);

        try {
            // Each structure's length byte counts its type byte plus its value, so a value holds
            // length - 1 bytes. For example, {0x02, 0x01, 0x06} is length 2, type 1 and the
            // one-byte value {0x06}.
            int length = buffer.get() & 0xFF;
            while(buffer.remaining() > 0) {
                // A zero length byte is treated as padding, and the next byte is read as a length.
                if (length <= 0) {
                    length = buffer.get() & 0xFF;
                    continue;
                }
                int type = buffer.get() & 0xFF;
                byte[] value = new byte[length - 1];
                if (type == adType) {
                    buffer.get(value);
                    return value;
                }
                buffer.get(value);
                // If the record ends right after a non-matching structure, this read underflows. A
                // length larger than the bytes left also underflows. In both cases the exception
                // is caught and null is returned.
                length = buffer.get() & 0xFF;
            }
        } catch (BufferUnderflowException e) {
        }
        return null;
    }

    public static boolean hasKnownProductId(byte[] scanRecord) {
        // Types 2 and 3 are the incomplete and complete lists of 16-bit service UUIDs. The
        // complete list is tried only when no incomplete list is present.
        byte[] uuids = findAdStructure(2, scanRecord);
        if (uuids == null) {
            uuids = findAdStructure(3, scanRecord);
        }
        // The whole UUID list, as converted by ByteUtils4.toInt, must equal 418.
        return uuids != null && ByteUtils4.toInt(uuids) == 418;
    }

    // Concatenates the values of all AD structures of the given type, or returns null if there is none.
    public static byte[] collectAdStructures(int adType, byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.wrap(scanRecord);

        try {
            int length = buffer.get() & 0xFF;
            List<byte[]> values = new ArrayList<>();
            while(buffer.remaining() > 0) {
                if (length <= 0) {
                    length = buffer.get() & 0xFF;
                    continue;
                }
                int type = buffer.get() & 0xFF;
                byte[] value = new byte[length - 1];
                if (type == adType) {
                    buffer.get(value);
                    values.add(value);
                } else {
                    buffer.get(value);
                }
                // A record that ends right after a structure stops the scan here and keeps
                // everything collected.
                length = buffer.hasRemaining() ? buffer.get() & 0xFF : 0;
            }
            // No matching structure gives null rather than an empty array.
            if (values.size() > 0) {
                return ByteUtils4.concatList(values);
            }
        } catch (BufferUnderflowException e) {
        }
        return null;
    }

    public static BLEScanDevBean parseScanRecord(String name, String address, int rssi, byte[] scanRecord) {
        // Type 255 is manufacturer-specific data. Fewer than two bytes leaves no room for the
        // company id.
        byte[] manufacturerData = findAdStructure(255, scanRecord);
        if (manufacturerData == null || manufacturerData.length < 2) {
            return null;
        }
        // The id is little-endian. For example, bytes {0x04, 0x59} give 0x5904, which is 22788 and
        // is routed to parseKeyAdv.
        int companyId = ((manufacturerData[1] & 255) << 8) | (manufacturerData[0] & 255);
        BLEScanDevBean bean = new BLEScanDevBean(name, address, rssi, scanRecord);
        // Only this branch skips the service-UUID check.
        if (companyId == 22788 || companyId == 22916) {
            return parseKeyAdv(bean, manufacturerData);
        }
        // This pair and the next pair share parseSimpleAdv. The boolean differs, and it picks
        // sub-type 100 or 102.
        if (companyId == 22786 || companyId == 22914) {
            if (!hasKnownProductId(scanRecord)) {
                return null;
            }
            if (manufacturerData.length >= 26) {
                return parseSimpleAdv(bean, manufacturerData, false);
            }
            return null;
        }
        if (companyId == 26882 || companyId == 27010) {
            if (!hasKnownProductId(scanRecord)) {
                return null;
            }
            if (manufacturerData.length >= 26) {
                return parseSimpleAdv(bean, manufacturerData, true);
            }
            return null;
        }
        // This format needs exactly 28 bytes, the size of the fixed layout in parseEncryptedAdv.
        if (companyId == 601) {
            if (!hasKnownProductId(scanRecord)) {
                return null;
            }
            if (manufacturerData.length == 28) {
                return parseEncryptedAdv(bean, manufacturerData);
            }
            return null;
        }
        // For this company id, the UUID check selects the parser instead of rejecting the record:
        // without the UUID it goes to parseExtendedAdv, with it to parseDynamicAdv.
        if (companyId == 2000) {
            if (!hasKnownProductId(scanRecord)) {
                return parseExtendedAdv(bean, manufacturerData, scanRecord);
            }
            return parseDynamicAdv(bean, manufacturerData, scanRecord);
        }
        return null;
    }

    public static BLEScanDevBean parseEncryptedAdv(BLEScanDevBean bean, byte[] advData) {
        if (advData == null || advData.length < 28) {
            return null;
        }
        // Layout is 2 header bytes, a flag byte, a version byte, an 8-byte product id and 16
        // encrypted bytes, 28 in all.
        byte[] header = new byte[2];
        byte[] productId = new byte[8];
        byte[] encrypted = new byte[16];
        ByteBuffer buffer = ByteBuffer.wrap(advData);
        buffer.get(header);
        byte flagByte = buffer.get();
        boolean flagBit7 = ((flagByte >> 7) & 1) == 1;
        int version = buffer.get() & 0xFF;
        if (version != 2) {
            return null;
        }
        buffer.get(productId);
        buffer.get(encrypted);
        // The key comes only from the product id, and it is passed in both of decrypt's first two
        // argument positions.
        byte[] key = CryptoUtils.deriveKey(productId);
        byte[] decrypted = PayloadDecryptor.decrypt(key, key, encrypted);
        if (!ChecksumVerifier.verify(decrypted)) {
            return null;
        }
        if (!isNotDefaultData(productId)) {
            return null;
        }
        // A set bit 7 in the flag byte waives the checksum on the product id but not the one on
        // the decrypted data.
        if (!flagBit7 && !ChecksumVerifier.verify(productId)) {
            return null;
        }
        String productIdText = ByteUtils4.toUtf8String(productId);
        String decryptedText = ByteUtils4.toUtf8String(decrypted);
        bean.setBLEDevBeanInfo(flagBit7, version, productIdText, productId, decryptedText, 100, 200);
        return bean;
    }

    public static BLEScanDevBean parseExtendedAdv(BLEScanDevBean bean, byte[] advData, byte[] scanRecord) {
        if (advData == null || advData.length < 6) {
            return null;
        }
        byte[] header = new byte[2];
        byte[] capability = new byte[2];
        ByteBuffer buffer = ByteBuffer.wrap(advData);
        buffer.get(header);
        int frameType = buffer.get() & 0xFF;
        buffer.get(capability);
        // Frame types 1 to 3 are rejected. Type 5 sets extraFlag, types 6 and 7 set markByMac, and
        // type 8 sets both. Types 0 and 4 set neither, and any other type is rejected.
        if (frameType == 1 || frameType == 2 || frameType == 3) {
            return null;
        }
        // Flag 0x8 starts set and is cleared when bit 3 of the config byte is 0.
        int flags = 8;
        boolean markByMac;
        boolean extraFlag;
        if (frameType != 5) {
            if (frameType == 6 || frameType == 7) {
                markByMac = true;
                extraFlag = false;
            } else if (frameType == 8) {
                markByMac = true;
                extraFlag = true;
            } else {
                if (frameType != 0 && frameType != 4) {
                    return null;
                }
                markByMac = false;
                extraFlag = false;
            }
        } else {
            markByMac = false;
            extraFlag = true;
        }
        int config = buffer.get() & 0xFF;
        boolean configBit3 = ((config >> 3) & 1) == 1;
        if (!configBit3) {
            flags = 0;
        }
        int configBit4 = ((config >> 4) & 1) == 1 ? 1 : 0;
        int useBase34 = (config & 1) == 1 ? 1 : 0;
        int capabilityLow = capability[1] & 0xFF;
        // capability[0] is compared as a signed byte, so only values up to 1 or negative values
        // pass the first test. More than two set bits across both capability bytes also rejects
        // the record.
        if (capability[0] > 1 || hasEnoughSetBits(capability)) {
            return null;
        }
        int capBit0 = capabilityLow & 1;
        int capBit1 = capabilityLow & 2;
        int capBit2 = capabilityLow & 4;
        int capBit3 = capabilityLow & 8;
        int capBit4 = capabilityLow & 0x10;
        int capBit6 = capabilityLow & 0x40;
        if ((capabilityLow & 0x80) == 1) {
            capBit2 = 1;
        }
        // Bit 0 of the first capability byte counts as capability bit 3.
        if ((capability[0] & 1) == 1) {
            capBit3 = 1;
        }
        if (capBit1 > 0) {
            return null;
        }
        boolean hasCapBit3 = capBit3 > 0;
        if (hasCapBit3) {
            flags |= 0x1;
        }
        if (extraFlag) {
            flags |= 0x10;
        }
        int deviceCategory;
        int deviceSubType;
        // Category and sub-type come from capability bits. Bit 0 gives 100/400 unless bit 4 is the
        // only one set among bits 2 to 4. Bit 4 alone gives 300/403, and bit 6 alone gives
        // 200/413. Bit 2 or bit 3 gives 200, with sub-type 401, 404 or 405 depending on config
        // bits 3 and 4.
        if (capBit0 == 1) {
            if (capBit2 <= 0 && capBit3 <= 0 && capBit4 > 0) {
                return null;
            }
            deviceSubType = 400;
            deviceCategory = 100;
        } else if (capBit2 <= 0 && capBit3 <= 0) {
            if (capBit4 > 0) {
                deviceSubType = 403;
                deviceCategory = 300;
            } else {
                if (capBit6 <= 0) {
                    return null;
                }
                deviceSubType = 413;
                deviceCategory = 200;
            }
        } else {
            if (configBit3) {
                deviceSubType = configBit4 != 0 ? 405 : 404;
            } else {
                deviceSubType = 401;
            }
            deviceCategory = 200;
        }
        // MAC-marked frame types are kept only with capability bit 0, that is sub-type 400.
        if (markByMac && deviceSubType != 400) {
            return null;
        }
        // Exactly 16 bytes left means an encrypted id. Exactly 6 or 7 bytes left means a plain id
        // or a MAC.
        if (buffer.remaining() != 16 && buffer.remaining() != 6 && buffer.remaining() != 7) {
            return null;
        }
        // For the 6- and 7-byte forms this array is filled later; the MAC branch reads from the
        // buffer instead.
        byte[] idBytes = new byte[buffer.remaining()];
        int encryptedId;
        if (buffer.remaining() == 16) {
            buffer.get(idBytes);
            encryptedId = 1;
        } else {
            encryptedId = 0;
        }
        // Type 22 is service data. It needs at least a 2-byte UUID and 2 frame-control bytes.
        byte[] serviceData = findAdStructure(22, scanRecord);
        if (serviceData == null || serviceData.length < 4) {
            return null;
        }
        ByteBuffer serviceBuffer = ByteBuffer.wrap(serviceData);
        serviceBuffer.get(new byte[2]);
        byte[] frameControl = new byte[2];
        serviceBuffer.get(frameControl);
        int frameLow = frameControl[0] & 0xFF;
        int hasAdvExtra = ((frameControl[1] & 0xFF) >> 7 & 1) == 1 ? 1 : 0;
        int hasProductId = (frameLow & 1) == 1 ? 1 : 0;
        boolean frameBit2 = ((frameLow >> 2) & 1) == 1;
        boolean frameBit3 = ((frameLow >> 3) & 1) == 1;
        if (frameBit3) {
            flags |= 0x80;
        }
        if (frameBit2) {
            flags |= 0x4;
        }
        // The high nibble of the first frame-control byte must be 4. For example, 0x4D gives
        // version 4 with bits 0, 2 and 3 set, so a product id follows and flags gain 0x4 and 0x80.
        int protocolVersion = (frameLow >> 4) & 0xF;
        if (protocolVersion != 4) {
            return null;
        }
        byte[] productId = null;
        boolean productFlag = false;
        try {
            // The product block is a type byte (1 adds flag 0x2), a length byte and that many id
            // bytes. If the length runs past the data, the allocated array stays all zero, and
            // isNotDefaultData later rejects it.
            if (hasProductId != 0 && serviceBuffer.remaining() >= 10) {
                if ((serviceBuffer.get() & 0xFF) == 1) {
                    flags |= 0x2;
                    productFlag = true;
                } else {
                    productFlag = false;
                }
                productId = new byte[serviceBuffer.get() & 0xFF];
                serviceBuffer.get(productId);
            } else {
                productId = null;
                productFlag = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The empty array keeps the text conversion and the bean free of null.
        if (productId == null) {
            productId = new byte[0];
        }
        String devId;
        String mac;
        if (encryptedId != 0) {
            // The key covers all service data after the UUID: frame control, the product block and
            // any trailing extra data.
            byte[] key = CryptoUtils.deriveKey(ByteUtils4.copyRange(serviceData, 2, serviceData.length));
            byte[] decrypted = PayloadDecryptor.decrypt(key, key, idBytes);
            // The Base34 form skips the checksum and encodes the decrypted bytes instead of
            // reading them as UTF-8.
            if (useBase34 == 0 && !ChecksumVerifier.verify(decrypted)) {
                return null;
            }
            // The MAC stays empty for encrypted ids.
            devId = useBase34 != 0 ? Base34.encode(decrypted) : ByteUtils4.toUtf8String(decrypted);
            mac = "";
        } else if (markByMac) {
            // A MAC frame needs 7 bytes: a lead byte whose low two bits must be 0, then 6 MAC
            // bytes. A 6-byte remainder is rejected.
            if (buffer.remaining() < 7) {
                return null;
            }
            if ((buffer.get() & 0x3) != 0) {
                return null;
            }
            byte[] macBytes = new byte[6];
            buffer.get(macBytes);
            mac = ByteUtils4.bytesToHex(macBytes);
            devId = mac;
            flags |= 0x20;
        } else {
            // The 6 or 7 plain bytes are read as UTF-8 text and used as both MAC and device id.
            buffer.get(idBytes);
            mac = ByteUtils4.toUtf8String(idBytes);
            devId = mac;
        }
        // Product checks run only when a product id was flagged. Frame-control bit 3 waives its
        // checksum.
        if (hasProductId != 0) {
            if (!isNotDefaultData(productId)) {
                return null;
            }
            if (!frameBit3 && !ChecksumVerifier.verify(productId)) {
                return null;
            }
        }
        bean.setBLEDevBeanInfo(frameBit3, frameBit2, flags, protocolVersion, ByteUtils4.toUtf8String(productId), productId, devId, mac, hasCapBit3, productFlag, deviceCategory, deviceSubType, configBit3, extraFlag);
        bean.isMarkByMac = markByMac;
        TyAdvertisingData advertisingData = new TyAdvertisingData();
        // Extra data is 1 type byte, whose top three bits become the type, then 4 flag bytes, then
        // the rest as payload. Fewer than 5 bytes returns null even though the bean was already
        // filled. Without the flag, an empty TyAdvertisingData is still attached.
        if (hasAdvExtra != 0) {
            if (serviceBuffer.remaining() < 5) {
                return null;
            }
            byte[] typeByte = new byte[1];
            serviceBuffer.get(typeByte);
            byte[] flagBytes = new byte[4];
            serviceBuffer.get(flagBytes);
            byte[] payload = new byte[serviceBuffer.remaining()];
            serviceBuffer.get(payload);
            advertisingData.setType((typeByte[0] & 0xFF) >> 5);
            advertisingData.setPayload(payload);
            advertisingData.setFrameControl(frameControl);
            advertisingData.setFlags(flagBytes);
        }
        bean.setTyAdvertisingData(advertisingData);
        return bean;
    }

    public static BLEScanDevBean parseKeyAdv(BLEScanDevBean bean, byte[] advData) {
        if (advData == null || advData.length < 18) {
            return null;
        }
        byte[] header = new byte[2];
        byte[] macBytes = new byte[6];
        // The product id takes whatever follows the header, MAC and category bytes. The 18-byte
        // minimum makes it at least 9 bytes.
        byte[] productId = new byte[advData.length - 2 - 6 - 1];
        ByteBuffer buffer = ByteBuffer.wrap(advData);
        buffer.get(header);
        buffer.get(macBytes);
        int deviceCategory = (buffer.get() & 0xFF) == 1 ? 200 : 300;
        buffer.get(productId);
        // Bit 7 and flag 128 depend on the company id in the header, not on a flag byte.
        boolean flagBit7 = ByteUtils4.readUnsignedShortLE(header) == 22916;
        int flags = flagBit7 ? 128 : 0;
        String mac = ByteUtils4.bytesToHex(macBytes);
        String productIdText = ByteUtils4.toUtf8String(productId);
        // Any colons from the hex helper are removed, and the text is lower-cased before the
        // length-12 test below.
        if (mac != null) {
            mac = mac.replace(":", "").toLowerCase();
        }
        boolean isKey = productIdText.startsWith("key");
        int beanFlags = isKey ? flags | 2 : flags;
        if (isKey && !TextUtils.isEmpty(mac) && mac.length() == 12) {
            // Reverse the byte order of the MAC address
            StringBuilder builder = new StringBuilder();
            List<char[]> pairs = new ArrayList<>(6);
            // For example, "a1b2c3d4e5f6" becomes "f6e5d4c3b2a1".
            for (int i = 0; i < 12; i += 2) {
                pairs.add(new char[]{mac.charAt(i), mac.charAt(i + 1)});
            }
            for (int i = 5; i >= 0; i--) {
                builder.append(pairs.get(i));
            }
            mac = builder.toString();
        }
        if (!isNotDefaultData(productId)) {
            return null;
        }
        if (!flagBit7 && !ChecksumVerifier.verify(productId)) {
            return null;
        }
        // Key advertisements are reported as protocol version 1 with sub-type 101, and the MAC
        // serves as both device id and MAC.
        bean.setBLEDevBeanInfo(flagBit7, false, beanFlags, 1, productIdText, productId, mac, mac, false, isKey, deviceCategory, 101);
        return bean;
    }

    public static BLEScanDevBean parseSimpleAdv(BLEScanDevBean bean, byte[] advData, boolean alternate) {
        if (advData == null || advData.length < 26) {
            return null;
        }
        // Bit 7 is taken from the first header byte, which is the low byte of the company id.
        boolean flagBit7 = ((advData[0] >> 7) & 1) == 1;
        byte[] header = new byte[2];
        byte[] productId = new byte[8];
        // Layout is 2 header bytes, an 8-byte product id and a 16-byte payload. Bytes beyond 26
        // are ignored.
        byte[] payload = new byte[16];
        ByteBuffer buffer = ByteBuffer.wrap(advData);
        buffer.get(header);
        buffer.get(productId);
        buffer.get(payload);
        if (!isNotDefaultData(productId)) {
            return null;
        }
        if (!flagBit7 && !ChecksumVerifier.verify(productId)) {
            return null;
        }
        String productIdText = ByteUtils4.toUtf8String(productId);
        String payloadText = ByteUtils4.toUtf8String(payload);
        bean.setBLEDevBeanInfo(flagBit7, 1, productIdText, productId, payloadText, 100, alternate ? 102 : 100);
        return bean;
    }

    public static BLEScanDevBean parseDynamicAdv(BLEScanDevBean bean, byte[] advData, byte[] scanRecord) {
        if (advData == null || advData.length < 24) {
            return null;
        }
        byte[] header = new byte[2];
        byte[] capability = new byte[2];
        ByteBuffer buffer = ByteBuffer.wrap(advData);
        buffer.get(header);
        // Flag-byte bits map to result flags: bit 7 to 128, bit 1 to 0x4 and bit 3 to 0x8. Bit 4
        // only affects the sub-type.
        byte flagByte = buffer.get();
        boolean flagBit7 = ((flagByte >> 7) & 1) == 1;
        boolean flagBit1 = ((flagByte >> 1) & 1) == 1;
        boolean flagBit3 = ((flagByte >> 3) & 1) == 1;
        boolean flagBit4 = ((flagByte >> 4) & 1) == 1;
        int flags = flagBit7 ? 128 : 0;
        if (flagBit1) {
            flags |= 0x4;
        }
        if (flagBit3) {
            flags |= 0x8;
        }
        int protocolVersion = buffer.get() & 0xFF;
        if (protocolVersion != 3) {
            return null;
        }
        int idType = buffer.get() & 0xFF;
        buffer.get(capability);
        // One byte between the capability bytes and the encrypted id is skipped.
        buffer.get();
        if (idType != 0 && idType != 3) {
            return null;
        }
        boolean useBase34 = idType == 3;
        byte[] encryptedId = new byte[16];
        buffer.get(encryptedId);
        int capabilityLow = capability[1] & 0xFF;
        int capBit0 = capabilityLow & 0x1;
        int capBit2 = capabilityLow & 0x4;
        int capBit3 = capabilityLow & 0x8;
        int capBit6 = capabilityLow & 0x40;
        // Capability bits 1, 4 and 5 each reject the record.
        if ((capabilityLow & 0x20) > 0 || (capabilityLow & 0x10) > 0 || (capabilityLow & 0x2) > 0) {
            return null;
        }
        boolean hasCapBit3 = capBit3 > 0;
        if (hasCapBit3) {
            flags |= 0x1;
        }
        int deviceCategory = 200;
        int deviceSubType;
        // For example, capabilityLow 0x04 with flag bits 3 and 4 set gives category 200 and
        // sub-type 305. With bit 0 also set, it gives 100/302.
        if (capBit0 == 1) {
            if (capBit2 > 0 || capBit3 > 0) {
                deviceSubType = 302;
                deviceCategory = 100;
            } else {
                deviceSubType = 300;
                deviceCategory = 100;
            }
        } else if (capBit2 > 0 || capBit3 > 0) {
            if (flagBit3) {
                deviceSubType = flagBit4 ? 305 : 304;
            } else {
                deviceSubType = 301;
            }
        } else {
            if (capBit6 <= 0) {
                return null;
            }
            deviceSubType = 303;
        }
        byte[] serviceData = findAdStructure(22, scanRecord);
        if (serviceData == null) {
            return null;
        }
        byte[] productId;
        // The value length plus one is the AD length byte. A length of 12 means an 8-byte product
        // id, 20 means a 16-byte one, and any other length is rejected.
        if (serviceData.length + 1 == 12) {
            productId = new byte[8];
        } else {
            if (serviceData.length + 1 != 20) {
                return null;
            }
            productId = new byte[16];
        }
        ByteBuffer serviceBuffer = ByteBuffer.wrap(serviceData);
        byte[] serviceUuid = new byte[2];
        boolean productFlag = true;
        serviceBuffer.get(serviceUuid);
        int productType = serviceBuffer.get() & 0xFF;
        serviceBuffer.get(productId);
        // Product type 0 clears productFlag, 1 adds flag 0x2, and any other value rejects the
        // record.
        if (productType == 0) {
            productFlag = false;
        } else {
            if (productType != 1) {
                return null;
            }
            flags |= 0x2;
        }
        // The key is derived from the product id in the service data, while the encrypted id comes
        // from the manufacturer data.
        byte[] key = CryptoUtils.deriveKey(productId);
        byte[] decrypted = PayloadDecryptor.decrypt(key, key, encryptedId);
        if (!useBase34 && !ChecksumVerifier.verify(decrypted)) {
            return null;
        }
        String devId = useBase34 ? Base34.encode(decrypted) : ByteUtils4.toUtf8String(decrypted);
        if (!isNotDefaultData(productId)) {
            return null;
        }
        if (!flagBit7 && !ChecksumVerifier.verify(productId)) {
            return null;
        }
        // This format carries no MAC, and extraFlag is always false.
        bean.setBLEDevBeanInfo(flagBit7, flagBit1, flags, protocolVersion, ByteUtils4.toUtf8String(productId), productId, devId, "", hasCapBit3, productFlag, deviceCategory, deviceSubType, flagBit3, false);
        return bean;
    }

    // True if more than two bits are set across the bytes.
    public static boolean hasEnoughSetBits(byte[] data) {
        // Bits are counted across all bytes. For example, {0x01, 0x03} has three set bits and
        // returns true.
        int setBits = 0;
        for (int index = 0; index < data.length; index++) {
            int value = data[index] & 0xFF;
            int bit = 0;
            while (bit < 8) {
                if (((value >> bit) & 1) == 1) {
                    setBits++;
                }
                bit++;
            }
        }
        return setBits > 2;
    }

    // False for null, empty, all-zero or all-0x46 data.
    public static boolean isNotDefaultData(byte[] data) {
        if (data == null || data.length == 0) {
            return false;
        }
        // The reference arrays match the input length, so Arrays.equals compares content only.
        byte[] zeros = new byte[data.length];
        byte[] fills = new byte[data.length];
        Arrays.fill(zeros, (byte) 0);
        Arrays.fill(fills, (byte) 70);
        return (Arrays.equals(data, zeros) || Arrays.equals(data, fills)) ? false : true;
    }
}
