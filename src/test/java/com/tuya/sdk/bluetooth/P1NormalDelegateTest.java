/*
 * Checks P1NormalDelegate without a radio: RecordingP1 keeps every request the delegate would
 * send, deviceSends cuts a frame into 20-byte notifications on service 1910 and characteristic
 * 2B10, and bytes joins a request's packets back into one frame for comparison with
 * BLEJniLib.frame.
 */
package com.tuya.sdk.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.calverex.smart.android.ble.connect.request.XRequest;
import com.tuya.ble.jni.BLEJniLib;
import com.tuya.sdk.ble.core.protocol.entity.BleDps;
import com.tuya.sdk.ble.core.protocol.entity.DevRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** The protocol-1 delegate: device frames fed in as notifications, its answers read from what it sends. */
@RunWith(RobolectricTestRunner.class)
public class P1NormalDelegateTest {
    /**
     * Default zone captured at construction; the time test changes the JVM-wide default and
     * restoreZone puts this back after every test.
     */
    private final TimeZone zone = TimeZone.getDefault();

    static class RecordingP1 extends P1NormalDelegate {
        final List<XRequest> sent = new ArrayList<>();

        @Override
        public void addXRequest(XRequest request) {
            sent.add(request);
        }
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private static byte[] bytes(XRequest request) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] packet : request.getCommand()) {
            out.write(packet, 0, packet.length);
        }
        return out.toByteArray();
    }

    private static void deviceSends(P1NormalDelegate delegate, byte[] frame) {
        for (byte[] packet : XRequest.splitByteByLength(frame, 20)) {
            delegate.onFrameReceived(BleUuids.SERVICE_1910, BleUuids.CHAR_2B10, packet);
        }
    }

    @Test
    public void timedDpReportIsUploadedAndAckedByContent() {
        RecordingP1 delegate = new RecordingP1();
        List<BleDps> reports = new ArrayList<>();
        delegate.registerDpsReceiveListener(reports::add);

        // sub type 133, time 1000, then dp 2 (value, 1 byte) = 5
        deviceSends(delegate, BLEJniLib.frame(10, new byte[]{(byte) 133, 0, 0, 3, (byte) 0xe8, 2, 2, 1, 5}));
        assertEquals(1, reports.size());
        assertEquals(1000, reports.get(0).getTime());
        assertEquals(5, reports.get(0).getDpResponseBean().getDps().get("2"));
        // The 4-byte time 0,0,3,0xe8 reads as 0x3E8 = 1000; the ack repeats sub type 133 with
        // status 0 and equals a frame built separately from just those bytes.
        assertArrayEquals(BLEJniLib.frame(10, new byte[]{(byte) 133, 0}), bytes(delegate.sent.get(0)));

        // the same report without dps is acked with 1 and uploads nothing
        deviceSends(delegate, BLEJniLib.frame(10, new byte[]{(byte) 133, 0, 0, 3, (byte) 0xe8}));
        assertEquals(1, reports.size());
        assertArrayEquals(BLEJniLib.frame(10, new byte[]{(byte) 133, 1}), bytes(delegate.sent.get(1)));
    }

    @Test
    public void timeRequestIsAnsweredWithSevenTimeBytes() {
        // Calendar.getInstance reads the default zone, so pinning UTC makes the millis given to
        // the delegate and the clock fields it writes back refer to one zone on any machine.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        RecordingP1 delegate = new RecordingP1();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2024, Calendar.MARCH, 6, 14, 5, 9);
        DevRequest request = new DevRequest(0, 1);
        request.setInput(calendar.getTimeInMillis());

        // A business result for this request makes the delegate send its time answer through
        // addXRequest.
        delegate.onBusinessResult(request, null);

        byte[] frame = bytes(delegate.sent.get(0));
        assertEquals(10, frame[0]);
        // Frame type 10 at byte 0 and answer sub type 130 at byte 3; bytes 4 to 10 are the
        // two-digit year, month counted from 1, day, hour, minute, second and a day-of-week byte,
        // here 3.
        assertEquals((byte) 130, frame[3]);
        assertArrayEquals(new byte[]{24, 3, 6, 14, 5, 9, 3}, Arrays.copyOfRange(frame, 4, 11));
    }
}
