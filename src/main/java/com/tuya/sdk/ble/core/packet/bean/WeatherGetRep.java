/*
 * Reads length-prefixed weather keys from the whole payload; readKeys is shared with
 * WeatherOfSpecifiedLocation, which starts it after its own first byte.
 */
package com.tuya.sdk.ble.core.packet.bean;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The device asks for weather (code 32789): the weather keys it wants, each as a length byte and
 * that many UTF-8 bytes.
 */
public class WeatherGetRep extends Reps {
    public List<String> weatherKeys;

    @Override
    public void parseRep(byte[] rep) {
        weatherKeys = readKeys(rep, 0);
        success = weatherKeys != null;
    }

    /** Length-prefixed keys from offset on; null when a length runs past the end. */
    static List<String> readKeys(byte[] rep, int offset) {
        if (rep == null) {
            return null;
        }
        List<String> keys = new ArrayList<>();
        int pos = offset;
        // An empty payload gives an empty list and success, and a zero length gives an empty key;
        // 02 'h' 'i' 01 't' gives ["hi", "t"].
        while (pos < rep.length) {
            int len = rep[pos++] & 0xff;
            // A length past the end drops every key read so far.
            if (pos + len > rep.length) {
                return null;
            }
            keys.add(new String(rep, pos, len, StandardCharsets.UTF_8));
            pos += len;
        }
        return keys;
    }
}
