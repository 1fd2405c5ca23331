/*
 * Each method builds ApiParams for one endpoint name at version 1.0, puts the device id and its
 * other arguments as post data, and passes them to the Business request helpers together with the
 * type the answer is parsed into; that answer then reaches the listener given.
 */
package com.calverex.sdk.device;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.android.network.Business;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud endpoints of one device: its data points (publish, query), its name and icon,
 * removal and factory reset, and its firmware upgrade.
 */
public class DeviceApi extends Business {
    public static final String DP_PUBLISH = "thing.m.device.dp.publish";
    public static final String DP_GET = "thing.m.device.dp.get";
    /**
     * Shared by rename and updateIcon; each one sends only the field it changes, alongside devId.
     */
    public static final String DEVICE_UPDATE = "thing.m.device.update";
    public static final String DEVICE_REMOVE = "thing.m.device.remove";
    public static final String DEVICE_RESET = "thing.m.device.reset";
    public static final String WIFI_SIGNAL = "thing.m.device.signal.get";
    public static final String UPGRADE_INFO = "thing.m.device.upgrade.info";
    public static final String UPGRADE_CONFIRM = "thing.m.device.upgrade.confirm";

    /** Sends the dps (JSON text); the cloud answers with the device's dps after the change. */
    public void publishDps(String devId, String dps, ResultListener<JSONObject> listener) {
        ApiParams params = new ApiParams(DP_PUBLISH, "1.0");
        params.putPostData("devId", devId);
        // dps goes as the text given, without re-encoding, so it must already be JSON.
        params.putPostData("dps", dps);
        asyncRequest(params, JSONObject.class, listener);
    }

    /** The dps of the device; all of them when dpIds is null. */
    public void getDps(String devId, List<String> dpIds, ResultListener<JSONObject> listener) {
        ApiParams params = new ApiParams(DP_GET, "1.0");
        params.putPostData("devId", devId);
        if (dpIds != null) {
            // The ids are sent as JSON array text, for example ["1","2"].
            params.putPostData("dpIds", JSON.toJSONString(dpIds));
        }
        asyncRequest(params, JSONObject.class, listener);
    }

    public void rename(String devId, String name, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(DEVICE_UPDATE, "1.0");
        params.putPostData("devId", devId);
        params.putPostData("name", name);
        asyncRequest(params, Boolean.class, listener);
    }

    public void updateIcon(String devId, String iconUrl, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(DEVICE_UPDATE, "1.0");
        params.putPostData("devId", devId);
        params.putPostData("iconUrl", iconUrl);
        asyncRequest(params, Boolean.class, listener);
    }

    public void remove(String devId, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(DEVICE_REMOVE, "1.0");
        params.putPostData("devId", devId);
        asyncRequest(params, Boolean.class, listener);
    }

    public void resetFactory(String devId, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(DEVICE_RESET, "1.0");
        params.putPostData("devId", devId);
        // Same arguments as remove, sent to a different endpoint.
        asyncRequest(params, Boolean.class, listener);
    }

    /** The Wi-Fi signal strength the device last reported. */
    public void getWifiSignal(String devId, ResultListener<String> listener) {
        ApiParams params = new ApiParams(WIFI_SIGNAL, "1.0");
        params.putPostData("devId", devId);
        // The answer is handed over as plain text, not parsed.
        asyncRequest(params, String.class, listener);
    }

    public void getUpgradeInfo(String devId, ResultListener<ArrayList<UpgradeInfoBean>> listener) {
        ApiParams params = new ApiParams(UPGRADE_INFO, "1.0");
        params.putPostData("devId", devId);
        // asyncArrayList rather than asyncRequest, because the answer is a list parsed into
        // UpgradeInfoBean items.
        asyncArrayList(params, UpgradeInfoBean.class, listener);
    }

    public void confirmUpgrade(String devId, int type, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(UPGRADE_CONFIRM, "1.0");
        params.putPostData("devId", devId);
        // type is passed as an int, unchecked here.
        params.putPostData("type", type);
        asyncRequest(params, Boolean.class, listener);
    }
}
