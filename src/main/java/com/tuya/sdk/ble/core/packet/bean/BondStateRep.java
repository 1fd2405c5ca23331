/*
 * Splits the classic Bluetooth state report into a colon-separated MAC string, three raw state
 * bytes and the trailing name, and toString prints all five.
 */
package com.tuya.sdk.ble.core.packet.bean;

import java.nio.charset.StandardCharsets;

/**
 * The classic Bluetooth state the device reports (code 96): mac (6 bytes), connect state (1), bond
 * state (1, 1 bonded), CTKD (1, 1 supported), then the Bluetooth name in UTF-8.
 */
public class BondStateRep extends Reps {
    public String mac;
    public int connectState;
    public int bondState;
    public int ctkd;
    public String deviceName;

    @Override
    public void parseRep(byte[] rep) {
        // Nine bytes cover the fixed fields, so the name may be empty: a 9-byte reply gives
        // deviceName "".
        if (rep == null || rep.length < 9) {
            success = false;
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            if (i > 0) {
                sb.append(':');
            }
            // Uppercase hex, two digits each: bytes 0A 1B 2C 3D 4E 5F give 0A:1B:2C:3D:4E:5F.
            sb.append(String.format("%02X", rep[i] & 0xff));
        }
        mac = sb.toString();
        connectState = rep[6] & 0xff;
        // The states stay plain numbers and are not turned into booleans here.
        bondState = rep[7] & 0xff;
        ctkd = rep[8] & 0xff;
        deviceName = new String(rep, 9, rep.length - 9, StandardCharsets.UTF_8);
        success = true;
    }

    @Override
    public String toString() {
        return "BondStateRep{mac=" + mac + ", connectState=" + connectState + ", bondState=" + bondState
                + ", ctkd=" + ctkd + ", deviceName=" + deviceName + '}';
    }
}
