/*
 * Builds the DpsCombine for a command on an all-or-nothing basis. It parses the dps JSON and looks
 * up the device's schema through ModuleBusiness. It then turns each dp into a DpRule with
 * TuyaBleManager.toRule and hands the rules to DpsParseHelper.parse. Any failure along the way
 * yields an empty DpsCombine, never a partial one.
 */
package com.tuya.sdk.bluetooth;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.beacon.business.ModuleBusiness;
import com.calverex.sdk.ble.core.bean.DpRule;
import com.calverex.sdk.ble.core.bean.DpsCombine;
import com.calverex.sdk.ble.core.manager.DpsParseHelper;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.sdk.ble.core.open.TuyaBleManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Turns data points to send ({"1":true,...}) into their frame form for a device, by the device's
 * schema (or, where it has none, by the values' Java types).
 */
public final class DpsCombineBuilder {

    private DpsCombineBuilder() {
    }

    /** An empty DpsCombine (null lists) when dps is no JSON object or any dp cannot be sent. */
    public static DpsCombine build(String devId, String dps) {
        JSONObject values;
        try {
            values = JSON.parseObject(dps);
        } catch (RuntimeException e) {
            values = null;
        }
        if (values == null || values.isEmpty()) {
            return new DpsCombine();
        }
        DeviceBean deviceBean = ModuleBusiness.INSTANCE.getDeviceBean(devId);
        // A device unknown to ModuleBusiness, or one without a schema map, gets a null schema
        // entry for each dp's rule.
        Map<String, SchemaBean> schema = deviceBean == null ? null : deviceBean.getSchemaMap();
        List<DpRule> rules = new ArrayList<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            DpRule rule = TuyaBleManager.toRule(entry.getKey(), entry.getValue(),
                    schema == null ? null : schema.get(entry.getKey()));
            // A single dp that cannot be turned into a rule drops the whole command. For
            // {"1":true,"2":5}, a null rule for either dp means nothing is sent.
            if (rule == null) {
                return new DpsCombine();
            }
            rules.add(rule);
        }
        DpsCombine combine = DpsParseHelper.parse(rules);
        // Parsing must give one id per rule. Two rules in and one id out also yields the empty
        // result.
        if (combine.dpIdList == null || combine.dpIdList.size() != rules.size()) {
            return new DpsCombine();
        }
        return combine;
    }
}
