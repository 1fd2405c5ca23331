/*
 * Reads the one status byte of the alarm clock reply; a null or empty reply sets success false and
 * leaves status unchanged.
 */
package com.tuya.sdk.ble.core.packet.bean;

/** Reply to the audio alarm clock setting (code 51): 0 accepted. */
public class AudioAlarmClockRep extends Reps {
    public int status;

    @Override
    public void parseRep(byte[] rep) {
        if (rep == null || rep.length < 1) {
            success = false;
            return;
        }
        status = rep[0] & 0xff;
        success = true;
    }
}
