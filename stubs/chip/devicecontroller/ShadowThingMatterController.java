// Stand-in for the native dp engine of ThingMatterController in libCHIPController (the vendor's
// JNI code, which no registry serves), as a Robolectric shadow. A product's engine file (the
// JSON the cloud serves for it) maps each dp to an attribute of the device:
//   {"dps":[{"dpId":1,"type":"bool","endpoint":1,"cluster":6,"attribute":0}, ...]}
// (type: bool, value, string, enum, bitmap or raw). Sending dps writes the mapped attributes of
// the device behind the session pointer; a subscription reports the mapped attributes back as dps
// (a JSON array of ThingMatterDataPoint) through the report callback, first with the values the
// device has, then whenever one changes. Registered in src/test/resources/robolectric.properties
// (shadows=), with com.calverex.sdk.matter.control.ThingMatterController instrumented.
package chip.devicecontroller;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.matter.api.ThingMatterReportCallback;
import com.calverex.sdk.matter.control.ThingMatterController;
import com.calverex.smart.sdk.api.IResultCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

@Implements(ThingMatterController.class)
public class ShadowThingMatterController {

    public static final String ENGINE_VERSION = "1.0.0";
    /** CHIP_ERROR_INCORRECT_STATE: no device session behind the pointer. */
    static final int ERROR_NO_SESSION = 3;
    /** CHIP_ERROR_INVALID_ARGUMENT: a dp the product's file does not map, or of another type. */
    static final int ERROR_INVALID_ARGUMENT = 0x2F;
    /** No engine file loaded for the file key, or it cannot be read. */
    static final int ERROR_NO_FILE = -1;

    private static final String[] TYPES = {"raw", "bool", "value", "string", "enum", "bitmap"};

    /** One dp of a product and the attribute it is. */
    static final class Mapping {
        int dpId;
        int dpType;
        int endpoint;
        long cluster;
        long attribute;
    }

    private static final Map<String, Map<Integer, Mapping>> PRODUCTS = new ConcurrentHashMap<>();
    private static final Map<Long, ThingMatterReportCallback> CALLBACKS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_HANDLE = new AtomicLong();
    private static volatile long activeHandle;
    /** Subscriptions by scoped node id, with the node they listen to. */
    private static final Map<String, Object[]> SUBSCRIPTIONS = new ConcurrentHashMap<>();

    static int typeOf(String name) {
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i].equals(name)) {
                return i - 1;
            }
        }
        return Integer.MIN_VALUE;
    }

    @Implementation
    protected int initThingMatterEngine() {
        return 0;
    }

    @Implementation
    protected String getEngineVersion() {
        return ENGINE_VERSION;
    }

    /** Loads a product's engine file: 0, or ERROR_NO_FILE when it is missing or malformed. */
    @Implementation
    protected int setProductEngineJson(String fileKey, String filePath) {
        try {
            String text = new String(Files.readAllBytes(new File(filePath).toPath()), StandardCharsets.UTF_8);
            JSONArray dps = JSON.parseObject(text).getJSONArray("dps");
            Map<Integer, Mapping> map = new HashMap<>();
            for (int i = 0; i < dps.size(); i++) {
                JSONObject o = dps.getJSONObject(i);
                Mapping m = new Mapping();
                m.dpId = o.getIntValue("dpId");
                m.dpType = typeOf(o.getString("type"));
                m.endpoint = o.getIntValue("endpoint");
                m.cluster = o.getLongValue("cluster");
                m.attribute = o.getLongValue("attribute");
                if (m.dpType == Integer.MIN_VALUE) {
                    return ERROR_NO_FILE;
                }
                map.put(m.dpId, m);
            }
            PRODUCTS.put(fileKey, map);
            return 0;
        } catch (Exception | Error e) {
            return ERROR_NO_FILE;
        }
    }

    @Implementation
    protected long newReportCallback(ThingMatterReportCallback reportCallback) {
        long handle = NEXT_HANDLE.incrementAndGet();
        CALLBACKS.put(handle, reportCallback);
        return handle;
    }

    @Implementation
    protected int setDpReportListener(long reportCallback) {
        if (!CALLBACKS.containsKey(reportCallback)) {
            return ERROR_NO_FILE;
        }
        activeHandle = reportCallback;
        return 0;
    }

    @Implementation
    protected void deleteReportCallback(long reportCallback) {
        CALLBACKS.remove(reportCallback);
    }

    /** The fabric id at a fabric index of the controller's fabric table, or -1. */
    @Implementation
    protected long getFabricIdByIndex(long chipControllerPtr, int fabricIndex) {
        if (ChipDeviceController.byPointer(chipControllerPtr) == null) {
            return -1;
        }
        return ChipDeviceController.fabricIdAt(fabricIndex);
    }

    /** "fabricIndex:NODEID" (hex) of the device behind the pointer on a fabric of this side, or null. */
    @Implementation
    protected String getScopedNodeId(long chipControllerPtr) {
        ChipNode node = ChipNode.byPointer(chipControllerPtr);
        if (node == null) {
            return null;
        }
        synchronized (node) {
            for (ChipStructs.OperationalCredentialsClusterFabricDescriptor f : node.fabrics) {
                int index = ChipDeviceController.fabricIndexOf(f.fabricId);
                if (index > 0) {
                    return String.format(Locale.ROOT, "%d:%X", index, f.nodeId);
                }
            }
        }
        return null;
    }

    /**
     * Subscribes to the mapped attributes of the device behind the pointer, which must be the
     * node the scoped id names; reports its current values at once.
     */
    @Implementation
    protected int subscribeMatterAttribute(long chipControllerPtr, String fileKey, String matterNodeId) {
        ChipNode node = ChipNode.byPointer(chipControllerPtr);
        if (node == null || matterNodeId == null || !matterNodeId.equals(getScopedNodeId(chipControllerPtr))) {
            return ERROR_NO_SESSION;
        }
        Map<Integer, Mapping> product = PRODUCTS.get(fileKey);
        if (product == null) {
            return ERROR_NO_FILE;
        }
        ChipNode.AttributeListener listener = (endpoint, cluster, attribute, value) -> {
            List<JSONObject> dps = new ArrayList<>();
            for (Mapping m : product.values()) {
                if (m.endpoint == endpoint && m.cluster == cluster && m.attribute == attribute) {
                    dps.add(toDataPoint(m, value));
                }
            }
            report(matterNodeId, dps);
        };
        Object[] old = SUBSCRIPTIONS.put(matterNodeId, new Object[]{node, listener});
        if (old != null) {
            ((ChipNode) old[0]).listeners.remove(old[1]);
        }
        List<JSONObject> priming = new ArrayList<>();
        synchronized (node) {
            node.listeners.add(listener);
            for (Mapping m : product.values()) {
                Object value = node.read(m.endpoint, m.cluster, m.attribute);
                if (value != null) {
                    priming.add(toDataPoint(m, value));
                }
            }
        }
        report(matterNodeId, priming);
        return 0;
    }

    private static void report(String scopedNodeId, List<JSONObject> dps) {
        if (dps.isEmpty()) {
            return;
        }
        String json = JSON.toJSONString(dps);
        ChipNode.CALLBACKS.execute(() -> {
            ThingMatterReportCallback callback = CALLBACKS.get(activeHandle);
            if (callback != null) {
                callback.onDpReport(scopedNodeId, json);
            }
        });
    }

    private static JSONObject toDataPoint(Mapping m, Object value) {
        JSONObject o = new JSONObject(true);
        o.put("dpId", m.dpId);
        o.put("dpType", m.dpType);
        switch (m.dpType) {
            case -1:
                o.put("dpRaw", value instanceof byte[] ? Base64.encodeToString((byte[]) value, Base64.NO_WRAP) : String.valueOf(value));
                break;
            case 0:
                o.put("dpBool", value instanceof Boolean ? value : value instanceof Number && ((Number) value).longValue() != 0);
                break;
            case 2:
                o.put("dpStr", String.valueOf(value));
                break;
            case 3:
                o.put("dpEnum", ((Number) value).intValue());
                break;
            case 4:
                o.put("dpBitmap", ((Number) value).longValue());
                break;
            default:
                o.put("dpValue", value);
        }
        return o;
    }

    /** The attribute value of a dp sent (a ThingMatterDataPoint as JSON), or null when it does not fit. */
    private static Object toAttribute(Mapping m, JSONObject dp) {
        if (dp.getIntValue("dpType") != m.dpType) {
            return null;
        }
        switch (m.dpType) {
            case -1:
                String raw = dp.getString("dpRaw");
                return raw == null ? null : Base64.decode(raw, Base64.DEFAULT);
            case 0:
                return dp.getBooleanValue("dpBool");
            case 2:
                return dp.getString("dpStr");
            case 3:
                // an enum label the schema did not know stays text in dpValue
                return dp.containsKey("dpValue") ? null : dp.getIntValue("dpEnum");
            case 4:
                return dp.getLongValue("dpBitmap");
            default:
                Object v = dp.get("dpValue");
                return v instanceof Number ? ((Number) v).longValue() : null;
        }
    }

    /** Writes every dp to its attribute, or none when one is unmapped or of another type. */
    private static int write(long devicePointer, String fileKey, String dps) {
        ChipNode node = ChipNode.byPointer(devicePointer);
        if (node == null) {
            return ERROR_NO_SESSION;
        }
        Map<Integer, Mapping> product = PRODUCTS.get(fileKey);
        if (product == null) {
            return ERROR_NO_FILE;
        }
        JSONArray list;
        try {
            list = JSON.parseArray(dps);
        } catch (RuntimeException e) {
            return ERROR_INVALID_ARGUMENT;
        }
        if (list == null || list.isEmpty()) {
            return ERROR_INVALID_ARGUMENT;
        }
        List<Object[]> writes = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            JSONObject dp = list.getJSONObject(i);
            Mapping m = product.get(dp.getIntValue("dpId"));
            Object value = m == null ? null : toAttribute(m, dp);
            if (value == null) {
                return ERROR_INVALID_ARGUMENT;
            }
            writes.add(new Object[]{m, value});
        }
        synchronized (node) {
            for (Object[] w : writes) {
                Mapping m = (Mapping) w[0];
                if (!node.write(m.endpoint, m.cluster, m.attribute, w[1])) {
                    return ERROR_INVALID_ARGUMENT;
                }
            }
        }
        return 0;
    }

    @Implementation
    protected int sendThingRawDp(long chipControllerPtr, String fileKey, String mcuDps) {
        return write(chipControllerPtr, fileKey, mcuDps);
    }

    @Implementation
    protected int sendThingDps(long chipControllerPtr, String fileKey, String objDps) {
        return write(chipControllerPtr, fileKey, objDps);
    }

    /** Reports the current values of the dps asked for (a JSON array of dp ids) and says whether it could. */
    @Implementation
    protected void queryDps(long chipControllerPtr, String fileKey, String dps, IResultCallback callback) {
        ChipNode node = ChipNode.byPointer(chipControllerPtr);
        Map<Integer, Mapping> product = PRODUCTS.get(fileKey);
        String scoped = getScopedNodeId(chipControllerPtr);
        if (node == null || product == null || scoped == null) {
            callback.onError(String.valueOf(node == null || scoped == null ? ERROR_NO_SESSION : ERROR_NO_FILE),
                    "no device session or engine file");
            return;
        }
        List<JSONObject> values = new ArrayList<>();
        synchronized (node) {
            for (Object id : JSON.parseArray(dps)) {
                Mapping m = product.get(Integer.parseInt(String.valueOf(id)));
                Object value = m == null ? null : node.read(m.endpoint, m.cluster, m.attribute);
                if (value != null) {
                    values.add(toDataPoint(m, value));
                }
            }
        }
        report(scoped, values);
        callback.onSuccess();
    }
}
