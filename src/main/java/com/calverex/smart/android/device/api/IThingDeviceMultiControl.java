/*
 * Asynchronous multi-control operations: listing a home's eligible devices, reading one device's
 * dps and their links, looking up one dp's link, saving a group, and switching the feature for a
 * home. Every method returns void and reports through its callback: reads use IThingDataCallback
 * and changes use IThingResultCallback.
 */
package com.calverex.smart.android.device.api;

import com.calverex.smart.android.device.bean.DeviceDpInfoBean;
import com.calverex.smart.android.device.bean.DeviceMultiControlRelationBean;
import com.calverex.smart.android.device.bean.MultiControlBean;
import com.calverex.smart.android.device.bean.MultiControlDevInfoBean;
import com.calverex.smart.android.device.bean.MultiControlLinkBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.ArrayList;

/**
 * Multi-control: data points of several devices of a home that switch together.
 */
public interface IThingDeviceMultiControl {
    void getMultiControlDeviceList(long homeId, IThingDataCallback<ArrayList<MultiControlDevInfoBean>> callback);

    void getDeviceDpLinkRelation(String devId, IThingDataCallback<DeviceMultiControlRelationBean> callback);

    void getDeviceDpInfoList(String devId, IThingDataCallback<ArrayList<DeviceDpInfoBean>> callback);

    void queryLinkInfoByDp(String devId, String dpId, IThingDataCallback<MultiControlLinkBean> callback);

    void saveDeviceMultiControl(long homeId, MultiControlBean multiControlBean, IThingResultCallback<MultiControlBean> callback);

    /**
     * Same save as the bean overload, but the caller supplies the request body already serialised
     * to JSON text.
     */
    void saveDeviceMultiControl(long homeId, String reqBodyJson, IThingResultCallback<MultiControlBean> callback);

    void disableMultiControl(long homeId, IThingResultCallback<Boolean> callback);

    void enableMultiControl(long homeId, IThingResultCallback<Boolean> callback);
}
