/*
 * Two styles of access sit side by side here. The synchronous getters (getDev, getDps, getDp,
 * getSchemaBean) return what is cached. The callback methods may go to the cloud and answer later
 * through IThingDataCallback or IThingResultCallback.
 */
package com.calverex.smart.interior.device;

import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.home.sdk.bean.DeviceBizPropBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.List;
import java.util.Map;

/**
 * Reads devices and groups from the cache and, where missing, from the cloud (filling the cache):
 * device and sub-device beans, data points, schemas and business properties.
 */
public interface IThingDeviceDataCacheManager {
    DeviceBean getDev(String devId);

    List<DeviceBean> getDevList();

    /**
     * The boolean result reports the outcome of the removal.
     */
    boolean removeDev(String devId);

    void getDevice(String devId, IThingDataCallback<DeviceBean> callback);

    /** The device as a member of the group. */
    void getDevice(long groupId, String devId, IThingDataCallback<DeviceBean> callback);

    void getSubDev(String meshId, String devId, IThingDataCallback<DeviceBean> callback);

    void getSubDevList(String meshId, IThingDataCallback<List<DeviceBean>> callback);

    /**
     * Takes a boxed Long group id rather than the primitive long used elsewhere, so a null id can
     * be passed in.
     */
    void getGroup(Long groupId, IThingDataCallback<GroupBean> callback);

    Map<String, Object> getDps(String devId);

    /**
     * Returns one data point by its code, as an Object that the caller must cast.
     */
    Object getDp(String devId, String dpCode);

    /** Asks the device to report its data points. */
    void queryDps(String devId);

    /**
     * Keyed differently from getDpCodeSchemaMap, which keys the schemas by data point code.
     */
    Map<String, SchemaBean> getSchemaBean(String devId);

    /** The schemas keyed by data point code. */
    Map<String, SchemaBean> getDpCodeSchemaMap(String devId);

    /** Turns the cloud records into device beans with their product schemas. */
    void getSchemaBean(List<DeviceRespBean> respBeans, IThingDataCallback<List<DeviceBean>> callback);

    void getDeviceBizPropBeanBatch(List<String> devIds, IThingDataCallback<List<DeviceBizPropBean>> callback);

    /**
     * Answers through IThingResultCallback with the product ids, whereas the other asynchronous
     * calls here use IThingDataCallback.
     */
    void getLocalAllProductIds(IThingResultCallback<List<String>> callback);

    void setTraceIdAndBizDm(String traceId, String bizDm);

    void onDestroy();
}
