/*
 * Translates between app dps, which are JSON objects mapping dp ids to values, and a native Matter
 * dp engine. To send, sendDps checks the device and asks for a connected device pointer. It then
 * subscribes the device's attributes, loading each product's engine json only once per file key,
 * and uses the product schema to split the dps into raw and object JSON lists for the native send
 * calls. For reports, init registers one native callback that turns a scoped node id into fabric,
 * node and devId. The values are converted back to dp JSON, merged into the device cache and
 * posted on the main thread to that devId's listeners. Status changes notify the same listeners
 * and start a new subscription for devices that come online. release deletes the native callback
 * so init can register it again.
 */
package com.calverex.sdk.matter.control;

import android.text.TextUtils;
import android.util.Log;

import chip.devicecontroller.ChipDeviceController;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.matter.api.ConnectedDeviceCallback;
import com.calverex.sdk.matter.api.ThingMatterDpCallback;
import com.calverex.sdk.matter.api.ThingMatterReportCallback;
import com.calverex.sdk.matter.business.ModuleBusiness;
import com.calverex.sdk.matter.control.cache.EngineFileCacheManager;
import com.calverex.sdk.matter.presenter.ThingMatterDeviceConnectManager;
import com.calverex.sdk.matterlib.ChipDeviceControllerManager;
import com.calverex.sdk.matterlib.MatterDeviceCache;
import com.calverex.smart.android.common.utils.Base64;
import com.calverex.smart.android.common.utils.HexUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.MainThreadPoster;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.android.device.enums.DataTypeEnum;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.device.IThingDeviceDataCacheManager;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.ThingMatterDataPoint;
import com.calverex.smart.sdk.bean.ThingMatterDeviceBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * matter dp exchanging
 *
 * Sends dps to Matter devices through the native dp engine and reports received dps to listeners.
 * Outgoing dps are split into two groups:
 * <p>
 * <strong>Raw data:</strong> hexadecimal raw dps, sent base64 encoded. <br/>
 * <strong>Obj data:</strong> bool, value, string, enum and bitmap dps.
 *
 */
public enum ThingMatterController {

    /**
     * A singleton entity
     */
    INSTANCE;

    /**
     * Listeners keyed by devId; both dp reports and online status changes go only to the set
     * stored for that devId.
     */
    private final Map<String/*devId*/, Set<ThingMatterDpCallback>> mSubscribers = new ConcurrentHashMap<>();
    /**
     * File keys whose product json the native engine accepted, with the path that was loaded; a
     * key is added only when setProductEngineJson returns 0, so a failed load is retried on the
     * next subscribe.
     */
    private final Map<String/*fileKey*/, String/*fileAbsolutePath*/> mFileKeyMap = new ConcurrentHashMap<>();
    /**
     * DevIds whose native subscription returned 0; filled by subscribe and cleared per device when
     * onStatusChanged reports it offline.
     */
    final Set<String> mSubscribedDeviceSet = new CopyOnWriteArraySet<>();
    /**
     * Native handle from newReportCallback; 0 means no callback is registered, which
     * unregisterMatterReportCallback relies on.
     */
    private long mCallbackHandle;
    /**
     * Static and volatile so that init sees the value set by release; both are synchronized on the
     * single instance.
     */
    private static volatile boolean initialized = false;

    /**
     * Also the tag SendDpsCallback logs with, so that both classes' logs share one filter.
     */
    private static final String TAG = "thing_matter dp_engine";
    /**
     * Keys of the map that getDataPoints returns; sendThingDps looks up each group by these keys
     * and sends it with its own native call.
     */
    private static final String OBJ_DPS = "objectDps";
    private static final String RAW_DPS = "rawDps";
    static {
        // Runs when the enum class is first initialized, so the library is loaded before any
        // native method below can be called.
        System.loadLibrary("CHIPController");
    }

    private native int initThingMatterEngine();
    private native String getEngineVersion();
    private native int setProductEngineJson(String fileKey, String filePath);
    /**
     * Native subscription; the Java overload taking a product id resolves the file key and scoped
     * node id before calling it.
     */
    private native int subscribeMatterAttribute(long chipControllerPtr, String fileKey, String matterNodeId);
    private native int setDpReportListener(long reportCallback);
    private native long newReportCallback(ThingMatterReportCallback reportCallback);
    private native void deleteReportCallback(long reportCallback);
    /**
     * Returns a negative value when no fabric matches the index; onDpReport drops the report in
     * that case.
     */
    private native long getFabricIdByIndex(long chipControllerPtr, int fabricIndex);
    private native String getScopedNodeId(long chipControllerPtr);
    private native int sendThingRawDp(long chipControllerPtr, String fileKey, String mcuDps);
    /**
     * The native object-dp send; the package-private Java sendThingDps with a DeviceBean argument
     * is a separate overload that prepares the data and calls this.
     */
    private native int sendThingDps(long chipControllerPtr, String fileKey, String objDps);
    private native void queryDps(long chipControllerPtr, String fileKey, String dps, IResultCallback callback);

    /**
     * One instance for the controller's whole life, wrapped by newReportCallback in
     * setReportListener so native code can call back into it.
     */
    private final ThingMatterReportCallback mReportCallback = new ThingMatterReportCallback() {
        @Override
        public void onError(int errorCode, String errorMsg) {
            L.i(TAG, "error:" + errorCode + "   errorMessage:" + errorMsg);
        }

        @Override
        public void onDpReport(String scopedNodeId, String matterDps) {
            L.i(TAG, "onDpReport: scopedNodeId: " + scopedNodeId + "; dps: " + matterDps);
            if (TextUtils.isEmpty(matterDps) || TextUtils.isEmpty(scopedNodeId)) {
                L.e(TAG, "onDpReport dps or scopedId is empty");
                return;
            }
            // The scoped id is expected as "index:hexNode"; for "1:1A" the fabric index is 1
            // (decimal) and the node id is 26, parsed base 16 below.
            String[] nodeIdIndexSplit = scopedNodeId.split(":");
            ChipDeviceController chipDeviceController = ChipDeviceControllerManager.getInstance().getController();
            // The native lookup needs the raw controller pointer; a null controller gives 0.
            long chipDeviceControllerPtr = getDeviceControllerPtr(chipDeviceController);
            long fabricId = getFabricIdByIndex(chipDeviceControllerPtr, Integer.parseInt(nodeIdIndexSplit[0]));
            if (fabricId < 0) {
                L.e(TAG, "onDpReport: cloud not find such fabricId by index.");
                return;
            }
            long nodeId = Long.parseLong(nodeIdIndexSplit[1], 16);
            // Reports carry no devId, so the device is found again from the fabric and node pair.
            ThingMatterDeviceBean matterDeviceBean = MatterDeviceCache.getInstance().getMatterDeviceBean(fabricId, nodeId);
            if (matterDeviceBean == null) {
                Log.e(TAG, "thing matter device bean is empty");
                return;
            }
            String devId = matterDeviceBean.getDevId();
            if (TextUtils.isEmpty(devId)) {
                Log.e(TAG, "dev id is empty");
                return;
            }
            // Native values are turned back into a devId-keyed dp JSON, with enum indexes mapped
            // to schema labels where possible.
            final String dps = transfer2Dps(devId, matterDps);
            L.i(TAG, "transfer2dps:" + dps);
            Set<ThingMatterDpCallback> subscribers = mSubscribers.get(devId);
            if (subscribers == null || subscribers.isEmpty()) {
                L.i(TAG, "subscribers is empty.");
                return;
            }
            for (ThingMatterDpCallback subscriber : subscribers) {
                // Posted to the main thread; the cache is updated before each listener's onReport,
                // so a listener that reads the cache sees the reported values.
                MainThreadPoster.INSTANCE.post(() -> {
                    updateDataPoints(devId, dps);
                    subscriber.onReport(devId, dps);
                });
            }
        }

        @Override
        public void onStatusReport(String devId, boolean online) {
        }
    };
    /**
     * Used when a device comes online: gets a live device pointer asynchronously, then subscribes
     * with no callback, so failures here are only logged.
     */
    private void connectDeviceAndSubscribe(String devId) {
        ThingMatterDeviceBean deviceBean = MatterDeviceCache.getInstance().getMatterDeviceBean(devId);
        if (deviceBean == null) {
            L.e(TAG, "ThingMatterDeviceBean is empty");
            return;
        }
        ThingMatterDeviceConnectManager.INSTANCE.getConnectedDevicePointer(deviceBean.getFabricId(), deviceBean.getNodeId(), new ConnectedDeviceCallback() {
            @Override
            public void onConnectionFailure(long devicePointer, String error) {
                L.e(TAG, "get connected device pointer error: " + error);
            }

            @Override
            public void onDeviceConnected(long devicePointer) {
                subscribe(devicePointer, deviceBean, null);
            }
        });
    }

    /**
     * Maps a reported enum index back to its label; it falls back to the raw index when the schema
     * map, the dp's schema or an enum type is missing.
     */
    private Object filterEnumValue(ThingMatterDataPoint dataPoint, ProductBean.SchemaInfo schemaInfo) {
        Map<String, SchemaBean> schemaMap = schemaInfo.getSchemaMap();
        if (schemaMap == null || schemaMap.isEmpty()) {
            L.w(TAG, "schemaMap is empty");
            return dataPoint.dpEnum;
        }
        // Schema maps are keyed by the dp id as a string, so the int id is converted first.
        SchemaBean schemaBean = schemaMap.get(Integer.toString(dataPoint.dpId));
        if (schemaBean == null) {
            L.w(TAG, "schemaBean is empty");
            return dataPoint.dpEnum;
        }
        if (TextUtils.equals(schemaBean.getSchemaType(), "enum")) {
            return getEnumDpValue(schemaBean.getProperty(), dataPoint.dpEnum);
        }
        return dataPoint.dpEnum;
    }

    /**
     * Builds the outgoing payload: each dp listed in the schema becomes a ThingMatterDataPoint
     * with a type code, raw dps go to a separate list, and ids missing from the schema are
     * dropped. The result holds only non-empty groups, so an empty map means nothing can be sent.
     */
    private HashMap<String, String> getDataPoints(String value, ProductBean.SchemaInfo schemas) {
        HashMap<String, String> dataPoint = new HashMap<>();
        // Parsed before the schema checks, so the dps must be valid JSON even when no schema is
        // given.
        JSONObject obj = JSONObject.parseObject(value);
        List<ThingMatterDataPoint> objList = new ArrayList<>();
        List<ThingMatterDataPoint> rawList = new ArrayList<>();

        if (schemas == null) {
            return dataPoint;
        }

        Map<String, SchemaBean> schemaMap = schemas.getSchemaMap();
        if (schemaMap == null || schemaMap.isEmpty()) {
            return dataPoint;
        }

        // dp types: -1 raw, 0 bool, 1 value, 2 string, 3 enum, 4 bitmap
        for (Map.Entry<String, Object> entry: obj.entrySet()) {
            Object dpValue = entry.getValue();
            String dpId = entry.getKey();
            SchemaBean schemaBean = schemaMap.get(dpId);
            if (schemaBean == null) {
                continue;
            }

            // Raw dps are hex strings; they are converted to bytes and then to base64 text, with
            // type -1.
            if (schemaBean.getType().equals(DataTypeEnum.RAW.getType())) {
                if (dpValue == null) {
                    continue;
                }
                rawList.add(new ThingMatterDataPoint(Integer.parseInt(dpId), -1, new String(Base64.encodeBase64(HexUtil.hexStringToBytes(dpValue.toString())))));
                continue;
            }

            // Starts at 0, the bool code; a schema type not matched below also keeps 0.
            int type = 0;
            String schemaType = schemaBean.getSchemaType();
            if (TextUtils.equals(schemaType, "bool")) {
                if (dpValue instanceof Boolean) {
                    // The engine takes bools as numbers: true becomes 1 and false becomes 0, while
                    // a non-Boolean value is passed on unchanged.
                    dpValue = ((boolean) dpValue) ? 1 : 0;
                }
            } else if (TextUtils.equals(schemaType, "enum")) {
                type = 3;
                // Enum labels become their index in the schema range; with range
                // ["low","mid","high"], "mid" is sent as 1.
                dpValue = getDpValue(schemaBean.getProperty(), dpValue);
            } else if (TextUtils.equals(schemaType, "string")) {
                type = 2;
            } else if (TextUtils.equals(schemaType, "value")) {
                type = 1;
            } else if (TextUtils.equals(schemaType, "bitmap")) {
                type = 4;
            }
            objList.add(new ThingMatterDataPoint(Integer.parseInt(dpId), type, dpValue));
        }
        if (!objList.isEmpty()) {
            dataPoint.put(OBJ_DPS, JSONObject.toJSONString(objList));
        }
        if (!rawList.isEmpty()) {
            dataPoint.put(RAW_DPS, JSONObject.toJSONString(rawList));
        }

        return dataPoint;
    }

    /**
     * Reads the private field "deviceControllerPtr" by reflection, since the native calls need the
     * raw pointer and not the Java wrapper; it returns 0 when the controller is null or the field
     * can't be read.
     */
    private long getDeviceControllerPtr(ChipDeviceController chipDeviceController) {
        if (chipDeviceController == null) {
            return 0;
        }
        long chipDeviceControllerPtr = 0;
        try {
            Field chipDeviceControllerPtrField = ChipDeviceController.class.getDeclaredField("deviceControllerPtr");
            chipDeviceControllerPtrField.setAccessible(true);
            chipDeviceControllerPtr = chipDeviceControllerPtrField.getLong(chipDeviceController);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            Log.e(TAG, "get device controller pointer error" + e.getMessage());
        }
        return chipDeviceControllerPtr;
    }

    /**
     * Reverse of getEnumDpValue: finds the string value in the schema's "range" array and returns
     * its position. Non-string values, an empty property or a label not in the range come back
     * unchanged.
     */
    private Object getDpValue(String property, Object dpValue) {
        if (TextUtils.isEmpty(property) || !(dpValue instanceof String)) {
            return dpValue;
        }
        JSONObject object = JSONObject.parseObject(property);
        JSONArray range = object.getJSONArray("range");
        for (int j = 0; j < range.size(); j++) {
            Object range_value = range.get(j);
            if (range_value instanceof String && dpValue instanceof String) {
                if (TextUtils.equals((String)range_value, (String)dpValue)) {
                    dpValue = j;
                }
            }

        }
        return dpValue;
    }

    /**
     * Turns an enum index into the range entry at that position; an index at or past the array
     * size is returned as the number itself. For range ["low","mid","high"], 2 gives "high" and 3
     * gives 3.
     */
    private Object getEnumDpValue(String property, int dpValue) {
        if (TextUtils.isEmpty(property)) {
            return dpValue;
        }
        JSONObject object = JSONObject.parseObject(property);
        JSONArray enumArray = object.getJSONArray("range");
        if (dpValue >= enumArray.size()) {
            L.w(TAG, "value index more than the enumArray");
            return dpValue;
        }
        return enumArray.get(dpValue);
    }

    /**
     * The handle is reset to 0 after the delete, and the initialized flag is cleared. A second
     * release() therefore deletes nothing, and init() after release() registers again.
     */
    private void unregisterMatterReportCallback() {
        if (mCallbackHandle != 0) {
            deleteReportCallback(mCallbackHandle);
            mCallbackHandle = 0;
        }
        initialized = false;
    }

    /**
     * Does nothing for an unknown devId; the set stays in the map even after its last listener is
     * removed.
     */
    private void removeDataPointChangeListener(String dataId, ThingMatterDpCallback dpCallback) {
        Set<ThingMatterDpCallback> set = mSubscribers.get(dataId);
        if (set == null || set.isEmpty()) {
            return;
        }
        set.remove(dpCallback);
    }

    /**
     * Result of a subscribe attempt; SendDpsCallback implements it to send dps only after the
     * subscription succeeds.
     */
    public interface OperationCallback {
        /**
         * Called when the operation succeeds.
         */
        void onSuccess();

        /**
         * Called when the operation fails.
         *
         * @param code errorCode
         * @param error errorMessage
         */
        void onFailure(String code, String error);
    }

    /**
     * Creates the devId's set on the first listener; adding the same listener again changes
     * nothing, since it is a set.
     */
    public void addMatterListener(String devId, ThingMatterDpCallback listener) {
        Set<ThingMatterDpCallback> thingMatterDpCallbacks = mSubscribers.get(devId);
        if (thingMatterDpCallbacks == null) {
            thingMatterDpCallbacks = new HashSet<>();
            mSubscribers.put(devId, thingMatterDpCallbacks);
        }
        thingMatterDpCallbacks.add(listener);
    }

    /**
     * * Get matter dp engine version.
     * @return the engine version.
     */
    public String getDpEngineVersion() {
        return getEngineVersion();
    }

    public ChipDeviceController getMainDeviceController() {
        return ChipDeviceControllerManager.getInstance().getController();
    }

    /**
     * Initialize Matter data exchange engine and register the dp report listener.
     */
    public synchronized void init() {
        // A second call is ignored, so the native engine and report listener are set up once until
        // release clears the flag.
        if (initialized) {
            L.i(TAG, "dp engine has been initialized");
            return;
        }

        int result = initThingMatterEngine();
        if (result == 0) {
            L.i(TAG, "dp engine init succeed");
        } else {
            L.e(TAG, "dp engine init failed");
        }

        result = setReportListener(mReportCallback);
        if (result == 0) {
            L.i(TAG, "set report listener succeed");
        } else {
            L.e(TAG, "set report listener failed");
        }

        // Set whatever the two results were, so a failed native setup is not attempted again until
        // release() runs.
        initialized = true;
    }

    /**
     * * Release matter dp engine native resource.
     */
    public synchronized void release() {
        unregisterMatterReportCallback();
    }

    private int setReportListener(ThingMatterReportCallback reportCallback) {
        // The handle is kept so release can delete it; the native listener refers to this handle,
        // not to the Java object.
        mCallbackHandle = newReportCallback(reportCallback);
        return setDpReportListener(mCallbackHandle);
    }

    /**
     * * Remove dp listener
     *
     * @param dpCallback Previously listened to
     */
    public void removeMatterListener(String dev, ThingMatterDpCallback dpCallback) {
        removeDataPointChangeListener(dev, dpCallback);
    }

    /**
     * Resolves the product's engine file key. When there is none, it asks the file cache to check
     * the file and returns, and the subscription then fails later with -1 from the private
     * subscribeMatterAttribute.
     */
    private void setProductJson(String productId) {
        final String fileKey = EngineFileCacheManager.INSTANCE.getFileKey(productId);
        if (TextUtils.isEmpty(fileKey)) {
            EngineFileCacheManager.INSTANCE.checkFile(productId);
            L.e(TAG, "dp engine file not exists, productId:" + productId);
            return;
        }
        // No need to reset json.
        if (!mFileKeyMap.containsKey(fileKey)) {
            // The path comes from the file cache; the overload below repeats the key check, so
            // calling it directly is also safe to repeat.
            setProductJson(fileKey, EngineFileCacheManager.INSTANCE.getFilePathByFileKey(fileKey));
        }
    }

    private void setProductJson(String fileKey, String filePath) {
        if (TextUtils.isEmpty(fileKey)) {
            L.e(TAG, "fileKey is empty");
            return;
        }
        // No need to reset json.
        if (mFileKeyMap.containsKey(fileKey)) {
            return;
        }
        // 0 means the engine accepted the file; only then is the key recorded, so a failure will
        // be retried.
        int code = setProductEngineJson(fileKey, filePath);
        if (code == 0) {
            mFileKeyMap.put(fileKey, filePath);
            L.i(TAG, "set product engine json succeed");
        } else {
            L.e(TAG, "set product engine json failed");
        }
    }

    /**
     * Loads the product json, subscribes the device's attributes through the native engine, and
     * reports the outcome to the optional callback. Result 0 marks the device subscribed and calls
     * onSuccess; a non-zero result gives "3027", and a thrown error gives "3032".
     */
    final void subscribe(long devicePointer, final ThingMatterDeviceBean matterDeviceBean, OperationCallback operationCallback) {
        final String productId = matterDeviceBean.getThingProductId();
        if (TextUtils.isEmpty(productId)) {
            L.e(TAG, "product id is empty");
            return;
        }
        // Must come before the native subscription, which needs the product json already loaded
        // under the file key.
        setProductJson(productId);
        final long nodeId = matterDeviceBean.getNodeId();
        final long fabricId = matterDeviceBean.getFabricId();
        L.i(TAG, String.format("subscribe: fabricId:%s;nodeId:%s", fabricId, nodeId));

        final String devId = matterDeviceBean.getDevId();
        if (TextUtils.isEmpty(devId)) {
            L.e(TAG, "devId is empty");
            return;
        }
        try {
            int result = subscribeMatterAttribute(productId, nodeId, devicePointer);
            if (result == 0) {
                mSubscribedDeviceSet.add(devId);
                L.i(TAG, String.format("subscribe succeed: fabricId:%s;nodeId:%s", fabricId, nodeId));
                if (operationCallback != null) {
                    operationCallback.onSuccess();
                }
            } else {
                L.e(TAG, String.format("subscribe failure: fabricId:%s;nodeId:%s", fabricId, nodeId) + " result: " + result);
                if (operationCallback != null) {
                    operationCallback.onFailure("3027", "device is offline");
                }
            }
        } catch (Throwable e) {
            L.e(TAG, "subscribeMatterAttribute exception " + e);
            if (operationCallback != null) {
                operationCallback.onFailure("3032", "jni error: " + e);
            }
        }
    }

    /**
     * Synchronized on the controller so that native subscriptions run one at a time. A missing
     * file key, or any throwable from the native calls, gives -1, which subscribe reports as
     * "3027".
     */
    private synchronized int subscribeMatterAttribute(String productId, long nodeId, long devicePointer) {
        try {
            int result;
            String fileKey = EngineFileCacheManager.INSTANCE.getFileKey(productId);
            if (TextUtils.isEmpty(fileKey)) {
                EngineFileCacheManager.INSTANCE.checkFile(productId);
                L.e(TAG, "engine file is empty productId is: " + productId);
                return -1;
            }
            // The native engine identifies the device by the scoped id read from its device
            // pointer, not by the node id argument.
            String matterNodeId = getScopedNodeId(devicePointer);
            result = subscribeMatterAttribute(devicePointer, fileKey, matterNodeId);
            return result;
        } catch (Throwable throwable) {
            L.i(TAG, "subscribeMatterAttribute error: " + throwable.getMessage());
            return -1;
        }

    }

    /**
     * Converts native reports, a JSON array of ThingMatterDataPoint, into an object from dp id to
     * value, choosing the field by dpType. Unknown types fall back to dpValue, and a parse or
     * lookup failure is logged and gives null.
     */
    private String transfer2Dps(String dev, String matterDataPoints) {
        try {
            List<ThingMatterDataPoint> dataPoints = JSONArray.parseArray(matterDataPoints, ThingMatterDataPoint.class);
            HashMap<String, Object> dpValue = new HashMap<>();
            for (ThingMatterDataPoint dataPint : dataPoints) {
                Object value;
                switch (dataPint.dpType) {
                    case 1:
                        value = dataPint.dpValue;
                        break;
                    case 0:
                        value = dataPint.dpBool;
                        break;
                    case 2:
                        value = dataPint.dpStr;
                        break;
                    case 3:
                        // Enum labels need the product schema; without a cached DeviceBean the
                        // numeric index is reported as it is.
                        DeviceBean deviceBean = ModuleBusiness.INSTANCE.getDeviceBean(dev);
                        if (deviceBean == null) {
                            L.w(TAG, "deviceBean is empty, dpValue: " + dataPint.dpEnum);
                            value = dataPint.dpEnum;
                            break;
                        }
                        // Assumes that a cached DeviceBean has a product bean; filterEnumValue
                        // then handles a missing schema map or dp schema.
                        value = filterEnumValue(dataPint, deviceBean.getProductBean().getSchemaInfo());
                        break;
                    case 4:
                        value = dataPint.dpBitmap;
                        break;
                    case -1:
                        value = dataPint.dpRaw;
                        break;
                    default:
                        value = dataPint.dpValue;
                }
                // Keys are strings, matching the dp-id keys used in schema maps and in the device
                // cache.
                dpValue.put(String.valueOf(dataPint.dpId), value);
            }
            return JSON.toJSONString(dpValue);
        } catch (Exception e) {
            L.i(TAG, "transfer2Dps exception " + e.getMessage());
            return null;
        }
    }

    /**
     * Matter device status change follow<br/>
     * Matter 实时状态变化跟随提供
     * @param devId devId to process
     * @param isOnline Is the current device online
     */
    public void onStatusChanged(String devId, boolean isOnline) {
        if (TextUtils.isEmpty(devId)) {
            Log.e(TAG, "dev id is empty");
            return;
        }
        L.d(TAG, String.format("onStatusChanged:%s is %s", devId, isOnline ? "online" : "offline"));
        Set<ThingMatterDpCallback> thingMatterDpCallbacks = mSubscribers.get(devId);
        if (thingMatterDpCallbacks != null && !thingMatterDpCallbacks.isEmpty()) {
            for (ThingMatterDpCallback callback : thingMatterDpCallbacks) {
                // Listeners are told on the main thread, the same as dp reports.
                MainThreadPoster.INSTANCE.post(() -> {
                    callback.onStatusReport(devId, isOnline);
                });
            }
        }
        if (isOnline) {
            // Only devices for which ModuleBusiness allows it get a new connection and
            // subscription when they come online.
            boolean canReportMatterProxyOnline = ModuleBusiness.INSTANCE.isTripartiteOrTyWifiMatter(devId);
            if (canReportMatterProxyOnline) {
                L.i(TAG, "matter device online start initialize connection");
                connectDeviceAndSubscribe(devId);
            }
        } else {
            // Going offline clears the subscribed mark; the next send or online event subscribes
            // again.
            mSubscribedDeviceSet.remove(devId);
        }
    }

    /**
     * Merges reported values into the cached dp map that getDps returns for the device; entries
     * with the same dp id are overwritten. A missing plugin or cache manager is logged and
     * skipped.
     */
    private void updateDataPoints(String devId, String dps) {
        IThingDevicePlugin iDevice = PluginManager.service(IThingDevicePlugin.class);
        if (iDevice == null) {
            L.e(TAG, "IThingDevicePlugin is null");
            return;
        }
        IThingDeviceDataCacheManager ithingDeviceDataCacheManager = iDevice.newThingDeviceDataCacheManager();
        if (ithingDeviceDataCacheManager == null) {
            L.e(TAG, "IthingDeviceDataCacheManager is null");
            return;
        }
        // A LinkedHashMap keeps the reported dp order while merging.
        LinkedHashMap<String/*dataId*/, Object> onReport = JSONObject.parseObject(dps, new TypeReference<LinkedHashMap<String, Object>>() {});
        Map<String, Object> dataPoints = ithingDeviceDataCacheManager.getDps(devId);
        if (dataPoints != null && onReport != null) {
            dataPoints.putAll(onReport);
        }
    }

    /**
     * query matter device status by sending the given dps.
     * @param device the device to query status.
     * @param dps queried dps.
     * @param dpsCallback callback for the sending result.
     */
    public void queryDps(final DeviceBean device, String dps, final IResultCallback dpsCallback) {
        // Goes through the same path as sendDps, so a query is sent as a normal dp send.
        sendDps(device, dps, dpsCallback);
    }

    /**
     * * Send dps to Device
     *
     * @param device The one needs to control to be sent
     * @param dps     Data to be send
     * @param callback Callback for sending results
     */
    public void sendDps(final DeviceBean device, String dps, final IResultCallback callback) {
        // Wraps the caller's callback so every result arrives on the main thread, and a null
        // callback is allowed.
        IResultCallback resultCallback = new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                MainThreadPoster.INSTANCE.post(() -> {
                    if (callback != null) {
                        callback.onError(code, error);
                    }
                });
            }

            @Override
            public void onSuccess() {
                MainThreadPoster.INSTANCE.post(() -> {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                });
            }
        };
        // These checks return at once; past them the result comes back asynchronously through
        // DeviceConnectCallback.
        if (device == null || TextUtils.isEmpty(device.getDevId())) {
            resultCallback.onError("3027", "matter device bean is empty");
            return;
        }
        // A device not yet discovered is treated as offline before any connection is tried.
        if (!ThingMatterDeviceConnectManager.INSTANCE.isDiscovered(device.getDevId())) {
            resultCallback.onError("3027", "device is offline");
            return;
        }
        ThingMatterDeviceBean matterDeviceBean = MatterDeviceCache.getInstance().getMatterDeviceBean(device.getDevId());
        if (matterDeviceBean == null) {
            resultCallback.onError("3027", "device is offline");
            return;
        }
        final long nodeId = matterDeviceBean.getNodeId();
        long fabricId = matterDeviceBean.getFabricId();

        // The request data travels with the connection callback; on connect it subscribes, and
        // SendDpsCallback then calls sendThingDps with the same pointer.
        DeviceConnectCallback connectCallback = new DeviceConnectCallback(this, matterDeviceBean, device, dps, resultCallback);
        ThingMatterDeviceConnectManager.INSTANCE.getConnectedDevicePointer(fabricId, nodeId, connectCallback);
    }

    /**
     * Runs after a successful subscription. It needs the product schema and engine file key, then
     * sends raw dps and object dps with separate native calls, raw first. Missing schema, missing
     * key or no dps known to the schema all give "3027" "device is offline"; a native error gives
     * "3038" with its code.
     */
    final void sendThingDps(long devicePointer, DeviceBean device, String dps, IResultCallback callback) {
        if (device.getProductBean() == null || device.getProductBean().getSchemaInfo() == null) {
            callback.onError("3027", "device is offline");
            return;
        }
        String productId = device.getProductBean().getId();
        String fileKey = EngineFileCacheManager.INSTANCE.getFileKey(productId);
        if (TextUtils.isEmpty(fileKey)) {
            callback.onError("3027", "device is offline");
            return;
        }
        HashMap<String, String> dataPoints = getDataPoints(dps, device.getProductBean().getSchemaInfo());
        if (dataPoints.isEmpty()) {
            callback.onError("3027", "device is offline");
            return;
        }
        int code;
        // Raw dps go first; the object group below is sent whether or not the raw send worked.
        String rawDps = dataPoints.get(RAW_DPS);
        if (!TextUtils.isEmpty(rawDps)) {
            code = sendThingRawDp(devicePointer, fileKey, rawDps);
            if (code == 0) {
                callback.onSuccess();
            } else {
                callback.onError("3038", "send raw dp failed: errorCode=" + code);
            }
        }
        String objectDps = dataPoints.get(OBJ_DPS);
        if (!TextUtils.isEmpty(objectDps)) {
            code = sendThingDps(devicePointer, fileKey, objectDps);
            if (code == 0) {
                callback.onSuccess();
            } else {
                callback.onError("3038", "send dps failed: errorCode=" + code);
            }
        }
    }

    /**
     * callback when connect device success.
     */
    public static class DeviceConnectCallback implements ConnectedDeviceCallback {

        /**
         * Holds one send request from sendDps: bean is used for the subscription, and deviceBean
         * supplies the product and schema for the send.
         */
        final ThingMatterDeviceBean bean;
        final ThingMatterController matterController;
        final DeviceBean deviceBean;
        /**
         * The main-thread wrapper built in sendDps, so errors raised here also reach the caller on
         * the main thread.
         */
        final IResultCallback callback;
        final String dps;

        DeviceConnectCallback(ThingMatterController matterController, ThingMatterDeviceBean bean, DeviceBean deviceBean, String dps, IResultCallback callback) {
            this.matterController = matterController;
            this.bean = bean;
            this.deviceBean = deviceBean;
            this.callback = callback;
            this.dps = dps;
        }

        /**
         * will call when connect device fail.
         *
         * @param devicePointer device pointer (long)
         * @param error    errMsg
         */
        @Override
        public void onConnectionFailure(long devicePointer, String error) {
            L.e(TAG, "get connected device pointer error: " + error);
            // Reported as "3027" with the connection manager's message.
            callback.onError("3027", error);
        }

        /**
         * will call when connect device success.
         *
         * @param devicePointer device pointer
         */
        @Override
        public void onDeviceConnected(long devicePointer) {
            // Subscribes before every send; the dps go out only from SendDpsCallback.onSuccess,
            // and a failure goes to the same callback.
            final SendDpsCallback sendDpsCallback = new SendDpsCallback(this, devicePointer);
            this.matterController.subscribe(devicePointer, bean, sendDpsCallback);
        }
    }
}
