/*
 * Decodes a subpackaged audio token report into UTF-8 text once parseSubcontract has read the
 * payload.
 */
package com.tuya.sdk.ble.core.packet.bean;

import java.nio.charset.StandardCharsets;

/** The audio token the device reports (code 53), in subpackages; tokenData is the whole token as text. */
public class AudioTokenReportData extends AbsSubcontractReps {
    public String tokenData;

    @Override
    public void parseRep(byte[] rep) {
        parseSubcontract(rep);
        // Any other receiveStatus leaves tokenData as it was.
        if (receiveStatus == 0) {
            tokenData = new String(result, StandardCharsets.UTF_8);
        }
    }
}
