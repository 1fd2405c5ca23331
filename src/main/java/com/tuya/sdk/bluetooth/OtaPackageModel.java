/*
 * Holds one firmware image and slices it into numbered packets for sending. The constructor hashes
 * the whole file with MD5. buildFileInfoPackage describes the file, and getNextRequestPackage then
 * walks offset forward until it returns null. For a resume, getResumeIndex checks a reported
 * position against the file, and setOffset moves offset there and restarts index at 0.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.sdk.ble.core.bean.OTA2AccessBean;
import com.calverex.smart.android.common.utils.L;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;

public class OtaPackageModel {
    public static final String LOG_TAG = "tyble_OtaV1PlusDataModel";
    public byte[] fileData;
    public int index = 0;
    public byte[] md5;
    public int offset = 0;
    /**
     * Data bytes per packet; setPackageSize never lets it drop below 10.
     */
    public int packageSize = 10;

    public OtaPackageModel(byte[] filedata) {
        this.fileData = filedata;
        this.index = 0;
        this.offset = 0;
        try {
            // If the digest fails, md5 stays null and is added to the file info as null.
            this.md5 = MessageDigest.getInstance("MD5").digest(this.fileData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Body layout: product id bytes, four 0xFF bytes, md5, file length (LE), file checksum (LE), 16 zero
     * bytes. It is prefixed with the body length (LE) and the body checksum (LE).
     */
    public byte[] buildFileInfoPackage(String productId) {
        // A null file yields an empty array rather than a header for nothing.
        if (this.fileData == null) {
            return new byte[0];
        }
        ArrayList parts = new ArrayList();
        byte[] productIdBytes = ByteUtils4.toUtf8Bytes(productId);
        parts.add(productIdBytes);
        byte[] marker = new byte[]{-1, -1, -1, -1};

        parts.add(marker);
        parts.add(this.md5);
        byte[] fileLength = ByteUtils4.intToBytesLE(this.fileData.length);
        parts.add(fileLength);
        byte[] fileChecksum = ByteUtils4.intToBytesLE(Checksum.compute(this.fileData));
        parts.add(fileChecksum);
        byte[] padding = new byte[16];
        Arrays.fill(padding, (byte) 0);
        parts.add(padding);
        byte[] body = ByteUtils4.concatList(parts);
        L.i(LOG_TAG, "packageFileInfo: value = " + ByteFormatter.toHexString(body));
        // The checksum here covers the body only, not the head it sits in.
        byte[] head = ByteUtils4.concat(ByteUtils4.intToBytesLE(body.length), ByteUtils4.intToBytesLE(Checksum.compute(body)));
        byte[] concat = ByteUtils4.concat(head, body);
        L.i(LOG_TAG, "packageFileInfo: head = " + ByteFormatter.toHexString(head));
        L.i(LOG_TAG, "packageFileInfo: packageV = " + ByteFormatter.toHexString(concat));
        return concat;
    }

    public byte[] getNextRequestPackage() {
        StringBuilder sb = new StringBuilder();
        sb.append("getRequestPackage: index = ");
        sb.append(this.index);
        sb.append(", offset = ");
        sb.append(this.offset);
        sb.append(", length = ");
        sb.append(this.fileData.length);
        sb.append(", percent = ");
        sb.append((((float) this.offset) * 1.0f) / ((float) this.fileData.length));
        L.i(LOG_TAG, sb.toString());
        // Null marks the end of the file; offset is never moved past the file length here.
        if (this.offset >= this.fileData.length) {
            L.d(LOG_TAG, "getRequestPackage:  send Over");
            return null;
        }
        byte[] data = ByteUtils4.copySlice(this.fileData, this.offset, this.packageSize);
        // Offset advances by the slice's actual length, not by packageSize.
        this.offset += data.length;
        byte[] dataChecksum = ByteUtils4.intToBytesLE(Checksum.compute(data));
        byte[] dataLength = ByteUtils4.shortToBytesLE(data.length);
        // The packet is laid out as index, data length, data checksum, then the data, all
        // little-endian.
        byte[] packetIndex = ByteUtils4.shortToBytesLE(this.index);
        this.index++;
        ArrayList parts = new ArrayList();
        parts.add(packetIndex);
        parts.add(dataLength);
        parts.add(dataChecksum);
        parts.add(data);
        return ByteUtils4.concatList(parts);
    }

    public int getIndex() {
        return this.index;
    }

    public int getProgressPercent() {
        // Before the first packet this returns 0, even after setOffset has moved offset.
        if (this.index == 0) {
            return 0;
        }
        // Example: offset 500 of a 2000-byte file gives 0.25 * 100 = 25.
        return (int) ((((float) this.offset) * 1.0f) / ((float) this.fileData.length) * 100.0f);
    }

    public void setOffset(int i) {
        L.d(LOG_TAG, "setOffsetIndex() called with: offsetIndex = [" + i + "]");
        this.offset = i;
        // Packet numbering restarts at 0 from the new offset.
        this.index = 0;
    }

    public int getResumeIndex(OTA2AccessBean bean) {
        if (Arrays.equals(bean.getMd5(), this.md5)) {
            int alreadyCrc = bean.getAlreadyCrc();
            int alreadyIndex = bean.getAlreadyIndex();
            // The resume point is accepted only if the checksum of the first alreadyIndex bytes
            // here matches alreadyCrc reported by the bean; any mismatch restarts from 0.
            if (alreadyCrc == Checksum.compute(ByteUtils4.copySlice(this.fileData, 0, alreadyIndex))) {
                return bean.getAlreadyIndex();
            }
            return 0;
        }
        L.e(LOG_TAG, "getFileAccessIndex: md5 is not equal ，start from 0");
        return 0;
    }

    public void setPackageSize(int i) {
        if (i < 10) {
            i = 10;
        }
        this.packageSize = i;
    }

    public int getFileLength() {
        return this.fileData.length;
    }
}
