/*
 * Answers device and group lookups from DevListCache and HomeBeanCache, and goes to the cloud
 * through HomeDeviceApi only when getDevice misses the cache. A device fetched that way is put
 * into DevListCache and into the cached home whose id matches its owner id, so later lookups find
 * it without a request. Dp lookups by code go through the product schema: the code finds a
 * SchemaBean, and that schema's id is the key into the device's dps map. Callbacks run at once on
 * a cache hit and from the request listener otherwise.
 */
package com.calverex.sdk.device;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.home.HomeBeanCache;
import com.calverex.sdk.home.HomeDeviceApi;
import com.calverex.sdk.home.cache.ThingHomeRelationCacheManager;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.bean.DeviceBizPropBean;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.device.IThingDeviceDataCacheManager;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Devices and groups from the cache (DevListCache over the cached homes) and, where missing, from
 * the cloud (thing.m.device.get, then into the cache): beans, dps (the live map of the cached
 * device), schemas, business properties, product ids.
 */
public class ThingDeviceDataCacheManager implements IThingDeviceDataCacheManager {

    /**
     * Used for the cloud fallback of getDevice, and ended by onDestroy.
     */
    private final HomeDeviceApi deviceApi = new HomeDeviceApi();
    private String traceId;
    private String bizDm;

    @Override
    public DeviceBean getDev(String devId) {
        return DevListCache.getInstance().getDev(devId);
    }

    @Override
    public List<DeviceBean> getDevList() {
        return DevListCache.getInstance().getDevList();
    }

    @Override
    public boolean removeDev(String devId) {
        // false means the device was not cached, so nothing was removed.
        if (getDev(devId) == null) {
            return false;
        }
        DevListCache.getInstance().remove(devId);
        return true;
    }

    @Override
    public void getDevice(String devId, IThingDataCallback<DeviceBean> callback) {
        getDevice(-1, devId, callback);
    }

    /** The cached device, else the cloud's record (put into its home's cache). */
    @Override
    public void getDevice(long groupId, String devId, final IThingDataCallback<DeviceBean> callback) {
        DeviceBean cached = getDev(devId);
        // A cache hit answers at once, without a request.
        if (cached != null) {
            if (callback != null) {
                callback.onSuccess(cached);
            }
            return;
        }
        deviceApi.getDevice(devId, new Business.ResultListener<DeviceBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, DeviceBean result, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, DeviceBean result, String apiName) {
                // The device is cached before the callback, so a caller that looks it up again
                // from inside the callback finds it.
                putInCache(result);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    private static void putInCache(DeviceBean device) {
        // Null results, and devices cached while the request ran, are left alone, so a record
        // fetched twice is added once.
        if (device == null || DevListCache.getInstance().getDev(device.getDevId()) != null) {
            return;
        }
        // the device cache holds it; the home data cache's homes list their devices by the relation tree
        DevListCache.getInstance().putHomeDataDevice(device, JSON.parseObject(JSON.toJSONString(device), DeviceRespBean.class));
        // The owner id is compared with each home id as text: owner "123" matches home 123. Only
        // the first match gets the device. A device whose owner matches no cached home stays in
        // DevListCache only.
        for (HomeBean home : HomeBeanCache.getInstance().getHomeList()) {
            if (device.getOwnerId() != null && device.getOwnerId().equals(String.valueOf(home.getHomeId()))) {
                ThingHomeRelationCacheManager.getInstance().addDevToHome(home.getHomeId(), device.getDevId());
                if (home.getDeviceList() != null) {
                    home.getDeviceList().add(device);
                }
                return;
            }
        }
    }

    @Override
    public void getSubDev(String meshId, String devId, IThingDataCallback<DeviceBean> callback) {
        if (callback == null) {
            return;
        }
        // The mesh's cached sub-devices are checked first. A miss falls back to getDevice, which
        // tries the whole cache and then the cloud.
        for (DeviceBean sub : DevListCache.getInstance().getSubDevList(meshId)) {
            if (sub.getDevId().equals(devId)) {
                callback.onSuccess(sub);
                return;
            }
        }
        getDevice(devId, callback);
    }

    @Override
    public void getSubDevList(String meshId, IThingDataCallback<List<DeviceBean>> callback) {
        if (callback != null) {
            callback.onSuccess(DevListCache.getInstance().getSubDevList(meshId));
        }
    }

    @Override
    public void getGroup(Long groupId, IThingDataCallback<GroupBean> callback) {
        if (callback == null) {
            return;
        }
        for (HomeBean home : HomeBeanCache.getInstance().getHomeList()) {
            if (home.getGroupList() == null) {
                continue;
            }
            for (GroupBean group : home.getGroupList()) {
                // A null id matches no group and ends in the GROUP_NOT_EXIST error.
                if (groupId != null && group.getId() == groupId) {
                    callback.onSuccess(group);
                    return;
                }
            }
        }
        callback.onError("GROUP_NOT_EXIST", "No such group: " + groupId);
    }

    /** The cached device's own dps map (changes to it change the cache); null when not cached. */
    @Override
    public Map<String, Object> getDps(String devId) {
        DeviceBean device = getDev(devId);
        if (device == null) {
            return null;
        }
        if (device.getDps() == null) {
            // A missing map is replaced by an empty one on the bean itself, so a cached device
            // never returns null here.
            device.setDps(new LinkedHashMap<String, Object>());
        }
        return device.getDps();
    }

    @Override
    public Object getDp(String devId, String dpCode) {
        SchemaBean schema = getDpCodeSchemaMap(devId).get(dpCode);
        Map<String, Object> dps = getDps(devId);
        // Example: code "switch" with schema id "1" and dps {"1": true} gives true. An unknown
        // code or an uncached device gives null.
        return schema == null || dps == null ? null : dps.get(schema.getId());
    }

    @Override
    public void queryDps(String devId) {
        // A throwaway instance with no ids and no callback. The answer reaches the cache and the
        // listeners only through DeviceEventCenter.dpUpdate.
        new ThingDevice(devId).getDpList(null, null);
    }

    @Override
    public Map<String, SchemaBean> getSchemaBean(String devId) {
        DeviceBean device = getDev(devId);
        // A device without a product bean has no schema to read, so an empty map is returned
        // instead.
        if (device == null || device.getProductBean() == null) {
            return Collections.emptyMap();
        }
        return device.getSchemaMap();
    }

    @Override
    public Map<String, SchemaBean> getDpCodeSchemaMap(String devId) {
        DeviceBean device = getDev(devId);
        if (device == null || device.getProductBean() == null || device.getProductBean().getSchemaInfo() == null) {
            return Collections.emptyMap();
        }
        return device.getProductBean().getSchemaInfo().getDpCodeSchemaMap();
    }

    /** The records as device beans; a device already cached keeps its cached bean (and schema). */
    @Override
    public void getSchemaBean(List<DeviceRespBean> respBeans, IThingDataCallback<List<DeviceBean>> callback) {
        List<DeviceBean> list = new ArrayList<>();
        if (respBeans != null) {
            for (DeviceRespBean resp : respBeans) {
                DeviceBean cached = getDev(resp.getDevId());
                // Records of uncached devices are converted with
                // ThingDeviceListManager.toDeviceBean but are not put into the cache.
                list.add(cached != null ? cached : ThingDeviceListManager.toDeviceBean(resp));
            }
        }
        if (callback != null) {
            callback.onSuccess(list);
        }
    }

    @Override
    public void getDeviceBizPropBeanBatch(List<String> devIds, IThingDataCallback<List<DeviceBizPropBean>> callback) {
        List<DeviceBizPropBean> list = new ArrayList<>();
        if (devIds != null) {
            for (String devId : devIds) {
                DeviceBean device = getDev(devId);
                DeviceBizPropBean prop = device == null ? null : device.getDeviceBizPropBean();
                // A cached device without business properties gets an empty record holding only
                // its id, attached to its bean. Uncached ids are skipped, so the list can be
                // shorter than the input.
                if (prop == null && device != null) {
                    prop = new DeviceBizPropBean();
                    prop.setDevId(devId);
                    device.setDeviceBizPropBean(prop);
                }
                if (prop != null) {
                    list.add(prop);
                }
            }
        }
        if (callback != null) {
            callback.onSuccess(list);
        }
    }

    @Override
    public void getLocalAllProductIds(IThingResultCallback<List<String>> callback) {
        // The LinkedHashSet drops repeats and keeps first-seen order: devices of products A, B, A
        // give [A, B].
        Set<String> ids = new LinkedHashSet<>();
        for (DeviceBean device : getDevList()) {
            if (device.getProductId() != null) {
                ids.add(device.getProductId());
            }
        }
        if (callback != null) {
            callback.onSuccess(new ArrayList<>(ids));
        }
    }

    /** Kept for the requests of this manager's caller (tracing); the stand-in cloud ignores them. */
    @Override
    public void setTraceIdAndBizDm(String traceId, String bizDm) {
        this.traceId = traceId;
        this.bizDm = bizDm;
    }

    @Override
    public void onDestroy() {
        deviceApi.onDestroy();
    }
}
