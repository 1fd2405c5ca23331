/*
 * Reads the location type byte, then the keys from offset 1 with WeatherGetRep.readKeys.
 */
package com.tuya.sdk.ble.core.packet.bean;

import java.util.List;

/**
 * The device asks for the weather of a given location (code 32791): location type (1 byte, 1 the
 * home's location), then the weather keys as in WeatherGetRep.
 */
public class WeatherOfSpecifiedLocation extends Reps {
    public int locationType;
    public List<String> weatherKeys;

    @Override
    public void parseRep(byte[] rep) {
        if (rep == null || rep.length < 1) {
            success = false;
            return;
        }
        locationType = rep[0] & 0xff;
        // A 1-byte reply gives an empty key list and succeeds; a bad key length fails the whole
        // reply.
        weatherKeys = WeatherGetRep.readKeys(rep, 1);
        success = weatherKeys != null;
    }
}
