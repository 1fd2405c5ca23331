/*
 * Decodes the payload as UTF-8 JSON and copies four fields out of it.
 */
package com.tuya.sdk.ble.core.packet.bean;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * The Wi-Fi side of a dual-mode device (code 26): a JSON object with uuid, mac, version and
 * netStatus.
 */
public class WiFiDevInfoRep extends Reps {
    public String uuid;
    public String mac;
    public String version;
    public int netStatus;

    @Override
    public void parseRep(byte[] rep) {
        if (rep == null || rep.length == 0) {
            success = false;
            return;
        }
        try {
            JSONObject json = JSONObject.parseObject(new String(rep, StandardCharsets.UTF_8));
            // Missing keys leave uuid, mac and version null and netStatus 0, and the reply still
            // succeeds.
            uuid = json.getString("uuid");
            mac = json.getString("mac");
            version = json.getString("version");
            netStatus = json.getIntValue("netStatus");
            success = true;
        } catch (RuntimeException e) {
            success = false;
        }
    }
}
