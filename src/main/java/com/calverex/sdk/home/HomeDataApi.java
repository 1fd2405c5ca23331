/*
 * Builds requests for a home's device, group, mesh, product and relation data and turns the server
 * replies into data beans for callers. The public fetch methods collect ApiBean descriptors from
 * the private create methods and send them together through batchInvokeApis as one batch call. On
 * success, parsing is handed to ThingExecutor's executorBackupPolicy, and a parse method sorts
 * each inner response by its api name. A failure of the whole batch goes to
 * RequestCallback.onError with the response's code and message. Some success handlers write the
 * two duration fields, which getBatch1Time and getBatch2Time read.
 */
package com.calverex.sdk.home;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.home.bean.DeviceSortResponseBean;
import com.calverex.sdk.home.bean.HomeResponseBean;
import com.calverex.sdk.home.bean.MeshListResponseBean;
import com.calverex.sdk.home.bean.ThingListDataBean;
import com.calverex.sdk.home.bean.ThingLocalDeviceListDataBean;
import com.calverex.sdk.home.bean.ThingRelationListDataBean;
import com.calverex.sdk.home.bean.ThingSecondaryListDataBean;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.common.task.ThingExecutor;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.android.network.bean.ApiBean;
import com.calverex.smart.android.network.bean.ApiResponeBean;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.bean.DeviceBizPropBean;
import com.calverex.smart.home.sdk.bean.ProductRefBean;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.interior.device.bean.GroupRespBean;
import com.calverex.smart.sdk.bean.BeaconMeshBean;
import com.calverex.smart.sdk.bean.BlueMeshBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.ProductPanelInfoBean;
import com.calverex.smart.sdk.bean.ProductStandardConfig;
import com.calverex.smart.sdk.bean.ShortCutBean;
import com.calverex.smart.sdk.bean.SigMeshBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Relies on Business for asyncArrayList and asyncRequest, which take the request params, the
 * element class to decode and a ResultListener.
 */
public class HomeDataApi extends Business {
    /**
     * The parse methods match responses against these same names written out as string literals,
     * so renaming one here means changing the matching literal there too.
     */
    public static final String LOCATION_GET_API = "m.life.location.get";
    public static final String REF_INFO_LIST_API = "thing.m.device.ref.info.my.list";
    public static final String GROUP_DEVICE_LIST_API = "thing.m.my.group.device.list";
    public static final String GROUP_MESH_LIST_API = "thing.m.my.group.mesh.list";
    public static final String GROUP_DEVICE_GROUP_LIST_API = "thing.m.my.group.device.group.list";
    public static final String SIG_MESH_LIST_API = "thing.m.device.sig.mesh.list";
    public static final String GROUP_RELATION_LIST_API = "thing.m.my.group.device.relation.list";
    public static final String SHARED_DEVICE_LIST_API = "thing.m.my.shared.device.list";
    public static final String SHARED_DEVICE_GROUP_LIST_API = "thing.m.my.shared.device.group.list";
    public static final String GROUP_DEVICE_SORT_LIST_API = "thing.m.my.group.device.sort.list";
    @Deprecated
    public static final String PRODUCT_REF_LIST_API = "thing.m.device.product.ref.list";
    public static final String RULE_DEVICE_LIST_API = "thing.m.my.rule.device.list";
    public static final String PRODUCT_EXT_PROP_LIST_API = "thing.m.product.ext.prop.list";
    @Deprecated
    public static final String BIZ_PROP_LIST_API = "thing.m.device.biz.prop.list";
    @Deprecated
    public static final String STANDARD_CONFIG_LIST_API = "thing.m.product.standard.config.list";
    public static final String EXT_PROP_LIST_API = "thing.m.device.ext.prop.list";
    public static final String PRODUCT_UI_INFO_BATCH_API = "thing.m.product.ui.info.batch.get";
    public static final String LOCAL_DEVICE_LIST_API = "thing.m.app.smart.local.device.list";

    /**
     * Span between the api request and response times of the last successful getHomeDetailInfo
     * batch, as BusinessResponse reports them; it stays 0 until such a batch succeeds.
     */
    public long homeDuration;
    /**
     * The same span for the last successful getHomeRelation or getSecondaryHomeDetail batch; both
     * write it, so the one that finishes last wins.
     */
    public long secondaryDuration;

    /**
     * No-arg form passes a null session monitor to Business.
     */
    public HomeDataApi() {
        super(null);
    }

    /**
     * Each private create method only builds a descriptor (api name plus version string) for a
     * batch; nothing is sent until batchInvokeApis runs.
     */
    private ApiBean createSharedDeviceListApi() {
        ApiParams shareDevicesApiParams = new ApiParams(SHARED_DEVICE_LIST_API, "3.2");
        shareDevicesApiParams.setSessionRequire(true);
        return new ApiBean(shareDevicesApiParams);
    }

    private ApiBean createGroupMeshListApi() {
        ApiParams groupMeshListApiParams = new ApiParams(GROUP_MESH_LIST_API, "3.0");
        groupMeshListApiParams.setSessionRequire(true);
        return new ApiBean(groupMeshListApiParams);
    }

    private ApiBean createRelationListApi() {
        ApiParams relationListApiParams = new ApiParams(GROUP_RELATION_LIST_API, "2.0");
        relationListApiParams.setSessionRequire(true);
        return new ApiBean(relationListApiParams);
    }

    private ApiBean createSharedDeviceGroupListApi() {
        ApiParams sharedDeviceGroupListApiParams = new ApiParams(SHARED_DEVICE_GROUP_LIST_API, "3.0");
        sharedDeviceGroupListApiParams.setSessionRequire(true);
        return new ApiBean(sharedDeviceGroupListApiParams);
    }

    private ApiBean createSigMeshListApi() {
        ApiParams sigMeshListApiParams = new ApiParams(SIG_MESH_LIST_API, "1.0");
        sigMeshListApiParams.setSessionRequire(true);
        return new ApiBean(sigMeshListApiParams);
    }

    /**
     * Returns homeDuration; for example, a request time of 1000 and a response time of 1350 give
     * 350.
     */
    public long getBatch1Time() {
        return this.homeDuration;
    }

    /**
     * Returns secondaryDuration, which either of the two secondary batches may have set last.
     */
    public long getBatch2Time() {
        return this.secondaryDuration;
    }

    /**
     * Puts gid in the post body instead of calling setGid, and sets no sessionRequire flag, unlike
     * most builders here; getHomeDetailInfo adds it to its batch.
     */
    public ApiBean createLocationGetApi(long gid) {
        ApiParams locationGetApiParams = new ApiParams(LOCATION_GET_API, "3.2");
        locationGetApiParams.putPostData("gid", gid);
        return new ApiBean(locationGetApiParams);
    }

    @Deprecated
    public void getStandardProductConfigs(long gid, ResultListener<ArrayList<ProductStandardConfig>> listener) {
        ApiParams sview = new ApiParams(STANDARD_CONFIG_LIST_API, "1.0");
        sview.setGid(gid);
        sview.setSessionRequire(true);
        asyncArrayList(sview, ProductStandardConfig.class, listener);
    }

    /**
     * Sends zigbeeGroup=true in the body at version 7.1; parseHomeResults reads the reply as
     * ProductBean items and can abort on its error code.
     */
    private ApiBean createRefInfoListApi() {
        ApiParams refListApiParams = new ApiParams(REF_INFO_LIST_API, "7.1");
        refListApiParams.setSessionRequire(true);
        refListApiParams.putPostData("zigbeeGroup", true);
        return new ApiBean(refListApiParams);
    }

    /**
     * parseSecondaryResults reads the reply as ProductRefBean items and splits their standard
     * configs into a separate list.
     */
    private ApiBean createProductExtPropApi(long gid) {
        ApiParams extPropApiParams = new ApiParams(PRODUCT_EXT_PROP_LIST_API, "1.0");
        extPropApiParams.setGid(gid);
        extPropApiParams.setSessionRequire(true);
        return new ApiBean(extPropApiParams);
    }

    /**
     * Single, unbatched request; parseHomeResults calls it only when the home's role is negative
     * and appends the returned devices to its device list.
     */
    public void loadRuleDevices(long gid, ResultListener<ArrayList<DeviceRespBean>> listener) {
        ApiParams rParams = new ApiParams(RULE_DEVICE_LIST_API, "1.0");
        rParams.setGid(gid);
        rParams.setSessionRequire(true);
        asyncArrayList(rParams, DeviceRespBean.class, listener);
    }

    /**
     * Takes gid as text, which callers build with gid + "" (42 becomes "42"), and sends it in the
     * body; both parseHomeResults and parseRelationResults decode the reply as
     * DeviceSortResponseBean items.
     */
    private ApiBean createGroupDeviceSortApi(String gid) {
        ApiParams deviceSortApiParams = new ApiParams(GROUP_DEVICE_SORT_LIST_API, "1.0");
        deviceSortApiParams.putPostData("gid", gid);
        deviceSortApiParams.setSessionRequire(true);
        return new ApiBean(deviceSortApiParams);
    }

    @Deprecated
    public ApiBean createStandardConfigApi(long gid) {
        ApiParams standardconfigApiParams = new ApiParams(STANDARD_CONFIG_LIST_API, "1.0");
        standardconfigApiParams.setGid(gid);
        standardconfigApiParams.setSessionRequire(true);
        return new ApiBean(standardconfigApiParams);
    }

    /**
     * Takes a boxed Long, which getSecondaryHomeDetail builds with Long.valueOf(gid);
     * parseSecondaryResults decodes the reply as DeviceBizPropBean items.
     */
    public ApiBean createExtPropApi(Long gid) {
        ApiParams extPropApiParams = new ApiParams(EXT_PROP_LIST_API, "1.1");
        extPropApiParams.setSessionRequire(true);
        extPropApiParams.setGid(gid);
        return new ApiBean(extPropApiParams);
    }

    /**
     * Wraps every descriptor into one call, with the list under "apis", and hands the listener a
     * list of ApiResponeBean items. Each item carries its api name, result text, error fields and
     * t value. The parse methods key on the api name, so the order of the descriptors does not
     * affect parsing.
     */
    public void batchInvokeApis(long gid, List<ApiBean> apisBeans, ResultListener<ArrayList<ApiResponeBean>> listener) {
        ApiParams ppParams = new ApiParams("thing.m.api.batch.invoke", "1.0");
        ppParams.putPostData("apis", apisBeans);
        // The full JSON dump of the descriptors is built only when L reports that logging is on.
        if (L.getLogStatus()) {
            L.d("Business", "apiBatch: " + JSON.toJSONString(apisBeans));
        }
        ppParams.setGid(gid);
        ppParams.setSessionRequire(true);
        asyncArrayList(ppParams, ApiResponeBean.class, listener);
    }

    @Deprecated
    public void getProductRefs(ArrayList<String> productIds, long homeId, ResultListener<ArrayList<ProductRefBean>> listener) {
        ApiParams productRefApiParams = new ApiParams(PRODUCT_REF_LIST_API, "1.0");
        productRefApiParams.setGid(homeId);
        if (productIds == null || productIds.size() > 0) {
            productRefApiParams.putPostData("productIds", JSON.toJSONString(productIds));
        }
        productRefApiParams.setSessionRequire(true);
        asyncArrayList(productRefApiParams, ProductRefBean.class, listener);
    }

    @Deprecated
    public void getDeviceBizPropList(Long gid, ResultListener<ArrayList<DeviceBizPropBean>> listener) {
        ApiParams ppParams = new ApiParams(BIZ_PROP_LIST_API, "1.0");
        ppParams.setSessionRequire(true);
        ppParams.setGid(gid);
        asyncArrayList(ppParams, DeviceBizPropBean.class, listener);
    }

    /**
     * A null pid list becomes empty, so the body always carries a JSON array, at least "[]".
     */
    public void getAllProductPanelInfo(List<String> pids, ResultListener<ArrayList<ProductPanelInfoBean>> listener) {
        if (pids == null) {
            pids = new ArrayList<>();
        }
        ApiParams productPanelInfoApiParams = new ApiParams(PRODUCT_UI_INFO_BATCH_API, "1.0");
        productPanelInfoApiParams.putPostData("pids", JSON.toJSONString(pids));
        productPanelInfoApiParams.setSessionRequire(true);
        asyncArrayList(productPanelInfoApiParams, ProductPanelInfoBean.class, listener);
    }

    /**
     * Batches the sort order and relation queries for the home; the result goes through
     * parseRelationResults.
     */
    public void getHomeRelation(long gid, RequestCallback<ThingRelationListDataBean> callback) {
        List<ApiBean> queList = new ArrayList<>();
        queList.add(createGroupDeviceSortApi(gid + ""));
        queList.add(createRelationListApi());
        batchInvokeApis(gid, queList, new ResultListener<ArrayList<ApiResponeBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<ApiResponeBean> responseList, String message) {
                // With a null callback, a failed batch is dropped with no report.
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<ApiResponeBean> responseList, String message) {
                // Measured before parsing is handed off; for example, 2000 to 2600 gives 600.
                HomeDataApi.this.secondaryDuration = bizResponse.getApiResopnseTime() - bizResponse.getApiRequestTime();
                ThingExecutor.getInstance().executorBackupPolicy(
                        () -> HomeDataApi.this.parseRelationResults(gid, responseList, callback));
            }
        });
    }

    /**
     * Lighter reload than getHomeDetailInfo: it batches only the device list, product ref info and
     * sort order, and it leaves homeDuration untouched. parseHomeResults then keeps every other
     * list empty and a fresh HomeResponseBean, whose getRole() still decides whether rule devices
     * are fetched.
     */
    public void refreshHomeDeviceList(long gid, RequestCallback<ThingListDataBean> callback) {
        ArrayList<ApiBean> apiList = new ArrayList<>();
        apiList.add(createGroupDeviceListApi());
        apiList.add(createRefInfoListApi());
        apiList.add(createGroupDeviceSortApi(gid + ""));
        batchInvokeApis(gid, apiList, new Business.ResultListener<ArrayList<ApiResponeBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<ApiResponeBean> responseList, String message) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<ApiResponeBean> apiResponeBeans, String s) {
                ThingExecutor.getInstance().executorBackupPolicy(
                        () -> HomeDataApi.this.parseHomeResults(gid, apiResponeBeans, callback));
            }
        });
    }

    /**
     * Passes the session monitor handler straight to Business.
     */
    public HomeDataApi(Handler sessionMonitor) {
        super(sessionMonitor);
    }

    /**
     * Batches product ext props, device ext props and the relation text for the home;
     * parseSecondaryResults turns them into one ThingSecondaryListDataBean.
     */
    public void getSecondaryHomeDetail(long gid, RequestCallback<ThingSecondaryListDataBean> callback) {
        List<ApiBean> apis = new ArrayList<>();
        apis.add(createProductExtPropApi(gid));
        apis.add(createExtPropApi(Long.valueOf(gid)));
        apis.add(createRelationListApi());
        batchInvokeApis(gid, apis, new ResultListener<ArrayList<ApiResponeBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<ApiResponeBean> responseList, String message) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<ApiResponeBean> responseList, String message) {
                HomeDataApi.this.secondaryDuration = bizResponse.getApiResopnseTime() - bizResponse.getApiRequestTime();
                ThingExecutor.getInstance().executorBackupPolicy(
                        () -> HomeDataApi.this.parseSecondaryResults(gid, responseList, callback));
            }
        });
    }

    /**
     * Full home load with eight descriptors in one batch. The order they are added in does not
     * matter, because parsing keys on api names. The location reply also decides the role check at
     * the end of parsing.
     */
    public void getHomeDetailInfo(long gid, RequestCallback<ThingListDataBean> callback) {
        ArrayList<ApiBean> params = new ArrayList<>();
        params.add(createGroupDeviceSortApi(gid + ""));
        params.add(createGroupDeviceListApi());
        params.add(createGroupMeshListApi());
        params.add(createGroupDeviceGroupListApi());
        params.add(createLocationGetApi(gid));
        params.add(createRefInfoListApi());
        params.add(createSharedDeviceListApi());
        params.add(createSharedDeviceGroupListApi());
        batchInvokeApis(gid, params, new Business.ResultListener<ArrayList<ApiResponeBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<ApiResponeBean> responseList, String message) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<ApiResponeBean> apiResponeBeans, String s) {
                // Only this full load updates homeDuration.
                HomeDataApi.this.homeDuration = bizResponse.getApiResopnseTime() - bizResponse.getApiRequestTime();
                ThingExecutor.getInstance().executorBackupPolicy(
                        () -> HomeDataApi.this.parseHomeResults(gid, apiResponeBeans, callback));
            }
        });
    }

    /**
     * Single request, not batched; it sends homeId and groupType "homeGroup" and decodes one
     * ThingLocalDeviceListDataBean.
     */
    public void getHomeLocalDeviceList(long gid, RequestCallback<ThingLocalDeviceListDataBean> callback) {
        ApiParams apiParams = new ApiParams(LOCAL_DEVICE_LIST_API, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", gid);
        apiParams.putPostData("groupType", "homeGroup");
        asyncRequest(apiParams, ThingLocalDeviceListDataBean.class, new Business.ResultListener<ThingLocalDeviceListDataBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ThingLocalDeviceListDataBean thingLocalDeviceListDataBean, String errMsg) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ThingLocalDeviceListDataBean thingLocalDeviceDataModel, String s) {
                // With no callback, the decoded reply is dropped and no executor work is queued.
                if (callback != null) {
                    ThingExecutor.getInstance().executorBackupPolicy(() -> {
                        // A new bean is filled instead of passing on the decoded one, so only the
                        // device list, product list, product ext list and extracted configs reach
                        // the caller.
                        ThingLocalDeviceListDataBean thingLocalDeviceDataModel2 = new ThingLocalDeviceListDataBean();
                        List<ProductRefBean> productExtPropBeanList = thingLocalDeviceDataModel.getProductExtList();
                        // When the ext list is null or empty, the new bean gets no standard config
                        // list at all. Otherwise each ref's config is moved into its own list and
                        // tagged with that ref's productId. For example, two refs where only the
                        // first has a config yield one config carrying the first productId.
                        if (productExtPropBeanList != null && !productExtPropBeanList.isEmpty()) {
                            List<ProductStandardConfig> standardConfigs = new ArrayList<>();
                            for (ProductRefBean extPropBean : productExtPropBeanList) {
                                // Every ref is stamped with the whole response's t value.
                                extPropBean.setResptime(bizResponse.getT());
                                if (extPropBean.getStandardConfig() != null) {
                                    ProductStandardConfig standardConfig = extPropBean.getStandardConfig();
                                    standardConfig.productId = extPropBean.getProductId();
                                    standardConfigs.add(standardConfig);
                                }
                                // Cleared even when already null, so no ref passed on still holds
                                // a config.
                                extPropBean.setStandardConfig(null);
                            }
                            thingLocalDeviceDataModel2.setProductStandardConfigs(standardConfigs);
                        }
                        thingLocalDeviceDataModel2.setDeviceList(thingLocalDeviceDataModel.getDeviceList());
                        thingLocalDeviceDataModel2.setProductList(thingLocalDeviceDataModel.getProductList());
                        thingLocalDeviceDataModel2.setProductExtList(productExtPropBeanList);
                        callback.onSuccess(thingLocalDeviceDataModel2);
                    });
                }
            }
        });
    }

    /**
     * Version 2.1; parseHomeResults reads the reply as DeviceRespBean items, and a
     * REMOTE_API_RUN_UNKNOW_FAILED error on it stops parsing.
     */
    private ApiBean createGroupDeviceListApi() {
        ApiParams ppParams = new ApiParams(GROUP_DEVICE_LIST_API, "2.1");
        ppParams.setSessionRequire(true);
        return new ApiBean(ppParams);
    }

    /**
     * Version 4.2; parseHomeResults decodes this reply only when its isSuccess() is true.
     */
    private ApiBean createGroupDeviceGroupListApi() {
        ApiParams deviceGroupListApiParams = new ApiParams(GROUP_DEVICE_GROUP_LIST_API, "4.2");
        deviceGroupListApiParams.setSessionRequire(true);
        return new ApiBean(deviceGroupListApiParams);
    }

    /**
     * Starts from an empty relation string and an empty sort list. These defaults are kept when
     * the matching response is absent or its parsing throws.
     */
    private void parseRelationResults(long gid, ArrayList<ApiResponeBean> responseList, RequestCallback<ThingRelationListDataBean> callback) {
        String relation = "";
        ThingRelationListDataBean thingRelationListDataModel = new ThingRelationListDataBean();
        List<DeviceSortResponseBean> deviceSortBeanList = new ArrayList<>();
        for (ApiResponeBean resopneBean : responseList) {
            try {
                String api = resopneBean.getApi();
                // c records which api matched, and 65535 means none, so responses for other apis
                // are skipped. The hashCode test narrows the candidates and equals confirms the
                // exact name.
                char c = 65535;
                int hashCode = api.hashCode();
                if (hashCode != 1867400) {
                    if (hashCode == 1426707494 && api.equals("thing.m.my.group.device.sort.list")) {
                        c = 1;
                    }
                } else if (api.equals("thing.m.my.group.device.relation.list")) {
                    c = 0;
                }
                if (c == 0) {
                    relation = resopneBean.getResult();
                    // A null or empty result becomes "", so setRelation never receives null.
                    if (TextUtils.isEmpty(relation)) {
                        relation = "";
                    }
                } else if (c == 1) {
                    deviceSortBeanList = JSONObject.parseArray(resopneBean.getResult(), DeviceSortResponseBean.class);
                }
            } catch (Exception e) {
                L.e("Business", e.getMessage(), e);
            }
        }
        thingRelationListDataModel.setRelation(relation);
        thingRelationListDataModel.setDeviceSortResponseBeanList(deviceSortBeanList);
        callback.onSuccess(thingRelationListDataModel);
    }

    /**
     * Defaults are empty lists and an empty relation string, kept for any api missing from the
     * batch or failing to parse.
     */
    private void parseSecondaryResults(long gid, ArrayList<ApiResponeBean> responseList, RequestCallback<ThingSecondaryListDataBean> callback) {
        List<DeviceBizPropBean> devicePropBeanList = new ArrayList<>();
        List<ProductRefBean> productRefBeanList = new ArrayList<>();
        List<ProductStandardConfig> standardConfigs = new ArrayList<>();
        String relation = "";
        ThingSecondaryListDataBean bean = new ThingSecondaryListDataBean();
        for (ApiResponeBean resopneBean : responseList) {
            try {
                String api = resopneBean.getApi();
                // Same name matching as parseRelationResults: c is 0 for product ext props, 1 for
                // device ext props, 2 for relation, and stays 65535 for anything else.
                char c = 65535;
                int hashCode = api.hashCode();
                if (hashCode != -1285698811) {
                    if (hashCode != -25813444) {
                        if (hashCode == 1867400 && api.equals("thing.m.my.group.device.relation.list")) {
                            c = 2;
                        }
                    } else if (api.equals("thing.m.product.ext.prop.list")) {
                        c = 0;
                    }
                } else if (api.equals("thing.m.device.ext.prop.list")) {
                    c = 1;
                }
                if (c == 0) {
                    productRefBeanList = JSONObject.parseArray(resopneBean.getResult(), ProductRefBean.class);
                    // A null parse result becomes an empty list, so the loop and the size log
                    // below still work.
                    if (productRefBeanList == null) {
                        productRefBeanList = Collections.emptyList();
                    }
                    // Each ref is stamped with this response's t value; any standard config moves
                    // into standardConfigs, tagged with the ref's productId, and is then cleared
                    // from the ref.
                    for (ProductRefBean ref : productRefBeanList) {
                        ref.setResptime(resopneBean.getT());
                        if (ref.getStandardConfig() != null) {
                            ProductStandardConfig standardConfig = ref.getStandardConfig();
                            standardConfig.productId = ref.getProductId();
                            standardConfigs.add(standardConfig);
                        }
                        ref.setStandardConfig(null);
                    }
                    L.d("Business", "product ref list: " + productRefBeanList.size());
                } else if (c == 1) {
                    devicePropBeanList = JSONObject.parseArray(resopneBean.getResult(), DeviceBizPropBean.class);
                    if (devicePropBeanList == null) {
                        devicePropBeanList = Collections.emptyList();
                    }
                    L.d("Business", "device biz prop list: " + devicePropBeanList.size());
                } else if (c == 2) {
                    relation = resopneBean.getResult();
                    if (TextUtils.isEmpty(relation)) {
                        relation = "";
                    }
                }
            } catch (Exception e) {
                L.e("Business", e.getMessage(), e);
            }
        }
        bean.setProductStandardConfigs(standardConfigs);
        bean.setDeviceBizPropBeans(devicePropBeanList);
        bean.setProductRefBeans(productRefBeanList);
        bean.setRelation(relation);
        // With a null callback, the parsed bean is discarded.
        if (callback != null) {
            callback.onSuccess(bean);
        }
    }

    // Merges the batch responses into one home data bean; for a negative role the rule devices are appended before delivery.
    private void parseHomeResults(long gid, ArrayList<ApiResponeBean> responseList, RequestCallback<ThingListDataBean> callback) {
        // Every list starts empty, so an api left out of the batch, as in refreshHomeDeviceList,
        // still yields an empty list in the bean.
        List<DeviceRespBean> deviceRespBeanList = new ArrayList<>();
        List<DeviceRespBean> groupDeviceBeanList = new ArrayList<>();
        List<GroupRespBean> groupBeanList = new ArrayList<>();
        List<ProductBean> productBeanList = new ArrayList<>();
        List<BlueMeshBean> blueMeshBeanList = new ArrayList<>();
        List<SigMeshBean> sigMeshBeanList = new ArrayList<>();
        List<BeaconMeshBean> beanList = new ArrayList<>();
        List<DeviceSortResponseBean> deviceSortBeanList = new ArrayList<>();
        HomeResponseBean responseBean = new HomeResponseBean();
        List<DeviceRespBean> deviceRespShareBeanList = new ArrayList<>();
        List<GroupRespBean> groupRespShareBeanList = new ArrayList<>();
        ThingListDataBean bean = new ThingListDataBean();
        for (ApiResponeBean resopneBean : responseList) {
            try {
                // Each case replaces only its own list. Any exception thrown inside a case is
                // printed and the loop moves on to the next response.
                switch (resopneBean.getApi()) {
                    case "thing.m.my.group.device.group.list":
                        // Groups are decoded only on success. A USER_SESSION_INVALID or
                        // USER_SESSION_LOSS error calls ThingSmartNetWork.needLogin and leaves the
                        // list empty.
                        if (resopneBean.isSuccess()) {
                            groupBeanList = JSONObject.parseArray(resopneBean.getResult(), GroupRespBean.class);
                            if (groupBeanList == null) {
                                groupBeanList = Collections.emptyList();
                            }
                            for (GroupRespBean groupBean : groupBeanList) {
                                groupBean.setResptime(resopneBean.getT());
                            }
                        } else if (TextUtils.equals(resopneBean.getErrorCode(), "USER_SESSION_INVALID")
                                || TextUtils.equals(resopneBean.getErrorCode(), "USER_SESSION_LOSS")) {
                            ThingSmartNetWork.needLogin("request_failure_1");
                        }
                        break;
                    // Shared groups have no success check; each one is stamped with the response's
                    // t value.
                    case "thing.m.my.shared.device.group.list":
                        groupRespShareBeanList = JSONObject.parseArray(resopneBean.getResult(), GroupRespBean.class);
                        if (groupRespShareBeanList == null) {
                            groupRespShareBeanList = Collections.emptyList();
                        }
                        for (GroupRespBean groupBean : groupRespShareBeanList) {
                            groupBean.setResptime(resopneBean.getT());
                        }
                        break;
                    case "thing.m.my.group.device.list":
                        // This error stops parsing at once: onError is sent and no bean is
                        // delivered, even when other responses parsed fine.
                        if (TextUtils.equals(resopneBean.getErrorCode(), "REMOTE_API_RUN_UNKNOW_FAILED")) {
                            if (callback != null) {
                                callback.onError(resopneBean.getErrorCode(), resopneBean.getErrorMsg());
                            }
                            return;
                        }
                        groupDeviceBeanList = JSONObject.parseArray(resopneBean.getResult(), DeviceRespBean.class);
                        if (groupDeviceBeanList == null) {
                            groupDeviceBeanList = Collections.emptyList();
                        }
                        break;
                    case "m.life.location.get":
                        // When present, the location response must succeed with an empty error
                        // code; otherwise onError is sent and parsing stops. A null parse result
                        // is replaced by an empty HomeResponseBean.
                        if (resopneBean.success && TextUtils.isEmpty(resopneBean.getErrorCode())) {
                            responseBean = JSONObject.parseObject(resopneBean.getResult(), HomeResponseBean.class);
                            if (responseBean == null) {
                                responseBean = new HomeResponseBean();
                            }
                            break;
                        }
                        if (callback != null) {
                            callback.onError(resopneBean.getErrorCode(), resopneBean.getErrorMsg());
                        }
                        return;
                    case "thing.m.my.group.mesh.list":
                        // One reply carries three kinds of entries: mesh and sigmesh entries are
                        // stamped with t and collected, and beacon entries are added unchanged. A
                        // null reply or a null part adds nothing.
                        MeshListResponseBean meshListResponseBean = JSON.parseObject(resopneBean.getResult(), MeshListResponseBean.class);
                        if (meshListResponseBean != null && meshListResponseBean.getMesh() != null) {
                            for (BlueMeshBean eBean2 : meshListResponseBean.getMesh()) {
                                eBean2.setResptime(resopneBean.getT());
                                blueMeshBeanList.add(eBean2);
                            }
                        }
                        if (meshListResponseBean != null && meshListResponseBean.getSigmesh() != null) {
                            for (SigMeshBean eb : meshListResponseBean.getSigmesh()) {
                                eb.setResptime(resopneBean.getT());
                                sigMeshBeanList.add(eb);
                            }
                        }
                        if (meshListResponseBean != null && meshListResponseBean.getBeacon() != null) {
                            beanList.addAll(meshListResponseBean.getBeacon());
                        }
                        break;
                    case "thing.m.device.ref.info.my.list":
                        // Same early stop as the device list: this error sends onError and ends
                        // parsing with no bean delivered.
                        if (TextUtils.equals(resopneBean.getErrorCode(), "REMOTE_API_RUN_UNKNOW_FAILED")) {
                            if (callback != null) {
                                callback.onError(resopneBean.getErrorCode(), resopneBean.getErrorMsg());
                            }
                            return;
                        }
                        productBeanList = JSONObject.parseArray(resopneBean.getResult(), ProductBean.class);
                        if (productBeanList == null) {
                            productBeanList = Collections.emptyList();
                        }
                        for (ProductBean b : productBeanList) {
                            b.setResptime(resopneBean.getT());
                            ShortCutBean eBean = b.getShortcut();
                            // When a shortcut lists exactly one switch dp, that dp also becomes
                            // its switchDp, so switchDps [1] gives switchDp 1. With none or
                            // several, the shortcut is left unchanged.
                            if (eBean != null && eBean.getSwitchDps() != null && eBean.getSwitchDps().size() == 1) {
                                eBean.setSwitchDp(eBean.getSwitchDps().get(0));
                            }
                        }
                        L.d("Business", "product list: " + productBeanList.size());
                        break;
                    case "thing.m.my.shared.device.list":
                        deviceRespShareBeanList = JSONObject.parseArray(resopneBean.getResult(), DeviceRespBean.class);
                        if (deviceRespShareBeanList == null) {
                            deviceRespShareBeanList = Collections.emptyList();
                        }
                        break;
                    case "thing.m.my.group.device.sort.list":
                        deviceSortBeanList = JSONObject.parseArray(resopneBean.getResult(), DeviceSortResponseBean.class);
                        break;
                    default:
                        // Any other api in the batch is ignored.
                        break;
                }
            } catch (Exception e) {
                // The failing response is skipped, and the responses after it are still merged.
                e.printStackTrace();
            }
        }
        // Group devices go into a separate ArrayList, because a parsed list may be an immutable
        // empty list and rule devices may be appended later.
        if (!groupDeviceBeanList.isEmpty()) {
            deviceRespBeanList.addAll(groupDeviceBeanList);
        }
        bean.setDeviceRespBeen(deviceRespBeanList);
        bean.setGroupBeen(groupBeanList);
        bean.setMeshBeen(blueMeshBeanList);
        bean.setSigMeshBeen(sigMeshBeanList);
        bean.setBeacons(beanList);
        bean.setProductBeen(productBeanList);
        bean.setDeviceRespShareList(deviceRespShareBeanList);
        bean.setGroupRespShareList(groupRespShareBeanList);
        bean.setHomeResponseBean(responseBean);
        // Relation text is not part of this batch, so it is set to an empty string.
        bean.setRelation("");
        bean.setDeviceSortResponseBeans(deviceSortBeanList);
        // A role of 0 or more delivers the bean at once; a negative role, for example -1, first
        // calls loadRuleDevices.
        if (responseBean == null || responseBean.getRole() >= 0) {
            callback.onSuccess(bean);
        } else {
            loadRuleDevices(gid, new Business.ResultListener<ArrayList<DeviceRespBean>>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, ArrayList<DeviceRespBean> ruleDevices, String message) {
                    // A failed rule-device load still delivers the home bean, just without rule
                    // devices.
                    callback.onSuccess(bean);
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, ArrayList<DeviceRespBean> ruleDevices, String s) {
                    // A null or empty result adds nothing; otherwise the rule devices follow the
                    // group devices in deviceRespBeanList.
                    if (ruleDevices != null && !ruleDevices.isEmpty()) {
                        deviceRespBeanList.addAll(ruleDevices);
                    }
                    callback.onSuccess(bean);
                }
            });
        }
    }
}
