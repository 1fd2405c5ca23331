// Stand-in for the app's smart socks (product 1pkdoam1), which are not rebuilt: a StandInBleDevice
// that keeps, an hour each, the records of its history data points that it makes (101 temperature,
// 120 heart rate, 121 blood oxygen, 132 sleep: number of parts, year - 2000, month, day, hour, then
// the parts), and answers the app's request of an hour's record (the data point written as 04 and
// the seconds of the hour's start plus 8 hours) with its record of that hour, or with an empty
// record (no parts) when it has none.
package com.calverex.smart.ble.standin;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInSock extends StandInBleDevice {

    private static final List<Integer> HISTORY = Arrays.asList(101, 120, 121, 132);

    /** Its records by data point and hour. */
    private final Map<String, byte[]> records = new HashMap<>();

    /** @param uuid 16 ASCII letters or digits */
    public StandInSock(String mac, String uuid) {
        super(mac, "1pkdoam1", uuid);
    }

    private static String key(int dpId, byte[] record) {
        return dpId + ":" + Arrays.toString(Arrays.copyOfRange(record, 1, 5));
    }

    /** A history record (and any other data point) it makes, reported over its link. */
    @Override
    public synchronized void changeDp(int dpId, int type, byte[] value) {
        if (HISTORY.contains(dpId) && value.length >= 5) {
            records.put(key(dpId, value), value);
        }
        super.changeDp(dpId, type, value);
    }

    @Override
    protected synchronized byte[] took(int dpId, byte[] value) {
        if (!HISTORY.contains(dpId) || value.length != 5 || value[0] != 4) {
            return value;
        }
        Calendar hour = Calendar.getInstance();
        hour.setTimeInMillis((ByteBuffer.wrap(value, 1, 4).getInt() & 0xffffffffL) * 1000 - 8 * 3600 * 1000L);
        byte[] empty = {0, (byte) (hour.get(Calendar.YEAR) - 2000), (byte) (hour.get(Calendar.MONTH) + 1),
                (byte) hour.get(Calendar.DAY_OF_MONTH), (byte) hour.get(Calendar.HOUR_OF_DAY)};
        byte[] record = records.get(key(dpId, empty));
        return record != null ? record : empty;
    }
}
