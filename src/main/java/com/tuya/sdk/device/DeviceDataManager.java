/*
 * Serves device, group and product data from local caches and refreshes them from the network. It
 * fills the caches before answering callers. Device lookups follow one path: getDevice fetches a
 * device record, fetchDeviceWithSchema wraps it in a one-element list, and getSchemaBean requests
 * any product definitions missing from ProductCacheManager in batches of up to 20 before
 * addDevices stores the devices and answers. Group lookups follow the same shape through
 * getGroupSchemaBean and addGroups. syncGroupDevices then posts the group's member ids on the SDK
 * event bus. State shared between calls lives in the singleton caches and in
 * allProductIdsCallback, which addDevices reports to after every add.
 */
package com.tuya.sdk.device;

import android.text.TextUtils;

import androidx.collection.SparseArrayCompat;

import com.tuya.sdk.device.bean.DeviceBatchDataBean;
import com.tuya.sdk.device.bean.ProductBatchDataListBean;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.GroupDeviceRespBean;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.android.hardware.bean.HgwBean;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.bean.DeviceBizPropBean;
import com.tuya.smart.home.sdk.bean.ProductVerBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.device.IThingDeviceDataCacheManager;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.interior.device.bean.DpsUpdateInfo;
import com.calverex.smart.interior.device.bean.GroupRespBean;
import com.calverex.smart.interior.enums.BizParentTypeEnum;
import com.tuya.smart.interior.event.GroupUpdateEventModel;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.LocalKeyBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.ProductPanelInfoBean;
import com.calverex.smart.sdk.bean.ProductStandardConfig;
import com.tuya.smart.sdk.bean.TuyaSmartThingModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DeviceDataManager implements IThingDeviceDataCacheManager {
    public static final String TAG = "DeviceDataManager";
    /**
     * One request helper per manager instance for device and product calls. setTraceIdAndBizDm
     * configures only this helper; groupBusiness and meshBusiness are left unchanged.
     */
    public BusinessApi business = new BusinessApi();
    public GroupApi groupBusiness = new GroupApi();
    public MeshApi meshBusiness = new MeshApi();
    /**
     * Set by getLocalAllProductIds and replaced on each call. addDevices invokes it every time it
     * runs, not just once.
     */
    public IThingResultCallback<List<String>> allProductIdsCallback;

    @Override
    public DeviceBean getDev(String devId) {
        // Reads straight from the device cache with no network call, so it returns null for a
        // device that has not been added yet.
        return DeviceCacheManager.getInstance().getDev(devId);
    }

    @Override
    public List<DeviceBean> getDevList() {
        return DeviceCacheManager.getInstance().getDevList();
    }

    @Override
    public void getDevice(String devId, IThingDataCallback<DeviceBean> callback) {
        // The -1 group id tells the three-argument overload to take the owner id from the cached
        // device, if one exists.
        getDevice(-1, devId, callback);
    }

    @Override
    public void getDeviceBizPropBeanBatch(List<String> nodeIds, IThingDataCallback<List<DeviceBizPropBean>> callback) {
        business.requestDeviceBizPropBatch(nodeIds, new Business.ResultListener<ArrayList<DeviceBizPropBean>>() {
            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<DeviceBizPropBean> result, String apiName) {
                // The props are cached before the callback fires, so the caller can already read
                // them from DeviceBizPropCache. They are cached even when callback is null.
                DeviceBizPropCache.getInstance().putDeviceBizPropList(result);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<DeviceBizPropBean> result, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }
        });
    }

    @Override
    public Object getDp(String devId, String dpCode) {
        // Returns null both when the device is not cached and when it has no value for dpCode.
        // Callers cannot tell these two cases apart.
        Map<String, Object> dps = getDps(devId);
        return dps == null ? null : dps.get(dpCode);
    }

    @Override
    public Map<String, SchemaBean> getDpCodeSchemaMap(String devId) {
        // Resolves the product by its id plus version key, the same lookup getSchemaBean(String)
        // uses. Only the map taken from SchemaInfo differs: this one is keyed by dp code.
        DeviceRespBean deviceBean = DeviceCacheManager.getInstance().getDevRespBean(devId);
        if (deviceBean == null) {
            return null;
        } else {
            ProductBean productBean = ProductCacheManager.getInstance().getProduct(
                    ProductCacheManager.buildProductKey(deviceBean.getProductId(), deviceBean.getProductVer()));
            if (productBean == null) {
                return null;
            }
            ProductBean.SchemaInfo info = productBean.getSchemaInfo();
            return info == null ? null : info.getDpCodeSchemaMap();
        }
    }

    @Override
    public Map<String, Object> getDps(String devId) {
        DeviceRespBean deviceBean = DeviceCacheManager.getInstance().getDevRespBean(devId);
        return deviceBean == null ? null : deviceBean.getDps();
    }

    @Override
    public void getGroup(Long groupId, IThingDataCallback<GroupBean> callback) {
        groupBusiness.requestGroup(groupId, new Business.ResultListener<GroupRespBean>() {
            @Override
            public void onSuccess(BusinessResponse bizResponse, GroupRespBean respBean, String apiName) {
                // The response time is stamped on the group record before it is cached, as
                // getSubDevList does for devices.
                List<GroupRespBean> respBeans = new ArrayList<>();
                respBean.setResptime(bizResponse.getT());
                respBeans.add(respBean);
                getGroupSchemaBean(respBeans, new IThingDataCallback<List<GroupBean>>() {
                    @Override
                    public void onSuccess(List<GroupBean> result) {
                        // An empty result list and a null first entry lead to the same "group is
                        // null" error.
                        if (callback != null && result.size() > 0) {
                            if (result.get(0) == null) {
                                callback.onError("group", "group is null");
                            } else {
                                // A group is not reported as loaded until its member devices have
                                // been requested; syncGroupDevices then answers the callback.
                                syncGroupDevices(result.get(0), callback);
                            }
                        } else if (callback != null) {
                            callback.onError("group", "group is null");
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        if (callback != null) {
                            callback.onError(errorCode, errorMessage);
                        }
                    }
                });
            }

            @Override
            public void onFailure(BusinessResponse bizResponse, GroupRespBean respBean, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }
        });
    }

    @Override
    public void getGroupSchemaBean(final List<GroupRespBean> respBeans, final IThingDataCallback<List<GroupBean>> callback) {
        // Unlike the device path, this check looks up the cache by product id alone, not by id
        // plus version, and asks for version "1.0.0". Two groups of the same uncached product add
        // two entries to the list.
        List<ProductVerBean> productListBatch = new ArrayList<>();
        for (GroupRespBean respBean : respBeans) {
            if (ProductCacheManager.getInstance().getProduct(respBean.getProductId()) == null) {
                productListBatch.add(new ProductVerBean(respBean.getProductId(), "1.0.0"));
            }
        }
        // When every product is already cached, the groups are answered at once with no request.
        if (productListBatch.isEmpty()) {
            addGroups(respBeans, callback);
        } else {
            business.requestProductInfoBatch(productListBatch, new IThingDataCallback<ProductBatchDataListBean>() {
                @Override
                public void onSuccess(ProductBatchDataListBean result) {
                    List beans = result.getProductBeans();
                    List productRefBeans = result.getProductRefBeans();
                    List productStandardConfigs = result.getProductStandardConfigs();
                    List<ProductPanelInfoBean> panelInfoBeans = result.getProductPanelInfoBeans();
                    // Reference beans, standard configs and panel info are cached first, whatever
                    // the product list holds. That way addGroups and later lookups find them.
                    if (productRefBeans != null && productRefBeans.size() > 0) {
                        ProductRefCache.getInstance().putProductRefList((ArrayList) productRefBeans);
                    }
                    if (productStandardConfigs != null && productStandardConfigs.size() > 0) {
                        StandardProductConfigCache.getInstance().putStandardProductConfig((ArrayList) productStandardConfigs);
                    }
                    if (panelInfoBeans != null && panelInfoBeans.size() > 0) {
                        ProductPanelInfoCache.getInstance().putProductPanelInfoBeanList(panelInfoBeans);
                    }
                    L.d(TAG, "getProductInfoBean onSuccess beans:" + beans + " productRefBeans:" + productRefBeans + " productStandardConfigs:" + productStandardConfigs);
                    // When the response carries no product list, the groups are still added
                    // from the cache, so the caller is always answered.
                    if (beans != null) {
                        ProductCacheManager.getInstance().putProductList(beans);
                    }
                    addGroups(respBeans, callback);
                }

                @Override
                public void onError(String code, String error) {
                    L.d(TAG, "getProductInfoBean onError code: " + code + " msg:" + error);
                    if (callback != null) {
                        callback.onError(code, error);
                    }
                }
            });
        }
    }

    @Override
    public void getLocalAllProductIds(IThingResultCallback<List<String>> callback) {
        // Registers a listener instead of running a query. Product ids reach it each time
        // addDevices runs, for example [pidA, pidB] after two devices load.
        allProductIdsCallback = callback;
    }

    @Override
    public void getLocalKeyByDeviceId(String devId, List<String> homeIds, IThingDataCallback<List<LocalKeyBean>> callback) {
        // Local keys are passed through to the caller without being cached here.
        business.requestLocalKeys(devId, homeIds, new Business.ResultListener<ArrayList<LocalKeyBean>>() {
            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<LocalKeyBean> result, String apiName) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<LocalKeyBean> result, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }
        });
    }

    @Override
    public void getPanelInfoBeanBatch(List<ProductVerBean> panelIds, IThingDataCallback<List<ProductPanelInfoBean>> callback) {
        business.requestPanelInfoBatch(panelIds, new Business.ResultListener<ArrayList<ProductPanelInfoBean>>() {
            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<ProductPanelInfoBean> result, String apiName) {
                // The panel list is cached before the callback runs, as in
                // getDeviceBizPropBeanBatch.
                ProductPanelInfoCache.getInstance().putProductPanelInfoBeanList(result);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<ProductPanelInfoBean> result, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }
        });
    }

    @Override
    public Map<String, SchemaBean> getSchemaBean(String devId) {
        // Same cache path as getDpCodeSchemaMap. Null comes back when either the device or its
        // product/version entry is not cached yet.
        DeviceRespBean deviceBean = DeviceCacheManager.getInstance().getDevRespBean(devId);
        if (deviceBean == null) {
            return null;
        } else {
            ProductBean productBean = ProductCacheManager.getInstance().getProduct(
                    ProductCacheManager.buildProductKey(deviceBean.getProductId(), deviceBean.getProductVer()));
            if (productBean == null) {
                return null;
            }
            ProductBean.SchemaInfo info = productBean.getSchemaInfo();
            return info == null ? null : info.getSchemaMap();
        }
    }

    @Override
    public void getStandardProductConfig(final String productId, final IThingDataCallback<ProductStandardConfig> callback) {
        // The single product id is wrapped in a list because the request helper only takes
        // batches.
        ArrayList<String> productIds = new ArrayList<>();
        productIds.add(productId);
        business.requestStandardProductConfigs(productIds, new Business.ResultListener<ArrayList<ProductStandardConfig>>() {
            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<ProductStandardConfig> result, String apiName) {
                L.d(TAG, "getStandardProductConfigList onSuccess: " + result);
                // The whole result is cached, but only the first config goes to the caller. A null
                // or empty result is reported as an error with code "-1".
                StandardProductConfigCache.getInstance().putStandardProductConfig(result);
                if (callback != null && result != null && !result.isEmpty()) {
                    callback.onSuccess(result.get(0));
                } else if (callback != null) {
                    callback.onError("-1", "ProductStandardConfig is null");
                }
            }

            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<ProductStandardConfig> result, String apiName) {
                L.e(TAG, "getStandardProductConfigList onFailure: " + productId);
                if (callback != null) {
                    // The server's own error code and message are not passed on; the caller always
                    // gets "-1" and a fixed message.
                    callback.onError("-1", "ProductStandardConfig request failed");
                }
            }
        });
    }

    @Override
    public void getSubDev(final String meshId, final String devId, IThingDataCallback<DeviceBean> callback) {
        // Sub-device responses are handled by SubDeviceListener, which is given this manager and
        // the device id.
        business.requestSubDevice(meshId, devId, new SubDeviceListener(this, callback, devId));
    }

    @Override
    public void getSubDevList(String meshId, final IThingDataCallback<List<DeviceBean>> callback) {
        business.requestSubDeviceList(meshId, new Business.ResultListener<ArrayList<DeviceRespBean>>() {
            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<DeviceRespBean> result, String apiName) {
                // Resptimes are stamped and product schemas fetched only when a callback is
                // present. With a null callback, nothing from the response is cached.
                if (callback != null) {
                    for (final DeviceRespBean respBean : result) {
                        respBean.setResptime(bizResponse.getT());
                    }
                    getSchemaBean(result, callback);
                }
            }

            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<DeviceRespBean> result, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }
        });
    }

    @Override
    public void getThingModelWithPid(String productId, String productVer, final IThingDataCallback<TuyaSmartThingModel> callback) {
        // Without a version, the first cached device with the same product id supplies one. For
        // example, a cached device of pid P at "1.2.0" makes the request ask for P at "1.2.0".
        if (TextUtils.isEmpty(productVer)) {
            List<DeviceRespBean> respBeans = DeviceCacheManager.getInstance().getDevRespBeanList();
            for (DeviceRespBean respBean : respBeans) {
                if (respBean != null && respBean.getProductId().equals(productId)) {
                    productVer = respBean.getProductVer();
                    break;
                }
            }
        }
        // Falls back to "1.0.0" when no cached device of that product supplied a version.
        if (TextUtils.isEmpty(productVer)) {
            productVer = "1.0.0";
        }
        L.d(TAG, "pid -> " + productId + " productVer -> " + productVer);
        business.requestThingModel(productId, productVer, new Business.ResultListener<TuyaSmartThingModel>() {
            @Override
            public void onSuccess(BusinessResponse bizResponse, TuyaSmartThingModel result, String apiName) {
                // The thing model is cached before the callback runs, so later readers of
                // ThingModelCache see it.
                ThingModelCache.getInstance().putThingModel(result);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(BusinessResponse bizResponse, TuyaSmartThingModel result, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Calls onDestroy on each of the three request helpers. The manager's caches and
        // allProductIdsCallback are not touched.
        business.onDestroy();
        groupBusiness.onDestroy();
        meshBusiness.onDestroy();
    }

    @Override
    public void queryDps(String devId) {
        // Used only for its side effects. A full getDevice run refreshes the dps cache, the device
        // cache and product data, and its result is dropped.
        getDevice(devId, new IThingDataCallback<DeviceBean>() {
            @Override
            public void onSuccess(DeviceBean result) {
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
    }

    @Override
    public boolean removeDev(String devId) {
        return DeviceCacheManager.getInstance().removeDev(devId);
    }

    @Override
    public void setTraceIdAndBizDm(String traceId, String bizDm) {
        // Only the device/product helper is given the trace id and biz domain.
        business.setBizDm(bizDm);
        business.setTraceId(traceId);
    }

    /**
     * Groups are cached first and then read back by id. The returned list therefore holds the
     * cached GroupBean objects, in the same order as respBeans, and can contain nulls if the cache
     * returns none.
     */
    private void addGroups(List<GroupRespBean> respBeans, IThingDataCallback<List<GroupBean>> callback) {
        GroupCache.getInstance().addGroupList(respBeans);
        List<GroupBean> groupBeanList = new ArrayList<>();
        for (GroupRespBean bean : respBeans) {
            groupBeanList.add(GroupCache.getInstance().getGroupBean(bean.getId()));
        }
        if (callback != null) {
            callback.onSuccess(groupBeanList);
        }
    }

    private void updateDpsCache(DpsUpdateInfo.TimeSection timeSection, DeviceRespBean bean) {
        // Wraps the device's full dps map in one update entry tagged with the request's time
        // window, so DpsUpdateCache can compare it against other updates.
        DpsUpdateInfo updateInfo = new DpsUpdateInfo(bean.getDevId(), bean.getDps(), 0);
        updateInfo.setTimeSection(timeSection);
        DpsUpdateCache.getInstance().updateDpsCache(Collections.singletonList(updateInfo));
    }

    public boolean checkGateway(HgwBean bean) {
        return DeviceCacheManager.getInstance().checkGw(bean);
    }

    @Override
    public void getDevice(final long groupId, final String devId, final IThingDataCallback<DeviceBean> callback) {
        // A cached device with a parent id is a sub-device, so it is fetched through getSubDev,
        // and the group id is ignored.
        DeviceBean devBean = DeviceCacheManager.getInstance().getDev(devId);
        if (devBean != null && !TextUtils.isEmpty(devBean.getParentDevId())) {
            getSubDev(devBean.getParentDevId(), devId, callback);
            return;
        }
        // An explicit group id wins. With -1 and a cached owner id such as "123", the request uses
        // 123. A value that does not parse is logged and -1 is kept.
        long ownerId = groupId;
        if (ownerId == -1 && devBean != null && !TextUtils.isEmpty(devBean.getOwnerId())) {
            try {
                ownerId = Long.parseLong(devBean.getOwnerId());
            } catch (Exception e) {
                L.e(TAG, "parseError ", e);
            }
        }
        // The time section starts before the request is sent and ends when the response arrives.
        // It brackets when the returned dps were read.
        final DpsUpdateInfo.TimeSection timeSection = new DpsUpdateInfo.TimeSection(System.currentTimeMillis());
        // new interface deviceInfoBatch
        L.d(TAG, "getDevice new deviceInfoBatch");
        final long finalOwnerId = ownerId;
        business.requestDeviceInfoBatch(ownerId, devId, new IThingDataCallback<DeviceBatchDataBean>() {
            @Override
            public void onSuccess(DeviceBatchDataBean s) {
                if (s != null) {
                    DeviceRespBean deviceRespBean = s.getDeviceRespBean();
                    DeviceBizPropBean deviceBizPropBean = s.getDeviceBizPropBean();
                    if (deviceRespBean != null) {
                        // A response without an owner id gets the one used for the request, as a
                        // string. This can be "-1" when none was known.
                        if (TextUtils.isEmpty(deviceRespBean.getOwnerId())) {
                            deviceRespBean.setOwnerId(finalOwnerId + "");
                        }
                        // End time is set before updateDpsCache runs, so the cached dps carry the
                        // complete window.
                        timeSection.setEndTime(System.currentTimeMillis());
                        updateDpsCache(timeSection, deviceRespBean);
                        deviceRespBean.setResptime(s.getT());
                        // Biz props come in the same batch response. They are cached and also
                        // attached to the device record before schema loading, so the DeviceBean
                        // built later can expose them.
                        if (deviceBizPropBean != null) {
                            ArrayList<DeviceBizPropBean> deviceBizPropBeanList = new ArrayList<>();
                            deviceBizPropBeanList.add(deviceBizPropBean);
                            DeviceBizPropCache.getInstance().putDeviceBizPropList(deviceBizPropBeanList);
                            deviceRespBean.setDeviceBizPropBean(deviceBizPropBean);
                        }
                        // The device becomes visible in DeviceCacheManager only after this step
                        // adds it. Until then getDev still returns the old cached copy or null.
                        fetchDeviceWithSchema(deviceRespBean, callback);
                    } else if (callback != null) {
                        callback.onError("-1", "getDevice result is error");
                    }
                } else if (callback != null) {
                    callback.onError("-1", "getDevice result is error");
                }
            }
            @Override
            public void onError(String code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }
        });
    }

    public void fetchDeviceWithSchema(final DeviceRespBean deviceRespBean, final IThingDataCallback<DeviceBean> callback) {
        if (deviceRespBean == null) {
            callback.onError("data error", "device is null");
            return;
        }
        List<DeviceRespBean> deviceRespBeanList = new ArrayList<>();
        deviceRespBeanList.add(deviceRespBean);
        // Goes through the batched product loader with a one-element list, so a single device
        // loads the same way as a list.
        getSchemaBean(deviceRespBeanList, new IThingDataCallback<List<DeviceBean>>() {
            @Override
            public void onSuccess(List<DeviceBean> deviceBeans) {
                if (callback == null || deviceBeans == null) {
                    if (callback != null) {
                        callback.onError("data exception", "could not get such device");
                    }
                } else {
                    // Only the first entry matters here because exactly one record was passed in.
                    // A null entry means the device cache did not hold the device after adding it.
                    DeviceBean deviceBean = deviceBeans.get(0);
                    if (deviceBean == null) {
                        if (callback != null) {
                            callback.onError("data exception", "could not get such device");
                        }
                    } else {
                        L.d(TAG, " refbean:" + deviceBean.getProductRefBean() + "  bizpro:"
                                + deviceBean.getDeviceBizPropBean() + "  proconf:" + deviceBean.getProductStandardConfig());
                        callback.onSuccess(deviceBean);
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void getSchemaBean(final List<DeviceRespBean> respBeans, final IThingDataCallback<List<DeviceBean>> callback) {
        // The set drops entries that ProductVerBean treats as equal, so devices sharing a product
        // and version cause one request. The sparse array maps batch index to its slice.
        Set<ProductVerBean> productListBatch = new HashSet<>();
        SparseArrayCompat<List<ProductVerBean>> productListBatchMap = new SparseArrayCompat<>();
        for (DeviceRespBean respBean : respBeans) {
            // Devices with an empty product id are never requested. They still go through
            // addDevices, just without a product.
            if (!TextUtils.isEmpty(respBean.getProductId()) && ProductCacheManager.getInstance().getProduct(ProductCacheManager.buildProductKey(respBean.getProductId(), respBean.getProductVer())) == null) {
                productListBatch.add(new ProductVerBean(respBean.getProductId(), respBean.getProductVer()));
            }
        }
        // When everything is cached, addDevices answers right away with no network request.
        if (productListBatch.isEmpty()) {
            L.d(TAG, "use cache--");
            addDevices(respBeans, callback);
        } else {
            List<ProductVerBean> productIdsList = new ArrayList<>(productListBatch);
            int i = 0;
            // 判断需要切分份数
            int max = productListBatch.size() / 20 + 1;
            while (i < max) {
                int keyBatch = i;
                //切分pIdsBatch
                int firstIndex = keyBatch * 20;
                int lastIndex = Math.min((++i) * 20, productIdsList.size());
                List<ProductVerBean> pIdsBatch = Collections.unmodifiableList(new ArrayList<>(
                        productIdsList.subList(firstIndex, lastIndex)));
                // This skips the empty trailing slice that appears when the product count is an
                // exact multiple of 20, so the batch count that fetchProductInfoByBatches waits on
                // matches the requests actually sent.
                if (pIdsBatch != null && !pIdsBatch.isEmpty()) {
                    productListBatchMap.put(keyBatch, pIdsBatch);
                }
            }
            L.d(TAG, productListBatchMap.size() + " batch to get productInfoBatch ");
            fetchProductInfoByBatches(respBeans, productListBatchMap, callback);
        }
    }

    private void fetchProductInfoByBatches(final List<DeviceRespBean> respBeans, SparseArrayCompat<List<ProductVerBean>> productListBatch, final IThingDataCallback<List<DeviceBean>> callback) {
        if (productListBatch != null && !productListBatch.isEmpty()) {
            // counts[0] holds batches that succeeded and counts[1] batches that failed. Every
            // batch response adds to one of them, and the outcome is decided only when the two add
            // up to batchSize.
            final int[] counts = {0, 0};
            final int batchSize = productListBatch.size();
            for (int index = 0; index < batchSize; index++) {
                final int keyBatch = productListBatch.keyAt(index);// 只需要取mapKey值
                List<ProductVerBean> pIds = productListBatch.get(keyBatch);
                L.d(TAG, "keyBatch: " + keyBatch + ", pIds: " + pIds.size());
                // Each successful batch already runs addDevices through fetchProductInfoBatch with
                // this inner callback. Devices are therefore cached, and allProductIdsCallback
                // reports, once per successful batch, before the final call below.
                fetchProductInfoBatch(respBeans, pIds, new IThingDataCallback<List<DeviceBean>>() {
                    @Override
                    public void onSuccess(List<DeviceBean> s) {
                        counts[0]++;
                        // Once the last batch has answered, addDevices runs again with the outer
                        // callback, which hears back exactly once.
                        if (counts[0] + counts[1] == batchSize) {
                            L.d(TAG, "getProductInfoBeanEachByBatch last succeed");
                            addDevices(respBeans, callback);
                        }
                    }

                    @Override
                    public void onError(String code, String error) {
                        counts[1]++;
                        if (counts[0] + counts[1] == batchSize) {
                            // A single successful batch is enough to answer with the devices.
                            // Products from failed batches are simply missing from the cache. With
                            // three batches and results fail, ok, fail, the caller still gets
                            // success.
                            if (counts[0] > 0) {
                                L.d(TAG, "getProductInfoBeanEachByBatch last failed, but Succeeded before");
                                addDevices(respBeans, callback);
                            } else if (counts[1] == batchSize) {
                                L.e(TAG, "getProductInfoBeanEachByBatch all batch failed!!! ");
                                // Only when every batch failed does the caller get an error, and
                                // it carries the code and message of whichever batch answered
                                // last.
                                callback.onError(code, error);
                            }
                        }
                    }
                });

            }
        } else {
            // Reached only if the batch map is empty. Devices are still added from the cache so
            // the caller is answered.
            addDevices(respBeans, callback);
            L.e(TAG, "getProductInfoBeanEachByBatch: productListBatch is empty, no batch!");
        }
    }

    public void fetchProductInfoBatch(final List<DeviceRespBean> respBeans, List<ProductVerBean> pIds, final IThingDataCallback<List<DeviceBean>> callback) {
        L.d(TAG, "productInfoBatch");
        // The batch response also carries reference beans, standard configs and panel info. These
        // are cached before addDevices runs so it can attach them.
        business.requestProductInfoBatch(pIds, new IThingDataCallback<ProductBatchDataListBean>() {
            @Override
            public void onSuccess(ProductBatchDataListBean result) {
                List beans = result.getProductBeans();
                List productRefBeans = result.getProductRefBeans();
                List productStandardConfigs = result.getProductStandardConfigs();
                List<ProductPanelInfoBean> panelInfoBeans = result.getProductPanelInfoBeans();
                if (productRefBeans != null && productRefBeans.size() > 0) {
                    ProductRefCache.getInstance().putProductRefList((ArrayList) productRefBeans);
                }
                if (productStandardConfigs != null && productStandardConfigs.size() > 0) {
                    StandardProductConfigCache.getInstance().putStandardProductConfig(
                            (ArrayList) productStandardConfigs);
                }
                if (panelInfoBeans != null && panelInfoBeans.size() > 0) {
                    ProductPanelInfoCache.getInstance().putProductPanelInfoBeanList(panelInfoBeans);
                }
                L.d(TAG, "getProductInfoBean onSuccess beans:" + beans + " productRefBeans:" + productRefBeans + " productStandardConfigs:" + productStandardConfigs);
                // When beans is null, the devices are still added from the cache. In batched mode
                // this batch then still counts toward completion.
                if (beans != null) {
                    ProductCacheManager.getInstance().putProductList(beans);
                }
                addDevices(respBeans, callback);
            }

            @Override
            public void onError(String code, String error) {
                L.d(TAG, "getProductInfoBean onError code: " + code + " msg:" + error);
                if (callback != null) {
                    callback.onError(code, error);
                }
            }
        });
    }

    private void addDevices(final List<DeviceRespBean> respBeans, IThingDataCallback<List<DeviceBean>> callback) {
        // Devices are added to the cache first. Each returned DeviceBean is then read back by
        // device id, so the result list follows the order of respBeans.
        DeviceCacheManager.getInstance().addDevList(respBeans);
        List<DeviceBean> deviceBeanList = new ArrayList<>();
        List<String> pIds = new ArrayList<>();
        for (DeviceRespBean bean : respBeans) {
            // Reference and standard config are looked up by product id alone and set on the
            // response beans. Whichever entries the caches currently hold are used, including
            // entries from earlier batches.
            bean.setProductRefBean(ProductRefCache.getInstance().getProductRefBean(bean.getProductId()));
            bean.setProductStandardConfig(StandardProductConfigCache.getInstance().getStandardProductConfig(bean.getProductId()));
            deviceBeanList.add(DeviceCacheManager.getInstance().getDev(bean.getDevId()));
            pIds.add(bean.getProductId());
        }
        // Product ids are reported in device order, including duplicates and empty ids. Two
        // devices of one product give a list with that id twice.
        if (allProductIdsCallback != null) {
            L.d(TAG, " pIds: " + pIds.size());
            allProductIdsCallback.onSuccess(pIds);
        }
        if (callback != null) {
            callback.onSuccess(deviceBeanList);
        }
    }

    public void syncGroupDevices(final GroupBean group, final IThingDataCallback<GroupBean> callback) {
        // The branch is chosen by getType() for 0 and 2 and by getGroupType() for 3 and 4. A group
        // matching none of these succeeds at once without fetching members.
        if (group.getType() == 0) {
            groupBusiness.requestGroupDevices(-1, group.getId(), group.getProductId(), new Business.ResultListener<ArrayList<GroupDeviceRespBean>>() {
                @Override
                public void onSuccess(BusinessResponse businessResponse, ArrayList<GroupDeviceRespBean> groupDeviceBeans, String apiName) {
                    if (callback != null) {
                        ArrayList<String> devIds = new ArrayList<>();
                        for (GroupDeviceRespBean bean : groupDeviceBeans) {
                            // Only entries marked checked count as members. The others come back
                            // from the server but are left out of the event.
                            if (bean.isChecked()) {
                                devIds.add(bean.getDevId());
                            }
                        }
                        // The event is posted only when a callback is present, and always before
                        // the callback gets the group, so subscribers see the member list first.
                        GroupUpdateEventModel event = new GroupUpdateEventModel(group.getId(), 2);
                        event.devIds = devIds;
                        ThingSmartSdk.getEventBus().post(event);
                        callback.onSuccess(group);

                    }
                }

                @Override
                public void onFailure(BusinessResponse bizResponse, ArrayList<GroupDeviceRespBean> groupDeviceBeans, String apiName) {
                    if (callback != null) {
                        callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                    }
                }
            });
        } else if (group.getType() == 2) {
            // Same handling as the type 0 branch, except the request also sends the group's mesh
            // id.
            groupBusiness.requestMeshGroupDevices(-1, group.getId(), group.getProductId(), group.getMeshId(), new Business.ResultListener<ArrayList<GroupDeviceRespBean>>() {
                @Override
                public void onSuccess(BusinessResponse businessResponse, ArrayList<GroupDeviceRespBean> result, String apiName) {
                    if (callback != null) {
                        ArrayList<String> devIds = new ArrayList<String>();
                        for (GroupDeviceRespBean bean : result) {
                            if (bean.isChecked()) {
                                devIds.add(bean.getDevId());
                            }
                        }
                        GroupUpdateEventModel event = new GroupUpdateEventModel(group.getId(), 2);
                        event.devIds = devIds;
                        ThingSmartSdk.getEventBus().post(event);
                        callback.onSuccess(group);
                    }
                }

                @Override
                public void onFailure(BusinessResponse bizResponse, ArrayList<GroupDeviceRespBean> result, String apiName) {
                    if (callback != null) {
                        callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                    }
                }
            });
        } else if (group.getGroupType() == 4 || group.getGroupType() == 3) {
            // Members are requested as sub-devices of the group id, passed as a string with parent
            // type GROUP.
            meshBusiness.requestSubDevices(String.valueOf(group.getId()), BizParentTypeEnum.GROUP, new Business.ResultListener<Map<String, Object>>() {
                @Override
                public void onSuccess(BusinessResponse bizResponse, Map<String, Object> result, String apiName) {
                    if (callback != null) {
                        List<BlueMeshSubDevBean> subDevList = MeshApi.parseSubDevResult(result).getSubDevList();
                        // An empty or missing sub-device list posts no event. The group is still
                        // reported as a success.
                        if (subDevList != null && !subDevList.isEmpty()) {
                            ArrayList<String> devIds = new ArrayList<String>();
                            for (BlueMeshSubDevBean subDev : subDevList) {
                                devIds.add(subDev.getDevId());
                            }
                            GroupUpdateEventModel event = new GroupUpdateEventModel(group.getId(), 2);
                            event.devIds = devIds;
                            ThingSmartSdk.getEventBus().post(event);
                        }
                        callback.onSuccess(group);
                    }
                }

                @Override
                public void onFailure(BusinessResponse bizResponse, Map<String, Object> result, String apiName) {
                    if (callback != null) {
                        callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                    }
                }
            });
        } else {
            // Other group types need no member fetch, so the group is returned as it is.
            if (callback != null) {
                callback.onSuccess(group);
            }
        }
    }
}
