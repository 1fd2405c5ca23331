/*
 * Builds control and query messages for a device and hands them to DevMessageSender, which sends
 * them. publishDps builds a plain control payload from the dps, the devId, an optional timestamp
 * and the user id. publishDpsNew builds a payload with a protocol header and an optional mbid.
 * publishRaw and queryDps pass their arguments straight through unchanged.
 */
package com.tuya.sdk.device;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.tuya.smart.android.config.TuyaBaseConfigManager;
import com.tuya.smart.android.config.bean.BaseConfigInfo;
import com.calverex.smart.android.hardware.bean.HgwBean;
import com.calverex.smart.android.network.util.TimeStampManager;
import com.calverex.smart.interior.api.IThingHardwarePlugin;
import com.tuya.smart.interior.device.confusebean.SandO;
import com.calverex.smart.interior.enums.FrameTypeEnum;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.LinkedHashMap;
import java.util.List;

public class DevLocalControlImpl {

    public static final String logTag = "DevLocalControlImpl";

    /**
     * Sends as a CONTROL frame. The payload always holds dps and devId; t and uid are added only
     * when their conditions below hold.
     */
    public void publishDps(String devId, LinkedHashMap<String, Object> dps, SandO sOAndO, IResultCallback callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("dps", dps);
        jsonObject.put("devId", devId);
        IThingHardwarePlugin manager = PluginManager.service(IThingHardwarePlugin.class);
        // Without the hardware plugin, or without a gateway record for this device, no timestamp
        // is sent.
        if (manager != null) {
            HgwBean bean = manager.getHardwareInstance().getDevId(devId);
            // The timestamp is added only when the gateway's version passes checkHgwVersion
            // against 1.1.
            if (bean != null && ThingUtil.checkHgwVersion(bean.getVersion(), 1.1f)) {
                jsonObject.put("t", TimeStampManager.instance().getCurrentTimeStamp());
            }
        }
        BaseConfigInfo baseConfigInfo = TuyaBaseConfigManager.getInstance().getBaseConfig();
        // The uid is taken from the base config, and it is omitted when either the config or its
        // uid is null.
        if (baseConfigInfo != null && baseConfigInfo.getUid() != null) {
            jsonObject.put("uid", baseConfigInfo.getUid());
        }
        DevMessageSender.send(devId, jsonObject, sOAndO, FrameTypeEnum.CONTROL, callback);
    }

    /**
     * Sends as a CONTROL_NEW frame. The header is written into the object before dps, and mbid is
     * set only when wid is non-empty.
     */
    public void publishDpsNew(String devId, String cmdId, int deviceType, LinkedHashMap<String, Object> dps, SandO sOAndO, String wid, IResultCallback callback) {
        JSONObject jsonObject = new JSONObject();
        ProtocolHeaderHelper.addHeader(devId, cmdId, deviceType, jsonObject);
        if (!TextUtils.isEmpty(wid)) {
            jsonObject.put("mbid", wid);
        }
        jsonObject.put("dps", dps);
        DevMessageSender.send(devId, jsonObject, sOAndO, FrameTypeEnum.CONTROL_NEW, callback);
    }

    public void publishRaw(String devId, JSONObject dps, String command, SandO sOAndO, int controlType, IResultCallback callback) {
        DevMessageSender.sendRaw(devId, dps, command, sOAndO, controlType, callback);
    }

    public void queryDps(String devId, List<String> idList, List<Integer> dpIds, IResultCallback callback) {
        DevMessageSender.query(devId, idList, dpIds, callback);
    }
}
