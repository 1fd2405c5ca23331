/*
 * Holds one cloud smart-change payload. The fastjson JSONObject is kept and returned by reference,
 * so any edit by one reader is seen by all.
 */
package com.calverex.smart.interior.device.confusebean;

import com.alibaba.fastjson.JSONObject;

/**
 * A change to the home's scenes and automations (cloud message 401): smartData holds the kind of
 * change ("type": add-simple, delete-simple, update-simple, enable, disable) and the "ruleId".
 */
public class MQ_401_SmartEnableUpdate {
    private final JSONObject smartData;

    public MQ_401_SmartEnableUpdate(JSONObject smartData) {
        this.smartData = smartData;
    }

    public JSONObject getSmartData() {
        return smartData;
    }
}
