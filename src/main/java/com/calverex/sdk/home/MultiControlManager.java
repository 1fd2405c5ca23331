/*
 * Connects the multi-control device calls to one shared business object. Each method sends one
 * business request and passes the reply to the caller's callback: onSuccess with the returned
 * value, or onError with the response's error code and message. The three device-scoped calls
 * first find a home id for the device in the home-relation cache and stop early with an error when
 * that lookup gives a reserved value. Every request made through this manager uses the same
 * business object, and destroy hands it its onDestroy call.
 */
package com.calverex.sdk.home;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.home.cache.ThingHomeRelationCacheManager;
import com.calverex.smart.android.device.api.IThingDeviceMultiControl;
import com.calverex.smart.android.device.bean.DeviceDpInfoBean;
import com.calverex.smart.android.device.bean.DeviceMultiControlRelationBean;
import com.calverex.smart.android.device.bean.MultiControlBean;
import com.calverex.smart.android.device.bean.MultiControlDevInfoBean;
import com.calverex.smart.android.device.bean.MultiControlLinkBean;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.ArrayList;

/**
 * 组合设备
 */
public class MultiControlManager implements IThingDeviceMultiControl {
    /**
     * 组合设备业务
     */
    public MultiControlBusiness business = new MultiControlBusiness();

    /**
     * Link relations are stored per home, so the device id must first be resolved to a home id
     * before the request can be sent.
     */
    @Override
    public void getDeviceDpLinkRelation(String devId, IThingDataCallback<DeviceMultiControlRelationBean> dataCallback) {
        long homeId = getHomeIdByDevId(devId);
        // The cache's result is read as a status here: -1 is reported as the home module being
        // absent, and 0 as the device not belonging to any home. Both errors carry an empty error
        // code.
        if (homeId == -1L) {
            // The early errors call dataCallback directly, so this path needs a non-null callback
            // even though the reply paths accept null.
            dataCallback.onError("", "home module not exist");
            return;
        }else if (homeId == 0L) {
            dataCallback.onError("", "The device not belongs this home or it has been removed");
            return;
        }
        // The reply comes back through this listener, not as the return value; the method itself
        // returns before any callback runs.
        business.getDeviceMultiControlRelation(homeId, devId, new Business.ResultListener<DeviceMultiControlRelationBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, DeviceMultiControlRelationBean multiControlRelationBean, String apiName) {
                // A null callback still sends the request; the result is simply dropped.
                if (dataCallback != null) {
                    dataCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, DeviceMultiControlRelationBean multiControlRelationBean, String apiName) {
                if (dataCallback != null) {
                    dataCallback.onSuccess(multiControlRelationBean);
                }
            }
        });
    }

    /**
     * Resolves the home id the same way as getDeviceDpLinkRelation but applies a narrower check.
     */
    @Override
    public void getDeviceDpInfoList(String devId, IThingDataCallback<ArrayList<DeviceDpInfoBean>> dataCallback) {
        long homeId = getHomeIdByDevId(devId);
        // Only a home id of 0 stops here; any other value, -1 included, is passed to the request
        // unchanged.
        if (homeId == 0L) {
            dataCallback.onError("", "The device not belongs this home or it has been removed");
            return;
        }
        business.getMultiControlDpInfo(homeId, devId, new Business.ResultListener<ArrayList<DeviceDpInfoBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<DeviceDpInfoBean> deviceDpInfoBeans, String apiName) {
                if (dataCallback != null) {
                    dataCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<DeviceDpInfoBean> deviceDpInfoBeans, String apiName) {
                if (dataCallback != null) {
                    dataCallback.onSuccess(deviceDpInfoBeans);
                }
            }
        });
    }

    /**
     * Looks up the home id in the shared singleton cache. Callers treat 0 and -1 as "no home"
     * rather than as real ids.
     */
    private long getHomeIdByDevId(String devId) {
        return ThingHomeRelationCacheManager.INSTANCE().getHomeIdByDevId(devId);
    }

    /**
     * Takes the home id from the caller, so there is no cache lookup and no early error; the value
     * goes straight to the request.
     */
    @Override
    public void getMultiControlDeviceList(long homeId, IThingDataCallback<ArrayList<MultiControlDevInfoBean>> dataCallback) {
        business.getMultiControlDevices(homeId, new Business.ResultListener<ArrayList<MultiControlDevInfoBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<MultiControlDevInfoBean> multiControlDevInfoBeans, String apiName) {
                if (dataCallback != null) {
                    dataCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<MultiControlDevInfoBean> multiControlDevInfoBeans, String apiName) {
                if (dataCallback != null) {
                    dataCallback.onSuccess(multiControlDevInfoBeans);
                }
            }
        });
    }

    /**
     * Checks the home id with the same -1 and 0 rules as getDeviceDpLinkRelation. nodeId is
     * forwarded without any check.
     */
    @Override
    public void queryLinkInfoByDp(String devId, String nodeId, IThingDataCallback<MultiControlLinkBean> dataCallback) {
        long homeId = getHomeIdByDevId(devId);
        if (homeId == -1L) {
            dataCallback.onError("", "home module not exist");
            return;
        } else if (homeId == 0L) {
            dataCallback.onError("", "The device not belongs this home or it has been removed");
            return;
        }
        business.getMultiControlLinks(homeId, devId, nodeId, new Business.ResultListener<MultiControlLinkBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, MultiControlLinkBean multiControlLinkBean, String apiName) {
                if (dataCallback != null) {
                    dataCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, MultiControlLinkBean multiControlLinkBean, String apiName) {
                if (dataCallback != null) {
                    dataCallback.onSuccess(multiControlLinkBean);
                }
            }
        });
    }

    /**
     * The Boolean passed to onSuccess is whatever the business reply carries, and it may be null.
     */
    @Override
    public void disableMultiControl(long homeId, IThingResultCallback<Boolean> resultCallback) {
        business.disableMultiControl(homeId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                if (resultCallback != null) {
                    resultCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                if (resultCallback != null) {
                    resultCallback.onSuccess(aBoolean);
                }
            }
        });
    }

    /**
     * Uses the same reply handling as disableMultiControl; only the business call differs.
     */
    @Override
    public void enableMultiControl(long homeId, IThingResultCallback<Boolean> resultCallback) {
        business.enableMultiControl(homeId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                if (resultCallback != null) {
                    resultCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                if (resultCallback != null) {
                    resultCallback.onSuccess(aBoolean);
                }
            }
        });
    }

    /**
     * Turns the bean into a JSON string with fastjson and sends it through the same save request
     * as the string overload.
     */
    @Override
    public void saveDeviceMultiControl(long homeId, MultiControlBean multiControlBean, IThingResultCallback<MultiControlBean> resultCallback) {
        // Fields that fastjson leaves out of the output never reach the request body.
        business.saveMultiControl(homeId, JSON.toJSONString(multiControlBean), new Business.ResultListener<MultiControlBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, MultiControlBean multiControlBean1, String apiName) {
                if (resultCallback != null) {
                    resultCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, MultiControlBean multiControlBean1, String apiName) {
                if (resultCallback != null) {
                    // Returns the bean from the reply, not the one the caller passed in.
                    resultCallback.onSuccess(multiControlBean1);
                }
            }
        });
    }

    /**
     * Sends reqBodyJson as it is, so the caller is responsible for its format; nothing here parses
     * or checks it.
     */
    @Override
    public void saveDeviceMultiControl(long homeId, String reqBodyJson, IThingResultCallback<MultiControlBean> resultCallback) {
        business.saveMultiControl(homeId, reqBodyJson, new Business.ResultListener<MultiControlBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, MultiControlBean multiControlBean, String apiName) {
                if (resultCallback != null) {
                    resultCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, MultiControlBean multiControlBean, String apiName) {
                if (resultCallback != null) {
                    resultCallback.onSuccess(multiControlBean);
                }
            }
        });
    }

    /**
     * Releases the shared business object. The field keeps pointing to that object afterwards.
     */
    public void destroy() {
        business.onDestroy();
    }
}
