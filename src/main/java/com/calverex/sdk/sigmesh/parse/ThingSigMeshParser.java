/*
 * Turns data point (dp) requests into mesh commands and mesh status messages back into dp JSON,
 * for switch-style channels and for any schema code. Outgoing JSON is first converted from dp ids
 * to codes; switch codes become on/off or query commands by channel index, while other codes go
 * through createDpCommandBean and buildCommand. Incoming GenericOnOffStatus and HeartBeatStatus
 * messages are mapped to a code, serialised, converted back to dp ids by updateDeviceDps and
 * merged into the cached sub-device dps. The two static maps are shared by all of this, and meshId
 * must be set before any path that looks up mesh parameters or keys.
 */
package com.calverex.sdk.sigmesh.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.calverex.sdk.bluetooth.SwitchQueryCommand;
import com.calverex.sdk.bluetooth.ISigMeshParser;
import com.calverex.sdk.bluetooth.MeshBaseCommand;
import com.calverex.sdk.bluetooth.DpSchemaUtils;
import com.calverex.sdk.bluetooth.SwitchIndexCommand;
import com.calverex.sdk.bluetooth.MeshManager;
import com.calverex.sdk.bluetooth.DpListCommand;
import com.calverex.sdk.bluetooth.EmptyCommand;
import com.calverex.sdk.bluetooth.KeyUtils;
import com.calverex.sdk.bluetooth.SigMeshKeyProvider;
import com.calverex.sdk.bluetooth.SigMeshConfigManager;
import com.calverex.sdk.bluetooth.SigMeshCommand;
import com.calverex.sdk.bluetooth.EncryptedSigMeshCommand;
import com.calverex.sdk.bluetooth.UnackDpCommand;
import com.calverex.sdk.bluetooth.AckSwitchCommand;
import com.calverex.sdk.bluetooth.SwitchCommand;
import com.calverex.sdk.bluetooth.MeshMessage;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.sigmesh.bean.DpCommandBean;
import com.calverex.sdk.sigmesh.provisioner.GenericOnOffStatus;
import com.calverex.sdk.sigmesh.provisioner.HeartBeatStatus;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.android.device.enums.DataTypeEnum;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class ThingSigMeshParser implements ISigMeshParser {

    private static final String TAG = "ThingSigMeshParser";

    /**
     * Key for the mesh parameter, app key and encryption key lookups in buildSwitchCommand and
     * buildCommand.
     */
    public String meshId;

    public static final String SWITCH_CODE = "switch";

    /**
     * Maps every known switch code to SWITCH_CODE, so a lookup that returns SWITCH_CODE means the
     * code is a switch channel and null means it is not.
     */
    public static final Map<String, String> switchCodeAliases = new HashMap<>();

    /**
     * Channel index per switch code: switch, switch_led and switch_1 all share index 0, and
     * switch_N maps to N-1, so switch_7 is 6.
     */
    public static final Map<String, Integer> switchIndexMap = new HashMap<>();

    static {
        switchCodeAliases.put(SWITCH_CODE, SWITCH_CODE);
        switchCodeAliases.put("switch_led", SWITCH_CODE);
        switchCodeAliases.put("switch_1", SWITCH_CODE);
        switchCodeAliases.put("switch_2", SWITCH_CODE);
        switchCodeAliases.put("switch_3", SWITCH_CODE);
        switchCodeAliases.put("switch_4", SWITCH_CODE);
        switchCodeAliases.put("switch_5", SWITCH_CODE);
        switchCodeAliases.put("switch_6", SWITCH_CODE);
        switchCodeAliases.put("switch_7", SWITCH_CODE);

        // Several codes share index 0, so a reverse lookup from index to code can match more than
        // one entry.
        switchIndexMap.put(SWITCH_CODE, 0);
        switchIndexMap.put("switch_led", 0);
        switchIndexMap.put("switch_1", 0);
        switchIndexMap.put("switch_2", 1);
        switchIndexMap.put("switch_3", 2);
        switchIndexMap.put("switch_4", 3);
        switchIndexMap.put("switch_5", 4);
        switchIndexMap.put("switch_6", 5);
        switchIndexMap.put("switch_7", 6);
    }

    @Override
    public List<MeshBaseCommand> buildDpCommands(String payload, Map<String, SchemaBean> schemaMap, boolean supportRspTid, boolean supportAddrTypeOptimize) {
        // The payload is keyed by dp id, so it is converted to codes before the alias lookup; a
        // LinkedHashMap keeps the payload's order for the command list.
        String dps = DpSchemaUtils.dpIdsToCodes(schemaMap, payload);
        List<MeshBaseCommand> commands = new ArrayList<>();
        Map<String, Object> map = JSONObject.parseObject(dps, new TypeReference<LinkedHashMap<String, Object>>() {});
        for (Map.Entry<String, Object> item : map.entrySet()) {
            String itemCode = item.getKey();
            // Codes with no alias are skipped, so a payload with only non-switch dps gives an
            // empty list.
            if (TextUtils.equals(switchCodeAliases.get(itemCode), SWITCH_CODE)) {
                // For example switch_3: true gives index 2 and one on/off command for channel 2; a
                // null value for the same code gives a status query for channel 2.
                int index = switchIndexMap.containsKey(itemCode) ? switchIndexMap.get(itemCode) : 0;
                Object value = item.getValue();
                if (value != null) {
                    // The value is cast to Boolean, so a non-null value of another type throws
                    // ClassCastException.
                    commands.add(buildSwitchCommand((Boolean) value, supportRspTid, index));
                } else {// 值为 null 时查询开关状态
                    commands.add(buildSwitchDpCommand(index, schemaMap, supportAddrTypeOptimize));
                }
            }
        }
        return commands;
    }

    @Override
    public List<MeshBaseCommand> buildDefaultCommands(Map<String, SchemaBean> schemaMap, boolean supportRspTid) {
        List<MeshBaseCommand> commands = new ArrayList<>();
        int index = 0;
        // Always exactly one query, for channel 0.
        commands.add(buildSwitchDpCommand(index, schemaMap, supportRspTid));
        return commands;
    }

    /**
     * 解析数据点
     */
    public static List<String> parseDpIds(String dps) {
        // Returns only the top-level keys; the values are ignored.
        L.i(TAG, "transformDpToDpList:dps:" + dps);
        List<String> dpIdList = new ArrayList<>();

        try {
            Map<String, Object> dpsMap = JSON.parseObject(dps);
            Iterator<Map.Entry<String, Object>> iterator = dpsMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                if (entry != null) {
                    String dpId = entry.getKey();
                    dpIdList.add(dpId);
                    L.i(TAG, "transformDpToDpList:dpId:" + dpId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dpIdList;
    }

    /**
     * 创建开关命令
     */
    public MeshBaseCommand buildSwitchCommand(boolean switchOn, boolean supportRspTid, int index) {
        MeshBaseCommand command;
        // The acknowledged variant is used when the device replies with a transaction id.
        if (supportRspTid) {
            command = new AckSwitchCommand(switchOn, MeshManager.getInstance().getMeshParam(this.meshId));
        } else {
            command = new SwitchCommand(switchOn, MeshManager.getInstance().getMeshParam(this.meshId));
        }
        // Both command types must implement SwitchIndexCommand, or this cast throws
        // ClassCastException.
        SwitchIndexCommand switchIndexCommand = (SwitchIndexCommand) command;
        switchIndexCommand.setSwitchIndex(index);
        return command;
    }

    /**
     * 按通道 index 构建开关状态查询命令
     */
    public static  MeshBaseCommand buildSwitchDpCommand(int index, Map<String, SchemaBean> schemaMap, boolean isNeedReturnTid) {

        // 设备不支持新的消息，返回以前的命令
        if ((!isNeedReturnTid) || schemaMap == null) {
            // Without the reply-id feature or a schema, the older switch query is used, which
            // carries only the channel index.
            SwitchIndexCommand command = new SwitchQueryCommand();
            command.setSwitchIndex(index);
            return command;
        }

        // HashMap iteration order is unspecified. Index 0 has three codes (switch, switch_led,
        // switch_1), and each one is tried in turn until one has a dp id in the schema.
        for (Map.Entry<String, Integer> alias : switchIndexMap.entrySet()) {
            // 不是这个 index，继续找
            if (alias.getValue() != index) {
                continue;
            }
            for (Map.Entry<String, String> one : switchCodeAliases.entrySet()) {
                // This matches only when the index alias is also a key in switchCodeAliases, which
                // holds for every entry the static block adds.
                if (one != null && TextUtils.equals(alias.getKey(), one.getKey())) {
                    // 找到了cmd index
                    String dpId = DpSchemaUtils.getDpIdByCode(schemaMap, one.getKey());
                    // A code that is absent from this device's schema yields an empty dp id, so it
                    // is skipped.
                    if (!TextUtils.isEmpty(dpId)) {
                        // 封装新的消息
                        DpListCommand command = new DpListCommand(Collections.singletonList(dpId), isNeedReturnTid);
                        return command;
                    }
                }
            }
            // If this alias has no dp id, the next alias with a matching index is tried; when none
            // has one, the method falls through to EmptyCommand.
            continue;

        }
        // Reached when no code maps to this index (any index above 6) or none of the matching
        // codes is in the schema.
        return new EmptyCommand();

    }

    /**
     * 构建默认开关查询命令
     */
    @Override
    public List<MeshBaseCommand> buildDefaultSwitchCommands(Map<String, SchemaBean> schemaMap, boolean supportRspTid) {
        List<MeshBaseCommand> commands = new ArrayList<>();
        if (supportRspTid && schemaMap != null) {
            // Each index-0 alias is looked up by its own code, and the loop stops at the first
            // one that has a dp id, so a single DpListCommand is added.
            for (Map.Entry<String, Integer> alias : switchIndexMap.entrySet()) {
                // Only channel 0 is queried by default.
                if (alias.getValue() == 0) {
                    if (TextUtils.equals(switchCodeAliases.get(alias.getKey()), SWITCH_CODE)) {
                        String dpId = DpSchemaUtils.getDpIdByCode(schemaMap, alias.getKey());
                        if (!TextUtils.isEmpty(dpId)) {
                            commands.add(new DpListCommand(Collections.singletonList(dpId), supportRspTid));
                            break;
                        }
                    }
                }
            }
        }
        // Covers a missing schema, no reply-id support, or no index-0 code in the schema; the
        // fallback then returns SwitchQueryCommand or EmptyCommand.
        if (commands.isEmpty()) {
            commands.add(buildSwitchDpCommand(0, schemaMap, supportRspTid));
        }
        return commands;
    }

    @Override
    public String parseMeshStatus(String meshId, MeshMessage meshMessage) {
        Map<String, Object> map = new HashMap<>();
        String deviceId = "";

        if (meshMessage instanceof GenericOnOffStatus) {

            GenericOnOffStatus genericOnOffStatus = (GenericOnOffStatus) meshMessage;
            // The low three bits of the source address select the channel and the rest is the
            // device address: source 0x0013 gives device 0x0010, id "0010" and channel 3.
            int meshAddress = genericOnOffStatus.getSrcAddress() & 0xfff8;
            deviceId = String.format("%04x", meshAddress);
            DeviceBean deviceBean = PluginManager.service(IThingDevicePlugin.class).getDevListCacheManager().getDev(meshId, deviceId);
            int switchIndex = genericOnOffStatus.getSrcAddress() - meshAddress;

            // With a cached device, channel 3 resolves to switch_4 only if its schema has that
            // code.
            String dpCode = resolveSwitchDpCode(SWITCH_CODE, deviceBean, switchIndex);

            // The target state is reported when present, since a transition is under way;
            // otherwise the present state is used.
            if (genericOnOffStatus.getTargetState() != null) {
                map.put(dpCode, genericOnOffStatus.getTargetState());
            } else {
                map.put(dpCode, genericOnOffStatus.getPresentState());
            }

        } else if (meshMessage instanceof HeartBeatStatus) {
            HeartBeatStatus heartBeatStatus = (HeartBeatStatus) meshMessage;
            int meshAddress = heartBeatStatus.getSrcAddress() & 0xfff8;
            deviceId = String.format("%04x", meshAddress);
            DeviceBean deviceBean = PluginManager.service(IThingDevicePlugin.class).getDevListCacheManager().getDev(meshId, deviceId);
            if (deviceBean != null && deviceBean.getSchemaMap() != null && !deviceBean.getSchemaMap().isEmpty()) {
                Map<String, SchemaBean> schemaMap = deviceBean.getSchemaMap();
                int dpId = heartBeatStatus.getDpId();
                // Schema keys are dp ids as strings, so the numeric dp id is converted before the
                // lookup.
                SchemaBean command = schemaMap.get(dpId + "");
                if (command != null) {
                    // The on/off value is stored under the schema code, which updateDeviceDps
                    // turns back into a dp id.
                    map.put(command.code, heartBeatStatus.isOnOffStatus());
                }
            }
        }

        // Unknown message types, an unknown heartbeat dp or a device without a schema return an
        // empty string and touch no cache.
        if (map.size() == 0) {
            return "";
        }
        String data = JSONObject.toJSONString(map);

        return updateDeviceDps(data, meshId, deviceId);
    }

    private String resolveSwitchDpCode(String switchCode, DeviceBean deviceBean, int switchIndex) {
        // Collects every alias whose canonical code is the one given; for SWITCH_CODE that is all
        // nine switch codes.
        List<String> dpCodes = findDpCodesByCode(switchCode);
        if (deviceBean != null) {
            Map<String, SchemaBean> schemaMap = deviceBean.getSchemaMap();
            List<String> codes = new ArrayList<>();
            // Keeps only the aliases that this device's schema really defines, in schema iteration
            // order.
            for (Map.Entry<String, SchemaBean> entry : schemaMap.entrySet()) {
                for (String code : dpCodes) {
                    if (TextUtils.equals(entry.getValue().getCode(), code)) {
                        codes.add(code);
                    }
                }
            }

            for (String code : codes) {
                // The first kept code whose index equals the channel wins; for channel 0 that can
                // be switch, switch_led or switch_1, depending on which one the schema has.
                if (switchIndexMap.containsKey(code)) {
                    if (switchIndexMap.get(code) == switchIndex) {
                        L.d(TAG, "found dpCode:" + code);
                        return code;
                    }
                }
            }
        } else if (dpCodes.size() > 0) {
            // Without a cached device there is no schema to check, so the first alias in HashMap
            // order is used.
            return dpCodes.get(0);
        }
        // Also returned when the device's schema has no switch code for this channel.
        return "";
    }

    /**
     * 更新缓存中设备的 dps
     * @param data {"switch": false}
     */
    public String updateDeviceDps(String data, String meshId, String deviceId) {
        // The sub-device entry holds the live dps map, while the device bean supplies the schema
        // for the code-to-id conversion.
        DeviceRespBean deviceRespBean = PluginManager.service(IThingDevicePlugin.class).getDevListCacheManager().getSubDev(meshId, deviceId);
        DeviceBean deviceBean = PluginManager.service(IThingDevicePlugin.class).getDevListCacheManager().getDev(meshId, deviceId);
        if (deviceBean != null) {
            Map<String, SchemaBean> schemaMap = deviceBean.getSchemaMap();
            // When no device bean is cached, data stays keyed by code, and that form is what gets
            // merged and returned.
            data = DpSchemaUtils.dpCodesToIds(schemaMap, data);
        }
        if (deviceRespBean != null) {
            Map<String, Object> map = JSONObject.parseObject(data, new TypeReference<LinkedHashMap<String, Object>>() {});
            // Existing dps keep their other keys; only the reported ones are overwritten.
            deviceRespBean.getDps().putAll(map);
        }
        return data;
    }

    private List<String> findDpCodesByCode(String code) {
        List<String> dpCodes = new ArrayList<>();
        // Reverse lookup over switchCodeAliases: returns every alias whose canonical code equals
        // code, or an empty list if none does.
        for (Map.Entry<String, String> alias : switchCodeAliases.entrySet()) {
            if (TextUtils.equals(alias.getValue(), code)) {
                dpCodes.add(alias.getKey());
            }
        }
        return dpCodes;
    }

    public MeshBaseCommand buildCommand(List<DpCommandBean> dpCommandBeans, boolean supportRspTid, boolean supportAddrType) {
        // 不需要回复时使用 UnackDpCommand
        if (!supportRspTid) {
            // No acknowledgement is expected, so no app key or packing step is needed.
            return new UnackDpCommand(dpCommandBeans);
        }

        SigMeshCommand command = new SigMeshCommand(dpCommandBeans);

        if (!supportAddrType) {
            // Without address-type support, the command is returned unpacked.
            return command;
        }

        // 数据超过 8 字节时改用 EncryptedSigMeshCommand
        command.setAppKey(KeyUtils.parseAppKey(SigMeshConfigManager.getInstance().getSigMeshBean(meshId).getAppkey()));
        // pack must run after the app key is set and before getPackedData, which reads the packed
        // bytes.
        command.pack();
        byte[] data = command.getPackedData();
        // For example, 9 packed bytes switch to EncryptedSigMeshCommand built from the same dp
        // beans, while 8 bytes keep the plain command.
        if (null != data && data.length > 8) {
            command = new EncryptedSigMeshCommand(SigMeshKeyProvider.getKey(meshId), dpCommandBeans);
        }
        return command;
    }

    public DpCommandBean createDpCommandBean(String dpId, Object dpValue, SchemaBean schemaBean) {
        DpCommandBean dpCommandBean = new DpCommandBean();
        dpCommandBean.setDpId(dpId);
        dpCommandBean.setDpValue(dpValue);
        //获取schema的code dpType
        if (schemaBean.getType().equals(DataTypeEnum.OBJ.getType())) {//obj类型的dp schema type为enum或bitmap
            dpCommandBean.setDpType(schemaBean.getSchemaType());
            if (TextUtils.equals(schemaBean.getSchemaType(), "enum")) {
                JSONObject jsonObj = JSON.parseObject(schemaBean.getProperty());
                JSONArray range = jsonObj.getJSONArray("range");
                int index = -1;
                // The string value is replaced by its position in the range: with range
                // ["low","mid","high"], "mid" is sent as 1; a value not in the range is sent as
                // -1.
                for (int i = 0; i < range.size(); i++) {
                    String item = range.getString(i);
                    // dpValue is cast to String, so an enum value of another type throws
                    // ClassCastException.
                    if (TextUtils.equals(item, (String) dpValue)) {
                        index = i;
                        break;
                    }
                }
                dpCommandBean.setDpValue(index);
            } else if (TextUtils.equals(schemaBean.getSchemaType(), "bitmap")) {
                L.e(TAG, "bitmap not support publish");
                // Callers get null for bitmap dps; buildResultMap passes that null into its map.
                return null;
            }
        } else {
            dpCommandBean.setDpType(schemaBean.getType());
        }
        return dpCommandBean;
    }
    public EnumMap<Result, Object> buildResultMap(String dpCode, Object dpValue, Map<String, SchemaBean> schemaMap) {
        // 通过code找到dpId和schemaBean
        String dpId = "";
        SchemaBean schemaBean = null;
        // The first schema entry whose code matches wins, so its key is the dp id.
        for (Map.Entry<String, SchemaBean> entry : schemaMap.entrySet()) {
            if (TextUtils.equals(entry.getValue().getCode(), dpCode)) {
                dpId = entry.getKey();
                schemaBean = entry.getValue();
                break;
            }
        }
        if (TextUtils.isEmpty(dpId) || schemaBean == null) {
            // Null means the code is not in this schema.
            return null;
        } else {
            DpCommandBean dpCommandBean = createDpCommandBean(dpId, dpValue, schemaBean);
            EnumMap<Result, Object> resultMap = new EnumMap<>(Result.class);
            resultMap.put(Result.DpId, dpId);
            resultMap.put(Result.DpCommandBean, dpCommandBean);
            return resultMap;
        }
    }
    /**
     * Keys of the map returned by buildResultMap.
     */
    public enum Result {
        DpId,
        DpCommandBean
    }

    public MeshBaseCommand buildCommandForDpCode(String dpCode, Object dpValue, Map<String, SchemaBean> schemaMap, boolean supportRspTid, boolean supportAddrTypeOptimize) {
        // 通过code找到dpId和schemaBean
        String dpId = "";
        SchemaBean schemaBean = null;
        for (Map.Entry<String, SchemaBean> entry : schemaMap.entrySet()) {
            if (TextUtils.equals(entry.getValue().getCode(), dpCode)) {
                dpId = entry.getKey();
                schemaBean = entry.getValue();
                break;
            }
        }
        if (TextUtils.isEmpty(dpId) || schemaBean == null) {
            return null;
        } else {
            // 是否是null
            // 是null，返回dps列表
            if (dpValue == null) {
                List<String> dpIdList = new ArrayList<>();
                dpIdList.add(dpId);
                return buildDpListCommand(dpIdList, supportAddrTypeOptimize);
            }

            // 不是null，封装值
            DpCommandBean dpCommandBean = createDpCommandBean(dpId, dpValue, schemaBean);
            List<DpCommandBean> dpCommandBeans = new ArrayList<>();
            dpCommandBeans.add(dpCommandBean);
            // The single bean goes through the same reply and encryption choice as any other dp
            // command.
            return buildCommand(dpCommandBeans, supportRspTid, supportAddrTypeOptimize);
        }
    }

    public MeshBaseCommand buildDpListCommand(List<String> dpIds, boolean supportRspTid) {
        // The flag tells the command whether the device replies with a transaction id.
        return new DpListCommand(dpIds, supportRspTid);
    }

    public SchemaBean findSchemaByCode(String code, Map<String, SchemaBean> schemaMap) {
        SchemaBean schemaBean = null;
        for (Map.Entry<String, SchemaBean> entry : schemaMap.entrySet()) {
            // With no break here, the last matching entry is returned, unlike the first-match
            // lookups above; null if none matches.
            if (TextUtils.equals(code, entry.getValue().getCode())) {
                schemaBean = entry.getValue();
            }
        }
        return schemaBean;
    }

    /**
     * 判断dps中是否有开关或灯光相关的dp点
     */
    public static boolean hasSwitchDp(Map<String, SchemaBean> schemaMap, String tag) {
        // dpId 转成 dp code
        String dps = DpSchemaUtils.dpIdsToCodes(schemaMap, tag);
        // Only the keys matter; each is a dp code after the conversion above.
        Map<String, Object> map = JSONObject.parseObject(dps, new TypeReference<LinkedHashMap<String, Object>>() {});
        for (Map.Entry<String, Object> item : map.entrySet()) {
            String itemCode = item.getKey();
            // 有这些dp的话，返回true
            if (TextUtils.equals(itemCode, "switch_1")
                || TextUtils.equals(itemCode, "switch_2")
                || TextUtils.equals(itemCode, "switch_3")
                || TextUtils.equals(itemCode, "switch_4")
                || TextUtils.equals(itemCode, "switch_5")
                || TextUtils.equals(itemCode, "switch_6")
                || TextUtils.equals(itemCode, "switch_7")
                || TextUtils.equals(itemCode, "switch_led")
                || TextUtils.equals(itemCode, "bright_value")
                || TextUtils.equals(itemCode, "temp_value")
                || TextUtils.equals(itemCode, "work_mode")
                || TextUtils.equals(itemCode, "colour_data")) {
                // Returns on the first matching switch or lighting code; a plain "switch" code is
                // not in this list.
                return true;
            }
        }
        return false;
    }
}
