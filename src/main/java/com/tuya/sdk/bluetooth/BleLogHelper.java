/*
 * Turns Bluetooth device events into log records and hands them to the log plugin fetched from
 * PluginManager. If that plugin is not registered, each call does nothing. Lifecycle,
 * online-status and data-point changes each become a MeshLogUploadDataBean in a one-element "data"
 * list, which uploadTemporaryEvent queues as a temporary event together with a merge callback.
 * When the plugin later hands back a batch of queued records, mergeDataLists folds them into one
 * record. The begin, end and plain event calls are passed straight through, and
 * reportDeviceDpsEvent only runs when a bit of the network event switch is set.
 */
package com.tuya.sdk.bluetooth;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.calverex.sdk.core.PluginManager;
import com.tuya.smart.android.blemesh.bean.MeshLogUploadDataBean;
import com.tuya.sdk.blelib.utils.BluetoothUtils;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.log.IThingLogPlugin;
import com.calverex.smart.sdk.api.ITemporaryCallBack;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BleLogHelper {

    /**
     * Event id that reportDeviceDpsEvent sends its record under, through logEventSafe.
     */
    public static final String eventChannel = "ty_hsWFRJ2mP4AyG0H1fWwVo2qCm1Hb6WFW";

    /**
     * Takes and returns raw lists so the callbacks' typed lists pass through without conversion,
     * then delegates to mergeDataLists.
     */
    public static List mergeTemporaryData(List records) {
        return mergeDataLists(records);
    }

    /**
     * Collects the "data" lists of all records into a single record, or returns null if there is nothing to merge.
     */
    public static List<Map<String, Object>> mergeDataLists(List<Map<String, Object>> records) {
        // Example: records {data:[a]}, {other:x} and {data:[b,c]} give [{data:[a,b,c]}], keeping
        // the original order. A record with no "data" key adds nothing. A non-List value under
        // "data" throws ClassCastException, and a null records list throws at the loop.
        List<Object> merged = new ArrayList<>();
        for (Map<String, Object> record : records) {
            List data = (List) record.get("data");
            if (data != null) {
                merged.addAll(data);
            }
        }
        // If no record had any data, the method returns null instead of a list holding an empty
        // record.
        if (!merged.isEmpty()) {
            Map<String, Object> map = new HashMap<>();
            map.put("data", merged);
            List<Map<String, Object>> result = new ArrayList<>();
            result.add(map);
            return result;
        }
        return null;
    }

    /**
     * Flushes queued temporary events under the same id and tag that uploadTemporaryEvent uses,
     * with the same merge callback, so pending records are combined before they leave.
     */
    public static void pushTemporaryEvent() {
        IThingLogPlugin logPlugin = PluginManager.service(IThingLogPlugin.class);
        if (logPlugin == null) return;
        logPlugin.pushTemporaryEvent("c07fd4cf7b4790aac531f45f3cd7cc6f", "c07fd4cf7b4790aac531f45f3cd7cc6f",
                new ITemporaryCallBack() {
                    @Override
                    public List<Map<String, Object>> onHandler(String eventId, String tag, List<Map<String, Object>> list) {
                        return BleLogHelper.mergeTemporaryData(list);
                    }
                });
    }

    /**
     * Like endEvent and logEvent, this only forwards to the plugin and drops the call silently
     * when no plugin is registered.
     */
    public static void beginEvent(String eventId, Object key, Map<String, Object> values, Map<String, Object> extras) {
        IThingLogPlugin logPlugin = PluginManager.service(IThingLogPlugin.class);
        if (logPlugin == null) return;
        logPlugin.beginEvent(eventId, key, values, extras);
    }

    public static void endEvent(Object key, Map<String, Object> values, Map<String, Object> extras) {
        IThingLogPlugin logPlugin = PluginManager.service(IThingLogPlugin.class);
        if (logPlugin == null) return;
        logPlugin.endEvent(key, values, extras);
    }

    public static void logEvent(String eventId, Map<String, Object> map) {
        IThingLogPlugin logPlugin = PluginManager.service(IThingLogPlugin.class);
        if (logPlugin == null) return;
        logPlugin.event(eventId, map);
    }

    /**
     * Queues a type 1 record that carries only the device id.
     */
    public static void reportDeviceRecord(String devId) {
        List<Object> list = new ArrayList<>();
        MeshLogUploadDataBean bean = new MeshLogUploadDataBean();
        bean.setType(1);
        bean.setDevId(devId);
        list.add(bean);
        Map<String, Object> map = new HashMap<>();
        map.put("data", list);
        uploadTemporaryEvent(map);
    }

    /**
     * Unlike logEvent, a null event id or map returns before the plugin is even looked up.
     */
    public static void logEventSafe(String eventId, Map<String, Object> map) {
        if (eventId == null || map == null) return;
        IThingLogPlugin logPlugin = PluginManager.service(IThingLogPlugin.class);
        if (logPlugin == null) return;
        logPlugin.event(eventId, map);
    }

    public static void uploadTemporaryEvent(Map map) {
        IThingLogPlugin logPlugin = PluginManager.service(IThingLogPlugin.class);
        if (logPlugin == null) return;
        // All record builders in this class end here: the map's "data" list is queued under a
        // fixed id and tag, and the merge callback is given for later batching.
        logPlugin.temporaryEvent("c07fd4cf7b4790aac531f45f3cd7cc6f", "c07fd4cf7b4790aac531f45f3cd7cc6f", map, 10,
                new ITemporaryCallBack() {
                    @Override
                    public List<Map<String, Object>> onHandler(String eventId, String tag, List<Map<String, Object>> list) {
                        return BleLogHelper.mergeTemporaryData(list);
                    }
                });
    }

    /**
     * Type 4 record. The description reflects the outcome; a null error on failure shows up as
     * "delete failure,error:null".
     */
    public static void reportDeviceRemoved(String devId, boolean success, String error) {
        List<Object> list = new ArrayList<>();
        MeshLogUploadDataBean bean = new MeshLogUploadDataBean();
        bean.setType(4);
        bean.setDevId(devId);
        if (success) {
            bean.setDes("delete success");
        } else {
            bean.setDes("delete failure,error:" + error);
        }
        list.add(bean);
        Map<String, Object> map = new HashMap<>();
        map.put("data", list);
        uploadTemporaryEvent(map);
    }

    /**
     * A null or empty id list returns before any cache lookup. Ids not found in the device cache
     * for this mesh are skipped, and the devices that are found go on to reportOnlineStatus.
     */
    public static void reportOnlineStatusByIds(List<String> nodeIds, String meshId, boolean online) {
        if (nodeIds == null || nodeIds.isEmpty()) return;
        List<DeviceBean> devices = new ArrayList<>();
        for (String nodeId : nodeIds) {
            DeviceBean dev = PluginManager.service(IThingDevicePlugin.class).getDevListCacheManager().getDev(meshId, nodeId);
            if (dev != null) {
                devices.add(dev);
            }
        }
        reportOnlineStatus(devices, online);
    }

    public static void reportOnlineStatus(List<DeviceBean> devices, boolean online) {
        if (devices == null || devices.isEmpty()) return;
        List<Object> list = new ArrayList<>();
        for (DeviceBean bean : devices) {
            // only devices whose local online state differs are reported
            if (bean.getIsLocalOnline().booleanValue() == online) {
                continue;
            }
            MeshLogUploadDataBean logBean = new MeshLogUploadDataBean();
            if (online) {
                logBean.setType(2);
            } else {
                logBean.setType(3);
                // Offline records note whether the Bluetooth adapter is enabled at the moment of
                // reporting.
                if (BluetoothUtils.isBluetoothEnabled()) {
                    logBean.setDes("bluetooth open");
                } else {
                    logBean.setDes("bluetooth close");
                }
            }
            logBean.setDevId(bean.getDevId());
            list.add(logBean);
        }
        // Nothing is uploaded when every device already matched the requested state.
        if (list.isEmpty()) return;
        Map<String, Object> map = new HashMap<>();
        map.put("data", list);
        uploadTemporaryEvent(map);
    }

    public static void reportDpsLog(String devId, String dpsJson, boolean sent) {
        // Parsing into a LinkedHashMap keeps the JSON key order of the data points. A null or
        // empty result returns without queuing anything.
        LinkedHashMap<String, Object> dps = JSONObject.parseObject(dpsJson, new TypeReference<LinkedHashMap<String, Object>>() {});
        if (dps == null || dps.isEmpty()) return;
        List<Object> list = new ArrayList<>();
        MeshLogUploadDataBean bean = new MeshLogUploadDataBean();
        // Sent data points are type 5, and all others are type 6.
        if (sent) {
            bean.setType(5);
        } else {
            bean.setType(6);
        }
        bean.setDevId(devId);
        bean.setDps(dps);
        list.add(bean);
        Map<String, Object> map = new HashMap<>();
        map.put("data", list);
        uploadTemporaryEvent(map);
    }

    public static void reportDeviceDpsEvent(DeviceBean bean, Object dataPoints) {
        // Requires the bit with value 2 in the switch mask. For example, a mask of 3 or 2
        // proceeds, while 1 or 0 returns.
        if ((ThingSmartNetWork.getLocalControlEventSwitch() & 2) == 0)
            return;
        IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
        // The device plugin is only checked for presence here. A null bean also stops the report.
        if (devicePlugin == null || bean == null) return;
        // A LinkedHashMap keeps the fields in insertion order: pid, subId, category_code, then the
        // optional category and dps.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("pid", bean.getProductId());
        map.put("subId", bean.getDevId());
        map.put("category_code", bean.getCategoryCode());
        String category = bean.getCategory();
        // Falls back to the device category when the category is empty. The "category" key is
        // omitted when both are empty.
        if (TextUtils.isEmpty(category)) {
            category = bean.getDeviceCategory();
        }
        if (!TextUtils.isEmpty(category)) {
            map.put("category", category);
        }
        if (dataPoints != null) {
            // Data points are sent as one JSON string, not as a nested object.
            map.put("dps", JSON.toJSONString(dataPoints));
        }

        BleLogHelper.logEventSafe(BleLogHelper.eventChannel, map);
    }
}
