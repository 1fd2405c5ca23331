/*
 * Caches Thread network datasets fetched over LAN from Thread gateways. The same JSON record is
 * stored in an in-memory map and in MMKV storage, both keyed by extended PAN ID. Either
 * `saveDataset` method registers this enum as the listener for `FRM_LAN_EXT_STREAM` frames, then
 * sends a `thread_network_params_req` request through `normalControl` on a background executor.
 * `onResponse` parses the reply, writes the record to both stores, records the gateway under the
 * current fabric ID and unregisters itself. Readers look records up by PAN ID or by gateway devId.
 * `removeDatasetInfo` deletes a gateway's record from both stores.
 */
package com.calverex.sdk.matter.business;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.matterlib.ChipDeviceControllerManager;
import com.calverex.sdk.matterlib.MatterKvStorage;
import com.calverex.smart.android.common.task.ThingExecutor;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.hardware.bean.HgwBean;
import com.calverex.smart.interior.api.IThingHardwarePlugin;
import com.calverex.smart.interior.device.IDeviceHardwareResponseListener;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.interior.enums.FrameTypeEnum;
import com.calverex.smart.interior.hardware.ThingLocalNormalControlBean;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDeviceListManager;
import com.calverex.smart.sdk.bean.ThreadNetworkInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * datasetManager
 */
public enum DatasetManagerInstance implements IDeviceHardwareResponseListener {
    INSTANCE;

    private static final String TAG = "thing_matter DatasetManagerInstance";
    /*用来保存最新thread 网关的 dataset 信息
     * map: extendedPanId -> thread网关dataset信息
     * */
    private final Map<String, String> mDatasetMap = new ConcurrentHashMap<>();
    /*存放网关id
     * map: fabricId ->  网关id列表
     * */
    private final Map<String, List<String>> mMatterGwIdMap = new ConcurrentHashMap<>();

    /**
     * This device list manager registers and unregisters this enum as a frame listener. When it is
     * null, requests are never sent.
     */
    private final IThingDeviceListManager thingSmartDeviceInstance;

    DatasetManagerInstance() {
        // The enum constructor runs once, so this manager is fetched once, and a null result stays
        // null for the life of the process.
        thingSmartDeviceInstance = ModuleBusiness.INSTANCE.getThingDeviceInstance();
    }

    /**
     * 校验Dataset
     */
    private void checkDataset(DeviceRespBean deviceRespBean) {
        final JSONObject request = new JSONObject();
        request.put("reqType", "thread_network_params_req");
        if (thingSmartDeviceInstance == null) {
            L.w(TAG, "[getThreadDataByLan] IThingDeviceListManager is empty");
            return;
        }
        // The listener is registered before the request is queued, so a quick reply can still
        // reach `onResponse`.
        thingSmartDeviceInstance.registerDeviceHardwareResponseListener(FrameTypeEnum.FRM_LAN_EXT_STREAM.getType(), this);
        // The send runs on the shared executor, so the caller returns before dispatch, and the
        // outcome is only logged.
        ThingExecutor.getInstance().getThingExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                normalControl(deviceRespBean, request, FrameTypeEnum.FRM_LAN_EXT_STREAM.getType(), new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        L.d(TAG, "[getThreadDataByLan ] lanControl error: " + error);
                    }

                    @Override
                    public void onSuccess() {
                        L.d(TAG, "[getThreadDataByLan ] lanControl onSuccess ");
                    }
                });
            }
        });


    }

    public static void normalControl(DeviceRespBean deviceBean, Object object, int frameType, final IResultCallback resultCallback) {
        // If the hardware plugin is absent, nothing is sent and `resultCallback` is never called.
        IThingHardwarePlugin mPlugin = PluginManager.service(IThingHardwarePlugin.class);
        if (mPlugin != null) {
            HgwBean hgwBean = mPlugin.getHardwareInstance().getDevId(deviceBean.getDevId());
            if (hgwBean == null) {
                L.e(TAG, "hgwbean == null");
                if (resultCallback != null) {
                    // Error code "11005" is reported when the hardware layer has no local gateway
                    // record for this devId.
                    resultCallback.onError("11005", "device is not local online");
                }
                return;
            }
            // 网关不具备该能力时不下发
            if ((hgwBean.proAbility & 1) == 0) {
                // This returns without invoking `resultCallback`, so the caller sees neither
                // success nor error.
                return;
            }

            ThingLocalNormalControlBean controlBean = new ThingLocalNormalControlBean();
            // The gateway's protocol version is passed as the lpv, alongside the device's local
            // key and the requested frame type.
            controlBean.setDevId(deviceBean.getDevId())
                    .setData(object)
                    .setLpv(hgwBean.getVersion())
                    .setLocalKey(deviceBean.getLocalKey()).setFrameTypeEnum(frameType);

            mPlugin.getHardwareInstance().normalControl(controlBean, new IResultCallback() {
                @Override
                public void onError(String s, String s1) {
                    if (resultCallback != null)
                        resultCallback.onError(s, s1 + "#");
                }

                @Override
                public void onSuccess() {
                    if (resultCallback != null)
                        resultCallback.onSuccess();
                }
            });
        }
    }


    /**
     * 从map 或者 mmkv中获取
     * 根据 网关devId 获取对应网关的 dataset 信息
     */
    public String getDatasetInfo(String value) {
        // An empty devId returns null without searching either store.
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        L.i(TAG, "DatasetMap cache size: " + mDatasetMap.size());
        if (mDatasetMap.isEmpty()) {
            // An empty memory cache falls through to the MMKV lookup below.
            L.i(TAG, "DatasetMap cache is empty, checking storage");
        }

        String result = null;
        // Each memory value is parsed as JSON and its `devId` compared with the argument, and the
        // first match wins. These values come from `onResponse`, so they are JSON objects.
        for (String dataset : mDatasetMap.values()) {
            if (TextUtils.equals(JSONObject.parseObject(dataset).getString("devId"), value)) {
                result = dataset;
                break;
            }
        }

        if (TextUtils.isEmpty(result)) {
            // Fallback parses every stored value as JSON; values that are not JSON objects are
            // skipped.
            String[] allKeys = MatterKvStorage.getStorage().mMMKV.allKeys();

            for (String key : allKeys) {
                String dataset = MatterKvStorage.getStorageString(key, null);
                if (TextUtils.equals(getStoredDevId(dataset), value)) {
                    result = dataset;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * This returns null for empty text, for JSON that is not an object and for parse failures, so
     * such entries never equal a non-empty devId.
     */
    private static String getStoredDevId(String dataset) {
        if (TextUtils.isEmpty(dataset)) {
            return null;
        }
        try {
            JSONObject jsonObject = JSONObject.parseObject(dataset);
            return jsonObject == null ? null : jsonObject.getString("devId");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 通过网关ExtendedPanId 获取对应 thread 网关的 dataset 信息
     */
    public String getThreadDatasetInfo(String extendedPanId) {
        if (TextUtils.isEmpty(extendedPanId)) {
            return null;
        }
        L.i(TAG, "DatasetMap cache size: " + mDatasetMap.size());
        // `onResponse` writes both stores under the extended PAN ID, so the memory map is checked
        // first and MMKV is read with the same key on a miss.
        String dataset = mDatasetMap.get(extendedPanId);
        if (TextUtils.isEmpty(dataset)) {
            dataset = MatterKvStorage.getStorageString(extendedPanId, null);
        }
        // An empty stored value is reported as null.
        if (TextUtils.isEmpty(dataset)) {
            return null;
        }
        return dataset;
    }

    @Override
    public void onResponse(String devId, int frameType, boolean isAck, byte[] data) {
        // The whole handler is wrapped in this try, so malformed frames are logged rather than
        // propagated to the hardware layer.
        try {
            String json = "";
            if (data.length == 0) {
                return;
            }
            L.i(TAG, "current thread: " + Thread.currentThread().getName());

            L.d(TAG, "[getThreadDataByLan] response length: " + data.length);

            // The bytes are decoded with the platform default charset. The payload is expected to
            // carry its fields under a "data" object.
            json = new String(data);
            JSONObject jsonObject = JSONObject.parseObject(json);
            JSONObject resJsonObject = jsonObject.getJSONObject("data");
            if (resJsonObject == null) {
                return;
            }
            ThreadNetworkInfoBean threadNetworkInfo = JSONObject.parseObject(resJsonObject.toJSONString(), ThreadNetworkInfoBean.class);
            if (threadNetworkInfo == null) {
                return;
            }
            L.d(TAG, "[getThreadDataByLan ] extendedPanId: " + threadNetworkInfo.getExtendedPanId() + "devId is： " + devId);
            String dataSet = threadNetworkInfo.getDataSet();
            if (TextUtils.isEmpty(dataSet)) {
                L.w(TAG, "[getThreadDataByLan ] dataSet is empty");
                return;
            }
            // This is the only place the listener is unregistered. The earlier returns for empty
            // data, a missing "data" object or an empty dataset leave it registered for the next
            // frame.
            thingSmartDeviceInstance.unRegisterDeviceHardwareResponseListener(this);

            DeviceRespBean deviceRespBean = ModuleBusiness.INSTANCE.getDeviceRespBean(devId);
            // The listener is already removed at this point, so a reply from an unknown device is
            // dropped and not retried.
            if (deviceRespBean == null) {
                L.i(TAG, " device not exit ");
                return;
            }
            long fabricId = ChipDeviceControllerManager.getInstance().getFabricId();
            String extendedPanId = threadNetworkInfo.getExtendedPanId();

            // The stored record looks like {"devId":"gw1","dataset":"…","fabricId":"5"}, with the
            // fabric ID saved as text.
            Map<String, String> data2 = new HashMap<>();
            data2.put("devId", devId);
            data2.put("dataset", dataSet);
            data2.put("fabricId", Long.toString(fabricId));
            String dataset = JSONObject.toJSONString(data2);
            //存mmkv
            MatterKvStorage.putStorageString(extendedPanId, dataset);
            //存map
            mDatasetMap.put(extendedPanId, dataset);
            // A new list is created when none exists or the list is empty. The devId is appended
            // without a duplicate check, so repeated replies from one gateway list it more than
            // once.
            List<String> deviceList = mMatterGwIdMap.get(Long.toString(fabricId));
            if (deviceList == null || deviceList.isEmpty()) {
                deviceList = new ArrayList<>();
            }

            deviceList.add(devId);
            mMatterGwIdMap.put(Long.toString(fabricId), deviceList);
        } catch (Exception e) {
            L.e(TAG, "[getThreadDataByLan] hardware response error", e);
        }
    }

    /**
     * 移除对应网关dataset 信息
     */
    public void removeDatasetInfo(String devId) {
        if (TextUtils.isEmpty(devId)) {
            return;
        }
        // Removal proceeds only for gateways with a cached hardware record whose ability bit 0 is
        // set.
        HgwBean hgwBean = ModuleBusiness.INSTANCE.getCacheHgwBeanByDevId(devId);
        if (hgwBean == null) {
            return;
        }
        if ((hgwBean.proAbility & 1) == 0) {
            return;
        }
        String[] allKeys = MatterKvStorage.getStorage().mMMKV.allKeys();
        if (allKeys == null) {
            return;
        }
        String key = null;
        // Only values containing "devId" or "dataset" are parsed, and the first with a matching
        // devId supplies the key.
        for (String key2 : allKeys) {
            String dataset = MatterKvStorage.getStorageString(key2, null);
            if (!TextUtils.isEmpty(dataset) && (dataset.contains("devId") || dataset.contains("dataset"))) {
                if (TextUtils.equals(JSONObject.parseObject(dataset).getString("devId"), devId)) {
                    key = key2;
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        //dataset
        mDatasetMap.remove(key);
        //mmkv
        MatterKvStorage.removeFromStorage(key);
    }

    /**
     * 下发局域网指令以取得网关的 dataset
     */
    public synchronized void saveDataset(String devId) {
        // The devId must resolve to a known device, otherwise nothing is registered or sent.
        DeviceRespBean deviceRespBean = ModuleBusiness.INSTANCE.getDeviceRespBean(devId);
        if (deviceRespBean == null) {
            L.i(TAG, " device not exit ");
            return;
        }
        final JSONObject request = new JSONObject();
        request.put("reqType", "thread_network_params_req");
        if (thingSmartDeviceInstance == null) {
            L.w(TAG, "[getThreadDataByLan] IThingDeviceListManager is empty");
            return;
        }
        // Unlike `checkDataset`, this path first confirms the device exists before registering the
        // listener and queuing the same request.
        thingSmartDeviceInstance.registerDeviceHardwareResponseListener(FrameTypeEnum.FRM_LAN_EXT_STREAM.getType(), this);
        ThingExecutor.getInstance().getThingExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                L.i(TAG, "current thread: " + Thread.currentThread().getName());

                normalControl(deviceRespBean, request, FrameTypeEnum.FRM_LAN_EXT_STREAM.getType(), new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        L.d(TAG, "[getThreadDataByLan ] lanControl error: " + error);
                    }

                    @Override
                    public void onSuccess() {
                        L.d(TAG, "[getThreadDataByLan ] lanControl onSuccess ");
                    }
                });
            }
        });
    }

    /**
     * 下发局域网指令以取得网关的 dataset
     */
    public synchronized void saveDataset() {
        // The fabric's gateway list is filled only by `onResponse`, so this does nothing until a
        // dataset has been received for the current fabric.
        long fabricId = ChipDeviceControllerManager.getInstance().getFabricId();
        List<String> deviceList = mMatterGwIdMap.get(Long.toString(fabricId));
        // 缓存的deviceList 为null
        if (deviceList == null || deviceList.isEmpty()) {
            return;
        }
        // 仅检查第一个缓存的网关
        Iterator<String> iterator = deviceList.iterator();
        // Only the first cached gateway is considered, and it is queried only when it is known and
        // locally online.
        if (iterator.hasNext()) {
            String devId = iterator.next();
            DeviceRespBean deviceRespBean = ModuleBusiness.INSTANCE.getDeviceRespBean(devId);
            if (deviceRespBean != null && ModuleBusiness.INSTANCE.isLocalOnline(devId)) {
                checkDataset(deviceRespBean);
            }
        }
    }
}
