/*
 * Only isParamLegal has logic. A caller fills the public fields and checks them with it, because
 * the fields themselves accept any int.
 */
package com.tuya.smart.android.ble.api.audio;

/** Sets (or, with enable false, clears) one alarm of a voice device. */
public class LEAudioAlarmClockRequest {
    public int alarmId;
    public boolean enable = true;
    public int hour;
    public int minute;
    /** Days it repeats on, bit 0 Monday to bit 6 Sunday; 0 rings once. */
    public int repeatDays;

    /** An id from 0 to 255, a time of day and only the seven day bits. */
    public boolean isParamLegal() {
        // The mask ~0x7F covers every bit above bit 6. So repeatDays 0x41 (Monday and Sunday)
        // passes and 0x80 fails. The enable flag is not checked.
        return alarmId >= 0 && alarmId <= 0xFF
                && hour >= 0 && hour < 24
                && minute >= 0 && minute < 60
                && (repeatDays & ~0x7F) == 0;
    }
}
