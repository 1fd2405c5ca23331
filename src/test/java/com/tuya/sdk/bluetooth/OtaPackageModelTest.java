/*
 * Checks how OtaPackageModel cuts firmware into packets and decides where an interrupted upgrade
 * continues. firmware builds repeatable bytes; the first test pulls packets until the model
 * returns null, the second feeds resume data through OTA2AccessBean.
 */
package com.tuya.sdk.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tuya.sdk.ble.core.bean.OTA2AccessBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.security.MessageDigest;
import java.util.Arrays;

/** The firmware packets of an OTA and where an interrupted upgrade resumes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OtaPackageModelTest {

    private static byte[] firmware(int length) {
        // Byte i is the low eight bits of i*7+3, so 0 gives 3, 1 gives 10 and 40 gives 27;
        // neighbouring bytes differ and each chunk gets its own checksum.
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            data[i] = (byte) (i * 7 + 3);
        }
        return data;
    }

    @Test
    public void packetsCarryIndexLengthChecksumAndAtMostPackageSizeBytes() {
        byte[] data = firmware(25);
        OtaPackageModel model = new OtaPackageModel(data);
        // sizes below 10 are raised to 10
        model.setPackageSize(4);
        // 25 bytes at 10 per packet: two full chunks and a last one of 5.
        int[] lengths = {10, 10, 5};
        for (int i = 0; i < lengths.length; i++) {
            byte[] packet = model.getNextRequestPackage();
            // Each packet is index and length as 2-byte little-endian values, the chunk's checksum
            // as 4-byte little-endian, then the chunk; the third is index 2, length 5, data bytes
            // 20 to 24, 13 bytes in all.
            assertEquals(8 + lengths[i], packet.length);
            assertArrayEquals(ByteUtils4.shortToBytesLE(i), Arrays.copyOfRange(packet, 0, 2));
            assertArrayEquals(ByteUtils4.shortToBytesLE(lengths[i]), Arrays.copyOfRange(packet, 2, 4));
            byte[] chunk = Arrays.copyOfRange(data, i * 10, i * 10 + lengths[i]);
            assertArrayEquals(ByteUtils4.intToBytesLE(Checksum.compute(chunk)), Arrays.copyOfRange(packet, 4, 8));
            assertArrayEquals(chunk, Arrays.copyOfRange(packet, 8, packet.length));
        }
        // Once every byte is out the next call returns null and progress reads 100.
        assertNull(model.getNextRequestPackage());
        assertEquals(100, model.getProgressPercent());
    }

    @Test
    public void resumesOnlyWhenMd5AndChecksumOfTheReceivedBytesMatch() throws Exception {
        byte[] data = firmware(40);
        OtaPackageModel model = new OtaPackageModel(data);
        OTA2AccessBean bean = new OTA2AccessBean();
        bean.setMd5(MessageDigest.getInstance("MD5").digest(data));
        bean.setAlreadyIndex(16);
        bean.setAlreadyCrc(Checksum.compute(Arrays.copyOf(data, 16)));
        // Digest of the whole firmware and checksum of its first 16 bytes both match, so the
        // upgrade continues at byte 16.
        assertEquals(16, model.getResumeIndex(bean));

        bean.setAlreadyCrc(bean.getAlreadyCrc() + 1);
        // A checksum off by one sends the upgrade back to 0; with the checksum restored, a digest
        // other than the firmware's does the same.
        assertEquals(0, model.getResumeIndex(bean));

        bean.setAlreadyCrc(Checksum.compute(Arrays.copyOf(data, 16)));
        bean.setMd5(new byte[16]);
        assertEquals(0, model.getResumeIndex(bean));
    }
}
