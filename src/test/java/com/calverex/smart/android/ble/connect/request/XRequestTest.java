/*
 * Checks that XRequest splits a command into packets by feeding it byte arrays of known length. It
 * also checks that deliverError and deliverSuccess post to the main looper instead of calling the
 * XResponse at once, so the main looper must be idled before each outcome can be seen.
 */
package com.calverex.smart.android.ble.connect.request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A BLE request splits its command into packets of at most 20 bytes, and tells its response on
 * the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class XRequestTest {
    /**
     * Builds n bytes whose values equal their index, so the content of a packet shows which offset
     * it came from.
     */
    private static byte[] bytes(int n) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) {
            b[i] = (byte) i;
        }
        return b;
    }

    @Test
    public void commandIsSplitIntoPacketsOfTwentyBytes() {
        // Splitting 45 bytes at 20 gives packets of 20, 20 and 5 bytes, and the last one holds
        // offsets 40 to 44.
        byte[][] packets = new XRequest(bytes(45), null).getCommand();
        assertEquals(3, packets.length);
        assertEquals(20, packets[0].length);
        assertEquals(20, packets[1].length);
        assertArrayEquals(new byte[]{40, 41, 42, 43, 44}, packets[2]);
        // a length that divides evenly gets no empty last packet
        assertEquals(2, new XRequest(bytes(40), null).getCommand().length);
        // Empty input gives zero packets and null input gives null, not an exception.
        assertEquals(0, XRequest.splitByteByLength(new byte[0], 20).length);
        assertNull(XRequest.splitByteByLength(null, 20));
    }

    @Test
    public void responseIsToldOnTheMainThread() {
        // A one-element array lets the anonymous listener store a result that the test reads
        // afterwards.
        final Object[] told = new Object[1];
        XRequest request = new XRequest(bytes(3), new XResponse() {
            @Override
            public void onCommandSuccess() {
                told[0] = "ok";
            }

            @Override
            public void onError(Exception e) {
                told[0] = e;
            }
        });
        Exception failure = new Exception("write failed");
        request.deliverError(failure);
        // Nothing has been told yet, because delivery waits on the main looper until it is idled.
        assertNull(told[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(failure, told[0]);
        request.deliverSuccess();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ok", told[0]);
    }
}
