/*
 * Fetches, caches and assembles the data for one home. A HomeDataApi supplies the home detail, the
 * device list and secondary metadata (product references, device business properties and standard
 * product configs). Parsed beans are pushed into the device, group, mesh, beacon and room caches,
 * and parent/child links are built in ThingHomeRelationCacheManager. Results reach callers through
 * mainHandler, and notifyCallback chooses between a plain success call and a ResultCallback
 * dispatch that also reports whether secondary data arrived. A JSON snapshot of each home is kept
 * in PreferencesUtil under keys suffixed with the home id. The shared lock object orders the
 * background rewrites of that snapshot against the local and async parse paths.
 */
package com.calverex.sdk.home;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.home.bean.DeviceSortResponseBean;
import com.calverex.sdk.home.bean.HomeResponseBean;
import com.calverex.sdk.home.bean.ThingListDataBean;
import com.calverex.sdk.home.bean.ThingRelationListDataBean;
import com.calverex.sdk.home.bean.ThingSecondaryListDataBean;
import com.calverex.sdk.home.cache.ThingHomeRelationCacheManager;
import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.android.common.task.ThingExecutor;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.api.IThingHomeRelationUpdateListener;
import com.calverex.smart.home.sdk.bean.DeviceBizPropBean;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.ProductRefBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.interior.api.IThingBlueMeshPlugin;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.api.IThingGroupPlugin;
import com.calverex.smart.interior.api.IThingHomePlugin;
import com.calverex.smart.interior.api.IThingMqttPlugin;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.interior.device.bean.GroupRespBean;
import com.calverex.smart.interior.enums.BizParentTypeEnum;
import com.calverex.smart.interior.log.IThingLogPlugin;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.BlueMeshBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.ProductStandardConfig;
import com.calverex.smart.sdk.bean.SigMeshBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Callers should call onDestroy when done with the model, so queued relation-update notifications
 * are dropped and the API data source is released.
 */
public class HomeDataCacheModel extends BaseModel {
    public static final String TAG = "HomeCacheModel";
    /**
     * Concatenated with the home id to form the MQTT topic that getHomeDetail subscribes to; for
     * example, home 42 gives "m/ug/42".
     */
    public static final String MESH_GROUP_TOPIC_PREFIX = "m/ug/";

    /**
     * Preference key holding a JSON array of HomeResponseBean, one entry per cached home, kept
     * unique by gid in saveLocalCache.
     */
    public static final String HOME_LIST_KEY = "s_home_list";

    /**
     * Prefix of the per-home snapshot key; the home id is appended with no separator, so home 42
     * is stored under "s_home_data_v142".
     */
    public static final String HOME_DATA_V1_KEY = "s_home_data_v1";

    /**
     * Handles the delayed messages that updateHomeRelation sends with what 0 and a listener as
     * obj; an obj of any other type is ignored, and the message still counts as handled. The same
     * handler also carries the Runnables that deliver every callback on the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper(), msg -> {
        Object obj = msg.obj;
        if (obj instanceof IThingHomeRelationUpdateListener) {
            ((IThingHomeRelationUpdateListener) obj).onRelationUpdate();
        }
        return true;
    });

    /**
     * Monitor shared by the LocalHomeDetailTask path, parseHomeDataAsync,
     * updateDeviceAndProductCache and removeDeviceFromLocal, so those cache reads and rewrites run
     * one at a time.
     */
    public Object lock = new Object();

    /**
     * Prefix of the older per-home snapshot key; getLocalHomeDataJson deletes entries under this
     * prefix instead of reading them.
     */
    public static final String LEGACY_HOME_DATA_KEY = "s_home_data";

    /**
     * Single network source that every request built in this class shares, including the compose
     * request tasks, which receive it as a constructor argument.
     */
    public final HomeDataApi remoteDataSource;

    public HomeDataCacheModel(Context context) {
        super(context);
        // The API object is constructed with HomeListThread's handler and is released again in
        // onDestroy.
        remoteDataSource = new HomeDataApi(HomeListThread.getHandler());
    }

    @Override
    public void onDestroy() {
        // Removes pending messages with what 0, which covers the delayed relation-update
        // notifications queued by updateHomeRelation, so a listener is not called after teardown.
        mainHandler.removeMessages(0);
        remoteDataSource.onDestroy();
    }

    /**
     * 根据idList获取产品引用信息
     */
    @Deprecated
    public void getProductRefList(ArrayList<String> idList, long homeId, final IThingDataCallback<ArrayList<ProductRefBean>> dataCallback) {
        // Fetches product references for the given ids. On success the list goes to the caller
        // first and is then stored in the device plugin, where fillDeviceExtras later looks it up
        // by product id.
        remoteDataSource.getProductRefs(idList, homeId, new Business.ResultListener<ArrayList<ProductRefBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<ProductRefBean> productRefBeans, String s) {
                // The error code and message from the business response are forwarded unchanged to
                // the caller.
                L.e(TAG, "getProductRefList onFailure: " + bizResponse.getErrorMsg());
                if (null != dataCallback) {
                    dataCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<ProductRefBean> productRefBeans, String s) {
                L.d(TAG, "getProductRefList onSuccess: " + productRefBeans.size());
                if (null != dataCallback) {
                    dataCallback.onSuccess(productRefBeans);
                }

                // When the device plugin is not registered, the references reach the caller but
                // are not cached.
                IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
                if (null != devicePlugin) {
                    devicePlugin.getThingSmartDeviceInstance().putProductRefList(productRefBeans);
                }
            }
        });
    }

    /**
     * 根据家庭ID获取设备业务属性
     *
     * @param homeId homeId
     */
    @Deprecated
    public void getDeviceBizPropList(final Long homeId, final IThingResultCallback<List<DeviceBizPropBean>> dataCallback) {
        // Fetches the business properties of every device in a home and stores them per home in
        // HomePatchCacheManagerImpl before calling back.
        remoteDataSource.getDeviceBizPropList(homeId, new Business.ResultListener<ArrayList<DeviceBizPropBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<DeviceBizPropBean> devBizProperties, String s) {
                L.e(TAG, "getDeviceBizPropList onFailure: " + bizResponse.getErrorMsg());
                dataCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<DeviceBizPropBean> devBizProperties, String s) {
                L.d(TAG, "getDeviceBizPropList onSuccess: " + devBizProperties.size());
                // The cache is written before the callback runs, so code inside onSuccess can
                // already read the new properties through fillDeviceExtras.
                HomePatchCacheManagerImpl.getInstance().putDeviceBizPropList(homeId, devBizProperties);
                // The caller's onSuccess is wrapped, so an exception thrown by caller code is
                // logged here instead of escaping into the network listener.
                try {
                    dataCallback.onSuccess(devBizProperties);
                } catch (Exception e) {
                    L.e(TAG, e.getMessage(), e);
                }
            }
        });
    }

    /**
     * 获取标准产品配置
     */
    @Deprecated
    public void getStandardProductConfigList(long homeId, final IThingDataCallback<ArrayList<ProductStandardConfig>> dataCallback) {
        // Fetches the standard product configs for a home. On success they are handed to the
        // caller and then stored in the device plugin, keyed by product so fillDeviceExtras can
        // find them.
        remoteDataSource.getStandardProductConfigs(homeId, new Business.ResultListener<ArrayList<ProductStandardConfig>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<ProductStandardConfig> productStandardConfigs, String s) {
                L.e(TAG, "getStandardProductConfigList onFailure: " + bizResponse);
                if (null != dataCallback) {
                    dataCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
                getLocalStandardProductConfigs();
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<ProductStandardConfig> productStandardConfigs, String s) {
                L.d(TAG, "getStandardProductConfigList onSuccess: " + productStandardConfigs);
                if (null != dataCallback) {
                    dataCallback.onSuccess(productStandardConfigs);
                }

                // Storing happens after the caller is notified, so a caller that reads the plugin
                // cache synchronously inside onSuccess still sees the previous configs.
                IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
                if (null != devicePlugin) {
                    devicePlugin.getThingSmartDeviceInstance().putStandardProductConfig(productStandardConfigs);
                }
            }
        });
    }

    /**
     * Runs the detail, secondary-detail and local-device-info requests as one compose request. The
     * CountDownLatch is created with 3, matching the three tasks added, so a task added or removed
     * here also needs the count changed.
     */
    private void loadHomeDetailCompose(long homeId, final RequestCallback<HomeBean> callback) {
        HomeDetailInfoRequest detailInfoRequest = new HomeDetailInfoRequest(remoteDataSource, homeId);
        SecondaryHomeDetailRequest secondaryHomeDetailRequest = new SecondaryHomeDetailRequest(remoteDataSource, homeId);
        HomeLocalDeviceInfoRequest localDeviceInfoRequest = new HomeLocalDeviceInfoRequest(remoteDataSource, homeId);
        HomeDetailInfoComposeRequest detailInfoComposeRequest = new HomeDetailInfoComposeRequest.HomeDetailInfoComposeRequestBuilder(new CountDownLatch(3))
                .addTask(detailInfoRequest)
                .addTask(secondaryHomeDetailRequest)
                .addTask(localDeviceInfoRequest)
                .build(homeId);
        // The compose request gets this model as its listener, which lets it call back into this
        // class's parsing and saving methods.
        detailInfoComposeRequest.setComposeListener(this);
        // Captured before submission, so allTime covers queueing plus all three requests; for
        // example, a start at 1000 ms and a finish at 1850 ms log an allTime of 850.
        long requestStartTime = System.currentTimeMillis();
        detailInfoComposeRequest.setCallback(new ResultCallback<HomeBean>() {
            @Override
            public void onFinished(final HomeBean bean, boolean isSecondaryRequestSuccess) {
                L.i(TAG, String.format("getHomeDetailInfoCompose#onSuccess, isSecondarySuccess: %b", isSecondaryRequestSuccess));
                if (callback != null) {
                    // The timing event is sent only when a callback was supplied, using the two
                    // batch times the data source recorded.
                    notifyCallback(callback, bean, isSecondaryRequestSuccess);
                    sendApiTimeLog(homeId, remoteDataSource.getBatch1Time(), remoteDataSource.getBatch2Time(), System.currentTimeMillis() - requestStartTime);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                L.e(TAG, String.format("getHomeDetailInfoCompose#onFailure, errCode: %s, errMsg: %s", errorCode, errorMessage));
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
        // The compose request is handed to ThingExecutor and runs off the calling thread; the
        // result comes back through the callback set above.
        ThingExecutor.getInstance().excutorDiscardOldestPolicy(detailInfoComposeRequest);
    }

    /**
     * Subscribes to the home's mesh-group MQTT topic and then loads the composed detail. The
     * caller's callback is wrapped in HomeDetailCallbackAdapter before it reaches
     * loadHomeDetailCompose.
     */
    public void getHomeDetail(long homeId, final RequestCallback<HomeBean> callback) {
        IThingMqttPlugin mqttPlugin = PluginManager.service(IThingMqttPlugin.class);
        if (null != mqttPlugin) {
            // A null listener is passed, so the subscription result is not observed here.
            mqttPlugin.getMqttServerInstance().subscribe(MESH_GROUP_TOPIC_PREFIX + homeId, null);
        }
        loadHomeDetailCompose(homeId, new HomeDetailCallbackAdapter(callback));
    }

    /**
     * Asynchronously load device list
     *
     * @param homeId   homeId
     * @param callback result
     */
    public void refreshHomeDeviceListCompose(final long homeId, final RequestCallback<Boolean> callback) {
        // Refreshes the device list with two tasks, the device-list request and the secondary
        // detail request, under a latch of 2 that matches the task count. The Boolean result
        // reports completion rather than carrying the data.
        HomeDeviceListRequest deviceListRequest = new HomeDeviceListRequest(remoteDataSource, homeId);
        SecondaryHomeDetailRequest request = new SecondaryHomeDetailRequest(remoteDataSource, homeId);
        HomeDeviceListComposeRequest deviceListComposeRequest = new HomeDeviceListComposeRequest.DeviceListComposeRequestBuilder(new CountDownLatch(2))
                .addTask(deviceListRequest)
                .addTask(request)
                .build(homeId);
        deviceListComposeRequest.setComposeListener(this);
        deviceListComposeRequest.setCallback(new ResultCallback<Boolean>() {
            @Override
            public void onFinished(Boolean bean, boolean isSecondaryRequestSuccess) {
                L.i(TAG, String.format("reFreshHomeDeviceListCompose#onSuccess, isSecondarySuccess: %b", isSecondaryRequestSuccess));
                // No null check is needed here, because notifyCallback returns early on a null
                // callback.
                notifyCallback(callback, bean, isSecondaryRequestSuccess);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                L.e(TAG, String.format("reFreshHomeDeviceListCompose#onFailure, errCode: %s, errMsg: %s", errorCode, errorMessage));
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
        ThingExecutor.getInstance().excutorDiscardOldestPolicy(deviceListComposeRequest);
    }

    /**
     * For a ResultCallback both values reach dispatch; any other callback only sees
     * onSuccess(bean) and loses the secondary flag. For example, a plain RequestCallback receiving
     * (home, false) simply gets onSuccess(home).
     */
    private <T> void notifyCallback(RequestCallback<T> callback, T bean, boolean isSecondaryRequestSuccess) {
        if (callback == null) return;
        if (callback instanceof ResultCallback) {
            ((ResultCallback<T>) callback).dispatch(bean, isSecondaryRequestSuccess);
        } else {
            callback.onSuccess(bean);
        }
    }

    /**
     * Persists one home in three steps: it replaces or appends the home in the home list, writes
     * the full snapshot under the per-home key, and stores the secondary metadata in the plugin
     * caches.
     */
    public void saveLocalCache(long homeId, ThingListDataBean source, ThingSecondaryListDataBean secondaryData) {
        try {
            L.d(TAG, "saveLocalCache Success");
            //保存Home集合
            String homeListCache = PreferencesUtil.getString(HOME_LIST_KEY);
            List<HomeResponseBean> cacheMLocalHomeBeanList = new ArrayList<>();
            if (!TextUtils.isEmpty(homeListCache)) {
                cacheMLocalHomeBeanList = JSONObject.parseArray(homeListCache, HomeResponseBean.class);
                for (HomeResponseBean homeResponseBean : cacheMLocalHomeBeanList) {
                    // Homes are matched by gid. The break right after remove is required, because
                    // continuing a for-each after removing from its list would throw
                    // ConcurrentModificationException.
                    if (homeResponseBean.getGid() == source.getHomeResponseBean().getGid()) {
                        cacheMLocalHomeBeanList.remove(homeResponseBean);
                        break;
                    }
                }
                // The fresh entry is always appended, so an existing home moves to the end of the
                // list; with cached gids [1,2,3] and source gid 2, the result is [1,3,2].
                cacheMLocalHomeBeanList.add(source.getHomeResponseBean());
            } else {
                cacheMLocalHomeBeanList.add(source.getHomeResponseBean());
            }
            // The home list is written to preferences whether or not a list was cached before.
            PreferencesUtil.set(HOME_LIST_KEY, JSONObject.toJSONString(cacheMLocalHomeBeanList, SerializerFeature.DisableCircularReferenceDetect));
            L.d(TAG, "saveLocalCache Success 0");
            // DisableCircularReferenceDetect makes fastjson write objects that are referenced more
            // than once out in full instead of as "$ref" markers, so the snapshot can be parsed
            // back into plain beans.
            saveHomeDataJson(homeId, JSONObject.toJSONString(source, SerializerFeature.DisableCircularReferenceDetect));
            L.d(TAG, "saveLocalCache Success 1");
            // A null secondaryData is allowed: saveSecondaryData only logs a warning, so the home
            // list and snapshot are still saved.
            saveSecondaryData(homeId, secondaryData);
            L.d(TAG, "saveLocalCache Success 2");
        } catch (Exception e) {
            // Any failure, such as an unparseable cached list, is only printed, and the steps
            // after the failing one are skipped.
            e.printStackTrace();
        }
    }

    /**
     * Passes null secondary data, so only the home list entry and the snapshot are rewritten;
     * mergeDeviceAndProductCache relies on this.
     */
    private void saveHomeBean(long homeId, ThingListDataBean bean) {
        saveLocalCache(homeId, bean, null);
    }

    private void saveHomeDataJson(long homeId, String homeData) {
        PreferencesUtil.set(HOME_DATA_V1_KEY + homeId, homeData);
    }

    /**
     * Returns the v1 snapshot when present. Otherwise a leftover legacy entry is deleted and null
     * is returned, so callers treat the home as uncached and never parse the older format.
     */
    private String getLocalHomeDataJson(long homeId) {
        String jsonCache = PreferencesUtil.getString(HOME_DATA_V1_KEY + homeId);
        if (!TextUtils.isEmpty(jsonCache)) {
            return jsonCache;
        }

        String oldVersionJsonCache = PreferencesUtil.getString(LEGACY_HOME_DATA_KEY + homeId);
        if (!TextUtils.isEmpty(oldVersionJsonCache)) {
            PreferencesUtil.remove(LEGACY_HOME_DATA_KEY + homeId);
        }
        return null;
    }

    /**
     * 获取本地标准产品配置
     */
    private List<ProductStandardConfig> getLocalStandardProductConfigs() {
        // Reads every standard product config the device plugin holds locally, or returns an empty
        // list when the plugin is absent.
        IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (null != devicePlugin) {
            return devicePlugin.getThingSmartDeviceInstance().getAllStandardProductConfigsFromLocal();
        }
        return new ArrayList<>();
    }

    /**
     * 获取本地产品配置
     */
    private List<ProductRefBean> getLocalProductRefs() {
        // Reads every product reference the device plugin holds locally, or returns an empty list
        // when the plugin is absent.
        IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (null != devicePlugin) {
            return devicePlugin.getThingSmartDeviceInstance().getAllProductRefListFromLocal();
        }
        return new ArrayList<>();
    }

    private List<DeviceBizPropBean> getLocalDeviceBizProps(Long homeId) {
        // Reads the business properties stored for this home by getDeviceBizPropList or
        // saveSecondaryData.
        return HomePatchCacheManagerImpl.getInstance()
                .getDeviceBizPropBeanListFromLocal(homeId);
    }

    private void clearRelationCache() {
        // Delegates to the relation cache manager and drops the relations it holds.
        ThingHomeRelationCacheManager.getInstance().clearRelation();
    }

    /**
     * Copies the three kinds of secondary metadata into their caches so fillDeviceExtras can
     * attach them to devices later.
     */
    public void saveSecondaryData(long homeId, ThingSecondaryListDataBean secondaryData) {
        if (secondaryData != null) {
            try {
                // The instanceof checks guard the ArrayList casts the plugin API needs and also
                // skip null lists, since instanceof is false for null.
                if (secondaryData.getProductRefBeans() instanceof ArrayList) {
                    IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
                    if (null != devicePlugin) {
                        devicePlugin.getThingSmartDeviceInstance().putProductRefList((ArrayList<ProductRefBean>) secondaryData.getProductRefBeans());
                    }
                }
                // Business properties are stored for this home whatever the list holds, unlike the
                // two plugin writes around it.
                HomePatchCacheManagerImpl.getInstance().putDeviceBizPropList(homeId, secondaryData.getDeviceBizPropBeans());
                if (secondaryData.getProductStandardConfigs() instanceof ArrayList) {
                    IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
                    if (null != devicePlugin) {
                        devicePlugin.getThingSmartDeviceInstance().putStandardProductConfig((ArrayList<ProductStandardConfig>) secondaryData.getProductStandardConfigs());
                    }
                }
            } catch (Exception e) {
                // An exception from any store is logged, and the stores after it are skipped.
                L.e(TAG, e.getMessage(), e);
            }
        } else {
            L.w(TAG, "saveHomeDataToLocalCompat, ThingSecondaryListDataBean is null.");
        }
    }

    /**
     * Parses without secondary data, so no device extras are filled and rooms are linked to the
     * home from the converted room list.
     */
    private void parseHomeDataWithoutSecondary(ThingListDataBean source, RequestCallback<HomeBean> callback) {
        parseHomeData(source, null, callback);
    }

    /**
     * Loads one home's parsed data into the caches in a fixed order: products, shared devices,
     * shared groups, own devices, groups, meshes and beacons first, then the HomeBean, rooms,
     * relations and sort order. The later steps look devices and groups up by id in those caches.
     * The caller is always answered on the main thread.
     */
    public void parseHomeData(ThingListDataBean source, ThingSecondaryListDataBean secondaryData, final RequestCallback<HomeBean> callback) {
        // Secondary data counts as successful whenever a non-null bean was passed, even if its
        // lists are empty.
        boolean isSecondaryRequestSuccess = secondaryData != null;
        L.i(TAG, "isSecondaryRequestSuccess: " + isSecondaryRequestSuccess);
        HomeBean finalHomeBean = null;
        try {
            long startTime = System.currentTimeMillis();
            IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
            IThingGroupPlugin groupPlugin = PluginManager.service(IThingGroupPlugin.class);
            IThingBlueMeshPlugin blueMeshPlugin = PluginManager.service(IThingBlueMeshPlugin.class);
            IThingBlePlugin blePlugin = PluginManager.service(IThingBlePlugin.class);
            // Products are added before any device, so the product lookups inside fillDeviceExtras
            // and the device caches can resolve product ids.
            if (null != source.getProductBeen() && null != devicePlugin) {
                devicePlugin.getThingSmartDeviceInstance().addProductList(source.getProductBeen());
            }
            L.i(TAG, "parseHomeDataCompat 1: " + (System.currentTimeMillis() - startTime));
            if (null != source.getDeviceRespShareList() && source.getDeviceRespShareList().size() > 0 && null != devicePlugin) {
                for (DeviceRespBean deviceRespBean : source.getDeviceRespShareList()) {
                    // Every shared device is flagged as shared before it goes into the same device
                    // cache as the home's own devices.
                    deviceRespBean.setIsShare(true);
                    // Extras are filled only when secondary data arrived; otherwise the devices
                    // are cached without business properties, product references or configs.
                    if (isSecondaryRequestSuccess) {
                        L.i(TAG, "parseHomeDataCompat 2: " + (System.currentTimeMillis() - startTime));
                        fillDeviceExtras(deviceRespBean);
                        L.i(TAG, "parseHomeDataCompat 3: " + (System.currentTimeMillis() - startTime));
                    }
                }
                devicePlugin.getThingSmartDeviceInstance().addDevList(source.getDeviceRespShareList());
            }
            L.i(TAG, "parseHomeDataCompat 4: " + (System.currentTimeMillis() - startTime));
            // Shared groups are flagged the same way as shared devices and added only when the
            // list is non-empty and the group plugin exists.
            if (null != source.getGroupRespShareList() && source.getGroupRespShareList().size() > 0 && null != groupPlugin) {
                for (GroupRespBean groupRespBean : source.getGroupRespShareList()) {
                    groupRespBean.setShare(true);
                }
                groupPlugin.getGroupCacheInstance().addGroupList(source.getGroupRespShareList());
            }
            L.i(TAG, "parseHomeDataCompat 5: " + (System.currentTimeMillis() - startTime));
            // Own devices get their extras before they are cached, so the cached beans already
            // carry the secondary metadata.
            if (null != source.getDeviceRespBeen() && null != devicePlugin) {
                if (isSecondaryRequestSuccess) {
                    for (DeviceRespBean deviceRespBean : source.getDeviceRespBeen()) {
                        fillDeviceExtras(deviceRespBean);
                    }
                }
                L.i(TAG, "parseHomeDataCompat 5-6 1: " + (System.currentTimeMillis() - startTime));
                devicePlugin.getThingSmartDeviceInstance().addDevList(source.getDeviceRespBeen());
                L.i(TAG, "parseHomeDataCompat 5-6 2: " + (System.currentTimeMillis() - startTime));
            }
            L.i(TAG, "parseHomeDataCompat 6: " + (System.currentTimeMillis() - startTime));
            if (null != source.getGroupBeen() && null != groupPlugin) {
                L.i(TAG, "parseHomeDataCompat 6-7 2: " + (System.currentTimeMillis() - startTime));
                groupPlugin.getGroupCacheInstance().addGroupList(source.getGroupBeen());
                L.i(TAG, "parseHomeDataCompat 6-7 3: " + (System.currentTimeMillis() - startTime));
            }
            L.i(TAG, "parseHomeDataCompat 7: " + (System.currentTimeMillis() - startTime));
            // Both mesh kinds and the beacons are replaced in their plugins only when both the
            // list and the plugin are present; a null list leaves the previous entries untouched.
            if (null != source.getMeshBeen() && null != blueMeshPlugin) {
                blueMeshPlugin.getMeshInstance().updateBuleMesh(source.getMeshBeen());
            }
            L.i(TAG, "parseHomeDataCompat 8: " + (System.currentTimeMillis() - startTime));
            if (null != source.getSigMeshBeen() && null != blueMeshPlugin) {
                blueMeshPlugin.getSigMeshInstance().updateSigMesh(source.getSigMeshBeen());
            }
            L.i(TAG, "parseHomeDataCompat 9: " + (System.currentTimeMillis() - startTime));
            if (null != source.getBeacons() && null != blePlugin) {
                blePlugin.getThingBeaconManager().updateBeaconMesh(source.getBeacons());
            }
            L.i(TAG, "parseHomeDataCompat 10: " + (System.currentTimeMillis() - startTime));
            // Converts the home response into the HomeBean that is published to the room cache and
            // the relation cache below.
            HomeBean homeBean = HomeBeanConverter.toHomeBean(source.getHomeResponseBean());
            L.i(TAG, "parseHomeDataCompat 11: " + (System.currentTimeMillis() - startTime));
            RoomCache.getInstance().putRooms(homeBean.getRooms());
            L.i(TAG, "parseHomeDataCompat 11-2: " + (System.currentTimeMillis() - startTime));
            ThingHomeRelationCacheManager.getInstance().putHomeBean(homeBean);
            L.i(TAG, "parseHomeDataCompat 12: " + (System.currentTimeMillis() - startTime));
            // Links meshes, devices and groups to the home. This step runs after the device and
            // group caches are filled, because it looks up mesh parents there.
            saveHomeRelations(homeBean.getHomeId(), source);
            L.i(TAG, "parseHomeDataCompat 13: " + (System.currentTimeMillis() - startTime));
            // Room-to-home links come from the room list only when secondary data is missing.
            if (!isSecondaryRequestSuccess) {
                saveRoomRelations(homeBean.getHomeId(), homeBean.getRooms());
            }
            L.i(TAG, "parseHomeDataCompat 14: " + (System.currentTimeMillis() - startTime));
            // The relation tree gets its own try block, so a malformed tree still leaves the home
            // parsed and answered instead of failing the whole call.
            if (!TextUtils.isEmpty(source.getRelation())) {
                try {
                    saveRelationTree(source.getRelation(), homeBean.getHomeId(), source);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            L.d(TAG, "homeBean parseSortList ");
            L.i(TAG, "parseHomeDataCompat 15: " + (System.currentTimeMillis() - startTime));
            // Sort order is applied last, because it looks devices and groups up in the caches
            // filled above and links them to rooms.
            applySortOrder(source);
            L.i(TAG, "parseHomeDataCompat 16: " + (System.currentTimeMillis() - startTime));
            // The bean returned is the one read back from the relation cache under the converted
            // home id, not the converted object itself.
            finalHomeBean = ThingHomeRelationCacheManager.getInstance().getHomeBean(homeBean.getHomeId());
            L.d(TAG, "homeBean1 getHomeBean");
            L.i(TAG, "parseHomeDataCompat 17: " + (System.currentTimeMillis() - startTime));
        } catch (Exception e) {
            // Any exception above leaves finalHomeBean null, and the caller then receives error
            // "1203430" instead of a partial home.
            e.printStackTrace();
        }

        final HomeBean finalHomeBean1 = finalHomeBean;
        final boolean finalIsSecondaryRequestSuccess = isSecondaryRequestSuccess;
        // The result is delivered on the main thread whichever thread ran the parse.
        mainHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        if (finalHomeBean1 != null) {
                            L.d(TAG, "finalHomeBean getDeviceList: ");
                            notifyCallback(callback, finalHomeBean1, finalIsSecondaryRequestSuccess);
                        } else if (callback != null) {
                            callback.onError("1203430", "get home failure");
                        }
                    }
                }
        );
    }

    /**
     * Reports network load timing to the log plugin, if one is registered, under the event id
     * given below. isLocalCache is always false because this path is only reached after network
     * requests, and any exception is swallowed so logging never affects the load.
     */
    private synchronized void sendApiTimeLog(long homeId, long apiTime1, long apiTime2, long allTime) {
        try {
            IThingLogPlugin logPlugin = PluginManager.service(IThingLogPlugin.class);
            if (logPlugin != null) {
                HashMap<String, Object> logMap = new HashMap<>();
                logMap.put("owner_id", homeId);
                logMap.put("urlResponseTime", apiTime1);
                logMap.put("batch2urlResponseTime", apiTime2);
                logMap.put("allTime", allTime);
                logMap.put("isLocalCache", false);
                logPlugin.event("thing_sZGJhfSJ7as7OZaqkfU4ScTx92p9wy4X", logMap);
                L.i(TAG, "api: sendApiTimeLog :batch1time:" + apiTime1 + ";batch2time:" + apiTime2 + "ms;alltime:" + allTime + "ms");
            }
        } catch (Exception e) {

        }
    }

    /**
     * A lighter refresh than parseHomeData. It caches products and devices, always filling device
     * extras from whatever is cached, and applies sort order. Groups, meshes and relations are not
     * touched. The callback receives true on the main thread, or error "10011" when source is
     * null.
     */
    public void saveHomeDataToLocal(ThingListDataBean source, ThingSecondaryListDataBean secondaryData, final RequestCallback<Boolean> callback) {
        boolean isSecondaryRequestSuccess = secondaryData != null;
        L.i(TAG, "isSecondaryRequestSuccess: " + isSecondaryRequestSuccess);
        if (source != null) {
            IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
            if (null != source.getProductBeen() && null != devicePlugin) {
                devicePlugin.getThingSmartDeviceInstance().addProductList(source.getProductBeen());
            }

            if (null != source.getDeviceRespBeen() && null != devicePlugin) {
                for (DeviceRespBean deviceRespBean : source.getDeviceRespBeen()) {
                    fillDeviceExtras(deviceRespBean);
                }
                devicePlugin.getThingSmartDeviceInstance().addDevList(source.getDeviceRespBeen());
            }
            // do sort
            applySortOrder(source);

            final boolean finalIsSecondaryRequestSuccess = isSecondaryRequestSuccess;
            mainHandler.post(
                    () -> notifyCallback(callback, true, finalIsSecondaryRequestSuccess)
            );

        } else {
            mainHandler.post(
                    () -> {
                        if (callback != null) {
                            callback.onError("10011", "data is error");
                        }
                    }
            );

        }
    }

    /**
     * Links each room to the home by id. A null list does nothing, and an empty list adds no
     * links.
     */
    private void saveRoomRelations(long homeId, List<RoomBean> rooms) {
        if (null == rooms) {
            return;
        }
        for (RoomBean room : rooms) {
            Long roomId = room.getRoomId();
            ThingHomeRelationCacheManager.getInstance().addRoomToHome(homeId, roomId);
        }
    }

    @Deprecated
    private void saveLocationRelations(long homeId, JSONArray locationArray) {
        if (locationArray == null) {
            return;
        }
        JSONObject[] locationItems = locationArray.toArray(new JSONObject[0]);
        for (JSONObject item : locationItems) {
            JSONObject children = item.getJSONObject("children");
            if (children == null) {
                continue;
            }
            JSONArray roomJsonArray = children.getJSONArray(String.valueOf(BizParentTypeEnum.ROOM.getType()));
            if (roomJsonArray == null) {
                continue;
            }
            JSONObject[] roomItems = roomJsonArray.toArray(new JSONObject[0]);
            for (JSONObject roomItem : roomItems) {
                Long roomId = roomItem.getLong("id");
                ThingHomeRelationCacheManager.getInstance().addRoomToHome(homeId, roomId);
            }
        }
    }

    /**
     * For each MESH item, the item's id is used as the local mesh key. Every group listed under
     * its GROUP children is linked to that mesh, and the group's cached bean receives the localId
     * and meshId from the tree.
     */
    private void saveMeshRelations(JSONArray meshArray) {
        if (meshArray == null) {
            return;
        }
        // When the group plugin is absent, the mesh links are still recorded but no group bean is
        // updated.
        IThingGroupPlugin groupPlugin = PluginManager.service(IThingGroupPlugin.class);
        JSONObject[] meshItems = meshArray.toArray(new JSONObject[0]);
        for (JSONObject item : meshItems) {
            String localId = item.getString("id");
            JSONObject children = item.getJSONObject("children");
            JSONArray groupJsonArray = children.getJSONArray(String.valueOf(BizParentTypeEnum.GROUP.getType()));
            if (groupJsonArray != null) {
                JSONObject[] groupItems = groupJsonArray.toArray(new JSONObject[0]);
                for (JSONObject groupItem : groupItems) {
                    long groupId = groupItem.getLong("id");
                    ThingHomeRelationCacheManager.getInstance().addGroupToMesh(localId, groupId);
                    if (null != groupPlugin) {
                        GroupRespBean groupBean = groupPlugin.getGroupCacheInstance().getGroupRespBean(groupId);
                        if (groupBean != null) {
                            groupBean.setLocalId(groupItem.getString("localId"));
                            groupBean.setMeshId(groupItem.getString("meshId"));
                        }
                    }
                }
            }

        }
    }

    /**
     * Called from saveRelationTree with a group id as the first argument. It links every DEVICE
     * child id of that group through addDevToGroup.
     */
    private void saveGroupDeviceRelations(Long roomId, JSONObject json) {
        JSONArray devArray = json.getJSONArray(String.valueOf(BizParentTypeEnum.DEVICE.getType()));
        if (null != devArray) {
            JSONObject[] devItems = devArray.toArray(new JSONObject[0]);
            for (JSONObject devItem : devItems) {
                String groupId = devItem.getString("id");
                // Each device item is expected to carry displayOrder, because the Integer is
                // unboxed to int here.
                int order = devItem.getInteger("displayOrder");
                ThingHomeRelationCacheManager.getInstance().addDevToGroup(roomId, groupId);
            }
        }
    }

    /**
     * Copies each DEVICE child's displayOrder onto the device bean held by the home plugin.
     * Devices not found there are logged, and their order is left unchanged.
     */
    private void applyDeviceDisplayOrder(long roomId, JSONObject json) {
        JSONArray devArray = json.getJSONArray(String.valueOf(BizParentTypeEnum.DEVICE.getType()));
        if (null != devArray) {
            JSONObject[] devItems = devArray.toArray(new JSONObject[0]);
            IThingHomePlugin homePlugin = PluginManager.service(IThingHomePlugin.class);
            for (JSONObject devItem : devItems) {
                String devId = devItem.getString("id");
                // The Integer from the tree is unboxed to int, so every item needs a displayOrder
                // value.
                int order = devItem.getInteger("displayOrder");
                if (null != homePlugin) {
                    DeviceRespBean deviceRespBean = homePlugin.getDataInstance().getDevRespBean(devId);
                    if (deviceRespBean != null) {
                        deviceRespBean.setDisplayOrder(order);
                    } else {
                        L.e(TAG, "deviceRespBean ==null " + devId);
                    }
                }
            }
        }
    }


    /**
     * Parses the relation tree, a JSON object whose keys are BizParentTypeEnum type numbers as
     * strings. Sections are handled in the order location, mesh, room, then group, so the group
     * section can update beans that earlier sections already touched.
     */
    private void saveRelationTree(String relation, long homeId, ThingListDataBean bean) {
        IThingGroupPlugin plugin = PluginManager.service(IThingGroupPlugin.class);
        JSONObject tree = JSONObject.parseObject(relation);
        JSONArray locationArray = tree.getJSONArray(String.valueOf(BizParentTypeEnum.LOCATION.getType()));
        saveLocationRelations(homeId, locationArray);
        JSONArray meshArray = tree.getJSONArray(String.valueOf(BizParentTypeEnum.MESH.getType()));
        saveMeshRelations(meshArray);
        JSONArray roomArray = tree.getJSONArray(String.valueOf(BizParentTypeEnum.ROOM.getType()));
        if (roomArray != null) {
            JSONObject[] roomItems = roomArray.toArray(new JSONObject[0]);
            for (JSONObject roomItem : roomItems) {
                Long roomId = roomItem.getLong("id");
                // Rooms without an id are skipped entirely, so their children are not read.
                if (roomId == null) {
                    continue;
                }
                JSONObject children = roomItem.getJSONObject("children");
                JSONArray groupArray = children.getJSONArray(String.valueOf(BizParentTypeEnum.GROUP.getType()));
                // Group localIds under a room are copied only when this home's data includes a
                // group list and the cached bean exists.
                if (groupArray != null && bean.getGroupBeen() != null) {
                    JSONObject[] groupItems = groupArray.toArray(new JSONObject[0]);
                    for (JSONObject groupItem : groupItems) {
                        Long groupId = groupItem.getLong("id");
                        if (null != plugin) {
                            GroupRespBean groupBean = plugin.getGroupCacheInstance().getGroupRespBean(groupId);
                            if (groupBean != null && groupItem.getString("localId") != null) {
                                groupBean.setLocalId(groupItem.getString("localId"));
                            }
                        }
                    }
                }

                // Device display orders are taken from each room's children; this call reads the
                // DEVICE key of that children object.
                applyDeviceDisplayOrder(roomId, children);
            }
        }
        JSONArray groupArray = tree.getJSONArray(String.valueOf(BizParentTypeEnum.GROUP.getType()));
        if (groupArray != null) {
            JSONObject[] groupItems = groupArray.toArray(new JSONObject[0]);
            for (JSONObject groupItem : groupItems) {
                Long groupId = groupItem.getLong("id");
                if (groupId == null) {
                    continue;
                }
                JSONObject children = groupItem.getJSONObject("children");
                // Each top-level group is linked to the home before its localId and device
                // membership are recorded.
                ThingHomeRelationCacheManager.getInstance().addGroupToHome(homeId, groupId);
                if (null != plugin) {
                    GroupRespBean groupBean = plugin.getGroupCacheInstance().getGroupRespBean(groupId);
                    if (groupBean != null && groupItem.getString("localId") != null) {
                        groupBean.setLocalId(groupItem.getString("localId"));
                    }
                    // Device membership of a group is recorded only when the group plugin exists,
                    // because this call sits inside that check.
                    saveGroupDeviceRelations(groupId, children);
                }

            }
        }

    }

    /**
     * Builds home-level links: meshes and devices to the home, devices to their mesh, shared items
     * to the personal node, and groups to the home.
     */
    private void saveHomeRelations(long homeId, ThingListDataBean source) {
        long startTime = System.currentTimeMillis();
        if (null != source.getMeshBeen() && source.getMeshBeen().size() > 0) {
            for (BlueMeshBean blueMeshBean : source.getMeshBeen()) {
                ThingHomeRelationCacheManager.getInstance().addMeshToHome(homeId, blueMeshBean.getMeshId());
            }
        }
        L.i(TAG, "parseDevAndGroupRelation 1: " + (System.currentTimeMillis() - startTime));
        if (null != source.getSigMeshBeen() && source.getSigMeshBeen().size() > 0) {
            for (SigMeshBean meshBean : source.getSigMeshBeen()) {
                ThingHomeRelationCacheManager.getInstance().addMeshToHome(homeId, meshBean.getMeshId());
            }
        }
        L.i(TAG, "parseDevAndGroupRelation 2: " + (System.currentTimeMillis() - startTime));
        IThingHomePlugin homePlugin = PluginManager.service(IThingHomePlugin.class);
        if (null != source.getDeviceRespBeen() && source.getDeviceRespBeen().size() > 0) {
            for (DeviceRespBean deviceRespBean : source.getDeviceRespBeen()) {
                ThingHomeRelationCacheManager.getInstance().addDevToHome(homeId, deviceRespBean.getDevId());
                if (!TextUtils.isEmpty(deviceRespBean.getMeshId())) {
                    ThingHomeRelationCacheManager.getInstance().addDevToMesh(deviceRespBean.getMeshId(), deviceRespBean.getDevId());
                    if (null != homePlugin) {
                        // A device's meshId may name another device; in that case the device is
                        // also linked to that parent's mesh. For example, device D with meshId
                        // "G1", where G1 has meshId "M7", is linked under both G1 and M7.
                        DeviceRespBean parentDev = homePlugin.getDataInstance().getDevRespBean(deviceRespBean.getMeshId());
                        if (parentDev != null && !TextUtils.isEmpty(parentDev.getMeshId())) {
                            ThingHomeRelationCacheManager.getInstance().addDevToMesh(parentDev.getMeshId(), deviceRespBean.getDevId());
                        }
                    }
                }
            }
        }
        L.i(TAG, "parseDevAndGroupRelation 3: " + (System.currentTimeMillis() - startTime));
        // resetShareNode is called before the shared devices and groups of this load are added.
        ThingHomeRelationCacheManager.getInstance().resetShareNode();
        if (null != source.getDeviceRespShareList() && source.getDeviceRespShareList().size() > 0) {
            for (DeviceRespBean deviceRespBean : source.getDeviceRespShareList()) {
                ThingHomeRelationCacheManager.getInstance().addShareDevToPersonal(deviceRespBean.getDevId());
            }
        }
        L.i(TAG, "parseDevAndGroupRelation 4: " + (System.currentTimeMillis() - startTime));
        if (null != source.getGroupRespShareList() && source.getGroupRespShareList().size() > 0) {
            for (GroupRespBean groupRespBean : source.getGroupRespShareList()) {
                ThingHomeRelationCacheManager.getInstance().addShareGroupToPersonal(groupRespBean.getId());
            }
        }
        L.i(TAG, "parseDevAndGroupRelation 5: " + (System.currentTimeMillis() - startTime));
        if (null != source.getGroupBeen() && source.getGroupBeen().size() > 0) {
            for (GroupRespBean groupRespBean : source.getGroupBeen()) {
                ThingHomeRelationCacheManager.getInstance().addGroupToHome(homeId, groupRespBean.getId());
            }
        }
    }

    /**
     * Copies home and room display orders from each sort entry onto the cached group or device
     * bean, and links the item to its room.
     */
    private void applySortOrder(ThingListDataBean bean) {
        List<DeviceSortResponseBean> sortResponseBeans = bean.getDeviceSortResponseBeans();
        if (null != sortResponseBeans) {
            IThingHomePlugin homePlugin = PluginManager.service(IThingHomePlugin.class);
            IThingGroupPlugin groupPlugin = PluginManager.service(IThingGroupPlugin.class);
            for (DeviceSortResponseBean deviceSortResponseBean : sortResponseBeans) {
                if (null != groupPlugin && deviceSortResponseBean.getBizType() == BizParentTypeEnum.GROUP.getType()) {
                    // Group bizIds are parsed with Long.valueOf, so a non-numeric id throws and
                    // ends the loop.
                    GroupRespBean groupBean = groupPlugin.getGroupCacheInstance().getGroupRespBean(Long.valueOf(deviceSortResponseBean.getBizId()));
                    if (groupBean != null) {
                        groupBean.setHomeDisplayOrder(deviceSortResponseBean.getHomeDisplayOrder());
                        groupBean.setDisplayOrder(deviceSortResponseBean.getDisplayOrder());
                    }
                    if (!"-1".endsWith(deviceSortResponseBean.getRoomId())) {
                        ThingHomeRelationCacheManager.getInstance().addGroupToRoom(Long.valueOf(deviceSortResponseBean.getRoomId()), Long.valueOf(deviceSortResponseBean.getBizId()));
                    }
                } else if (null != homePlugin && deviceSortResponseBean.getBizType() == BizParentTypeEnum.DEVICE.getType()) {
                    DeviceRespBean deviceRespBean = homePlugin.getDataInstance().getDevRespBean(deviceSortResponseBean.getBizId());
                    if (deviceRespBean != null) {
                        deviceRespBean.setHomeDisplayOrder(deviceSortResponseBean.getHomeDisplayOrder());
                        deviceRespBean.setDisplayOrder(deviceSortResponseBean.getDisplayOrder());
                    }
                    // For devices, a roomId ending in "-1" is not linked to any room; for example,
                    // "-1" is skipped, while "12" links the device to room 12.
                    if (!deviceSortResponseBean.getRoomId().endsWith("-1")) {
                        ThingHomeRelationCacheManager.getInstance().addDevToRoom(Long.valueOf(deviceSortResponseBean.getRoomId()), deviceSortResponseBean.getBizId());
                    }
                }
            }
        }

    }

    /**
     * Synchronized on the model, so two local loads never overlap. A non-empty "s_home_detail"
     * entry takes the LocalHomeDetailTask path under lock. Otherwise the v1 snapshot is parsed
     * with secondary data treated as missing. With neither, an empty HomeBean is reported as
     * success, and errors are reported the same way rather than through onError.
     */
    public synchronized void getHomeDataFromLocal(long homeId, final RequestCallback<HomeBean> callback) {
        L.d(TAG, "getHomeDataFromLocal ");
        String homeDetailCache = PreferencesUtil.getString("s_home_detail" + homeId, "");
        if (TextUtils.isEmpty(homeDetailCache)) {
            L.i(TAG, "getHomeDataFromLocal not local home");
            String jsonCache = getLocalHomeDataJson(homeId);
            if (!TextUtils.isEmpty(jsonCache)) {
                ThingListDataBean thingListDataBean = JSONObject.parseObject(jsonCache, ThingListDataBean.class);
                // The false flag tells the task that no secondary data is present, matching the
                // false passed to notifyCallback below.
                HomeDetailParseTask task = new HomeDetailParseTask(thingListDataBean, false, new LoadCallback<HomeBean>() {
                    @Override
                    public void onSuccess(final HomeBean homeBean) {
                        L.d(TAG, "AyscnParseHomeDetailTask onComplete");
                        mainHandler.post(
                                () -> notifyCallback(callback, homeBean, false)
                        );
                    }

                    @Override
                    public void onError(Exception e) {
                        mainHandler.post(
                                () -> notifyCallback(callback, new HomeBean(), false));
                        L.d(TAG, "AyscnParseHomeDetailTask onError");
                    }

                    @Override
                    public void onComplete() {
                        L.d(TAG, "AyscnParseHomeDetailTask onComplete");
                    }
                });
                // parseHomeDetail is called directly on the current thread, so the synchronized
                // method holds its monitor while the task runs.
                task.parseHomeDetail();
            } else {
                mainHandler.post(
                        () -> notifyCallback(callback, new HomeBean(), false));

            }

        } else {
            synchronized (lock) {
                // The task is built and started while lock is held, which orders it against the
                // background rewrites that also take lock.
                new LocalHomeDetailTask(homeId, new LoadCallback<HomeBean>() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        mainHandler.post(
                                () -> notifyCallback(callback, bean, false));
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        L.i(TAG, "getHomeDataFromLocal err:" + e.getMessage());
                        mainHandler.post(
                                () -> notifyCallback(callback, new HomeBean(), false));
                    }

                    @Override
                    public void onComplete() {

                    }
                }).execute();
            }

        }
    }

    /**
     * Parses network data through HomeDetailParseTask under lock. The secondary flag is derived
     * from secondaryData being non-null, both for the task and for the callback, and a parse error
     * is answered as success with an empty HomeBean.
     */
    public void parseHomeDataAsync(ThingListDataBean bean, ThingSecondaryListDataBean secondaryData, final RequestCallback<HomeBean> callback) {
        synchronized (lock) {
            new HomeDetailParseTask(bean, secondaryData != null, new LoadCallback<HomeBean>() {
                @Override
                public void onSuccess(final HomeBean homeBean) {
                    L.d(TAG, "AyscnParseHomeDetailTask onComplete");
                    mainHandler.post(
                            () -> notifyCallback(callback, homeBean, secondaryData != null));
                }

                @Override
                public void onError(Exception e) {
                    mainHandler.post(
                            () -> notifyCallback(callback, new HomeBean(), secondaryData != null));
                    L.d(TAG, "AyscnParseHomeDetailTask onError");
                }

                @Override
                public void onComplete() {
                    L.d(TAG, "AyscnParseHomeDetailTask onComplete");
                }
            }).parseHomeDetail();
        }
    }
    /**
     * Attaches the cached business properties, keyed by device id, and the product reference and
     * standard config, keyed by product id, to the device. Nothing is changed when the device
     * plugin is absent.
     */
    public static void fillDeviceExtras(DeviceRespBean deviceRespBean) {
        IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (null != devicePlugin) {
            deviceRespBean.setDeviceBizPropBean(HomePatchCacheManagerImpl.getInstance().getDeviceBizPropBean(deviceRespBean.getDevId()));
            deviceRespBean.setProductRefBean(devicePlugin.getThingSmartDeviceInstance().getProductRefBean(deviceRespBean.getProductId()));
            deviceRespBean.setProductStandardConfig(devicePlugin.getThingSmartDeviceInstance().getStandardProductConfig(deviceRespBean.getProductId()));
        }
    }

    /**
     * On the single-thread executor and under lock, replaces one device and one product in the
     * per-home preference lists. Each list is rewritten only if it already existed; a missing or
     * empty list is not created.
     */
    public void updateDeviceAndProductCache(long homeId, DeviceRespBean devBean, ProductBean productBean) {
        ThingExecutor.getInstance().executeSingleThread(new Runnable() {
            @Override
            public void run() {

                try {
                    synchronized (lock) {
                        String cacheDevResponseBeans = PreferencesUtil.getString("s_home_data_devlist" + homeId, "");
                        if (!TextUtils.isEmpty(cacheDevResponseBeans)) {
                            List<DeviceRespBean> deviceRespBeans1 = JSONArray.parseArray(cacheDevResponseBeans, DeviceRespBean.class);
                            Iterator<DeviceRespBean> iterator = deviceRespBeans1.iterator();
                            while (iterator.hasNext()) {
                                DeviceRespBean deviceRespBean = iterator.next();
                                String devId = devBean.getDevId();
                                if (!TextUtils.equals(deviceRespBean.getDevId(), devId)) {
                                    continue;
                                }
                                L.d(TAG, "delete device cache form local: " + devId);
                                // The matching device is removed together with its cached business
                                // properties, then the new bean is appended, so an updated device
                                // ends up last in the list.
                                iterator.remove();
                                L.d(TAG, "delete device biz prop cache form local: " + devId);
                                HomePatchCacheManagerImpl.getInstance().remove(homeId, devId);
                                break;
                            }
                            deviceRespBeans1.add(devBean);
                            PreferencesUtil.set("s_home_data_devlist" + homeId, JSONObject.toJSONString(deviceRespBeans1, SerializerFeature.DisableCircularReferenceDetect));
                        }

                        cacheDevResponseBeans = PreferencesUtil.getString("s_home_data_product_list" + homeId, "");
                        if (!TextUtils.isEmpty(cacheDevResponseBeans)) {
                            List<ProductBean> productBeans = JSONArray.parseArray(cacheDevResponseBeans, ProductBean.class);
                            Iterator<ProductBean> iterator = productBeans.iterator();
                            while (iterator.hasNext()) {
                                ProductBean productBean1 = iterator.next();
                                // Products are matched by id in the same way: at most one match is
                                // removed before the new product is appended.
                                String productId = productBean.getId();
                                if (!TextUtils.equals(productBean1.getId(), productId)) {
                                    continue;
                                }
                                L.d(TAG, "delete Product cache form local: " + productId);
                                iterator.remove();
                                break;
                            }
                            productBeans.add(productBean);
                            PreferencesUtil.set("s_home_data_product_list" + homeId, JSONObject.toJSONString(productBeans, SerializerFeature.DisableCircularReferenceDetect));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * On the single-thread executor, merges fresh devices and products into the home's v1 snapshot
     * and saves it. When no snapshot exists, the merge does nothing.
     */
    public void mergeDeviceAndProductCache(long homeId, List<DeviceRespBean> deviceBeans, List<ProductBean> newProductBeans) {
        ThingExecutor.getInstance().executeSingleThread(new Runnable() {
            @Override
            public void run() {
                String jsonCache = getLocalHomeDataJson(homeId);
                if (!TextUtils.isEmpty(jsonCache)) {
                    // The whole snapshot is logged only when logging is enabled, because it can be
                    // large.
                    if (L.getLogStatus()) {
                        L.d(TAG, "cache data: " + jsonCache);
                    }
                } else {
                    return;
                }
                ThingListDataBean cacheListData = JSONObject.parseObject(jsonCache, ThingListDataBean.class);
                List<DeviceRespBean> removeDeviceBeans = null;
                List<ProductBean> removeProductBeans = null;
                for (DeviceRespBean deviceBean : deviceBeans) {
                    boolean haveCache = false;
                    // Every cached entry with the incoming device's id is queued for removal. Only
                    // devices already in the cache get their missing extras filled; new devices
                    // are added as they arrived.
                    for (DeviceRespBean cacheDeviceBean : cacheListData.getDeviceRespBeen()) {
                        if (!TextUtils.equals(cacheDeviceBean.getDevId(), deviceBean.getDevId())) {
                            continue;
                        }
                        if (removeDeviceBeans == null) {
                            removeDeviceBeans = new ArrayList<>();
                        }
                        removeDeviceBeans.add(cacheDeviceBean);
                        haveCache = true;
                    }
                    if (!haveCache) {
                        continue;
                    }
                    if (checkDeviceInfoComplete(deviceBean)) {
                        fillDeviceExtras(deviceBean);
                    }
                }
                if (removeDeviceBeans != null) cacheListData.getDeviceRespBeen().removeAll(removeDeviceBeans);
                // Cached matches are dropped and all incoming devices appended; for example, cache
                // [A,B] with incoming [B',C] becomes [A,B',C].
                cacheListData.getDeviceRespBeen().addAll(deviceBeans);

                for (ProductBean newProductBean : newProductBeans) {
                    for (ProductBean cacheProductBean : cacheListData.getProductBeen()) {
                        if (!TextUtils.equals(cacheProductBean.getId(), newProductBean.getId())) {
                            continue;
                        }
                        if (removeProductBeans == null) {
                            removeProductBeans = new ArrayList<>();
                        }
                        removeProductBeans.add(cacheProductBean);
                    }
                }

                // Products follow the same replace-then-append rule, matched by id.
                if (removeProductBeans != null) cacheListData.getProductBeen().removeAll(removeProductBeans);
                cacheListData.getProductBeen().addAll(newProductBeans);
                // saveHomeBean rewrites the home list entry and the snapshot; the secondary caches
                // are left unchanged.
                saveHomeBean(homeId, cacheListData);
            }
        });

    }

    /**
     * Returns true when at least one of the three extras is null, and false for a null bean.
     * mergeDeviceAndProductCache fills extras only when this returns true.
     */
    public static boolean checkDeviceInfoComplete(DeviceRespBean deviceRespBean) {
        if (deviceRespBean == null) return false;
        return deviceRespBean.getDeviceBizPropBean() == null ||
                deviceRespBean.getProductRefBean() == null ||
                deviceRespBean.getProductStandardConfig() == null;
    }

    /**
     * On the single-thread executor and under lock, removes one device and its business properties
     * from the per-home device list. The list is written back even when no device matched.
     */
    public void removeDeviceFromLocal(long homeId, String devId) {
        ThingExecutor.getInstance().executeSingleThread(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (lock) {
                        String cacheDevResponseBeans = PreferencesUtil.getString("s_home_data_devlist" + homeId, "");
                        if (!TextUtils.isEmpty(cacheDevResponseBeans)) {
                            List<DeviceRespBean> deviceRespBeans1 = JSONArray.parseArray(cacheDevResponseBeans, DeviceRespBean.class);
                            Iterator<DeviceRespBean> iterator = deviceRespBeans1.iterator();
                            while (iterator.hasNext()) {
                                DeviceRespBean deviceRespBean = iterator.next();
                                if (!TextUtils.equals(deviceRespBean.getDevId(), devId)) {
                                    continue;
                                }
                                L.d(TAG, "delete device cache form local: " + devId);
                                iterator.remove();
                                L.d(TAG, "delete device biz prop cache form local: " + devId);
                                HomePatchCacheManagerImpl.getInstance().remove(homeId, devId);
                                break;
                            }
                            PreferencesUtil.set("s_home_data_devlist" + homeId, JSONObject.toJSONString(deviceRespBeans1, SerializerFeature.DisableCircularReferenceDetect));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    L.d(TAG, "delete device err: ");
                }
            }
        });

    }

    /**
     * Fetches the home's relation data, then applies its sort order and relation tree to the given
     * home data. A listener is notified on the main thread 500 ms later, through a what-0 message
     * that onDestroy can cancel.
     */
    public void updateHomeRelation(long homeId, ThingListDataBean homeData, final IThingHomeRelationUpdateListener listener) {
        remoteDataSource.getHomeRelation(homeId, new RequestCallback<ThingRelationListDataBean>() {
            @Override
            public void onSuccess(ThingRelationListDataBean bean) {
                // The sort entries are stored on homeData first, because applySortOrder reads them
                // from there.
                homeData.setDeviceSortResponseBeans(bean.getDeviceSortResponseBeanList());
                applySortOrder(homeData);
                saveRelationTree(bean.getRelation(), homeId, homeData);
                L.e("homeCacheModel", "update data");
                if (null != listener) {
                    // The listener travels as the message obj and is invoked by the mainHandler
                    // callback; any matching message still pending is removed by onDestroy.
                    mainHandler.sendMessageDelayed(mainHandler.obtainMessage(0, listener), 500);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // A failed fetch is only logged; the listener is not called, and the cached
                // relations stay as they were.
                L.e("homeCacheModel", "update data");
            }
        });
    }
}
