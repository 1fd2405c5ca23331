/*
 * Wraps the multi-control linkage API as asynchronous calls. Each method builds an ApiParams from
 * an API name and version and fills its post data, then hands it to the inherited asyncRequest or
 * asyncArrayList with a result type and listener. Home-scoped calls pass homeId through setGid,
 * while enable and disable identify the link only by multiControlId. Results reach the caller only
 * through the listener.
 */
package com.calverex.sdk.home;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.device.bean.DeviceDpInfoBean;
import com.calverex.smart.android.device.bean.DeviceMultiControlRelationBean;
import com.calverex.smart.android.device.bean.MultiControlBean;
import com.calverex.smart.android.device.bean.MultiControlDevInfoBean;
import com.calverex.smart.android.device.bean.MultiControlLinkBean;
import com.calverex.smart.android.network.Business;

import java.util.ArrayList;

public class MultiControlBusiness extends Business {
    public static final String TAG = "MultiControlBusiness";

    /**
     * Unlike the other methods here, this one never calls setSessionRequire.
     */
    public void getMultiControlLinks(long homeId, String devId, String dpId, ResultListener<MultiControlLinkBean> resultListener) {
        ApiParams apiParams = new ApiParams("thing.m.linkage.multi.control.list", "1.0");
        apiParams.putPostData("devId", devId);
        // dpId arrives as a string but is sent as an integer, so "20" goes out as 20. A
        // non-numeric value such as "abc" throws NumberFormatException here, before any request is
        // made.
        apiParams.putPostData("dpId", Integer.parseInt(dpId));
        apiParams.setGid(homeId);
        asyncRequest(apiParams, MultiControlLinkBean.class, resultListener);
    }

    public void getDeviceMultiControlRelation(long homeId, String devId, ResultListener<DeviceMultiControlRelationBean> resultListener) {
        ApiParams apiParams = new ApiParams("thing.m.linkage.device.multi.datapoint", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.setGid(homeId);
        asyncRequest(apiParams, DeviceMultiControlRelationBean.class, resultListener);
    }

    public void getMultiControlDevices(long homeId, ResultListener<ArrayList<MultiControlDevInfoBean>> resultListener) {
        ApiParams apiParams = new ApiParams("thing.m.linkage.dev.list", "3.0");
        apiParams.setSessionRequire(true);
        // The home id is sent twice, as a gid post field and through setGid. sourceType is a fixed
        // value passed as-is.
        apiParams.putPostData("gid", homeId);
        apiParams.putPostData("sourceType", "multiControlGroup");
        apiParams.setGid(homeId);
        asyncArrayList(apiParams, MultiControlDevInfoBean.class, resultListener);
    }

    /**
     * No gid is set, so multiControlId alone selects the link. enableMultiControl below does the
     * same under a different API name.
     */
    public void disableMultiControl(long multiControlId, ResultListener<Boolean> resultListener) {
        ApiParams apiParams = new ApiParams("thing.m.linkage.multi.control.disable", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("multiControlId", multiControlId);
        asyncRequest(apiParams, Boolean.class, resultListener);
    }

    public void enableMultiControl(long multiControlId, ResultListener<Boolean> resultListener) {
        ApiParams apiParams = new ApiParams("thing.m.linkage.multi.control.enable", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("multiControlId", multiControlId);
        asyncRequest(apiParams, Boolean.class, resultListener);
    }

    public void saveMultiControl(long homeId, String groupExpr, ResultListener<MultiControlBean> resultListener) {
        ApiParams apiParams = new ApiParams("thing.m.linkage.multi.control.save", "1.0");
        apiParams.setSessionRequire(true);
        // groupExpr is forwarded unchanged as a string, so the caller must already have built the
        // expression. The saved link comes back as a MultiControlBean.
        apiParams.putPostData("groupExpr", groupExpr);
        apiParams.setGid(homeId);
        asyncRequest(apiParams, MultiControlBean.class, resultListener);
    }

    public void getMultiControlDpInfo(long homeId, String devId, ResultListener<ArrayList<DeviceDpInfoBean>> resultListener) {
        ApiParams apiParams = new ApiParams("thing.m.linkage.multi.query.i18n", "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.setGid(homeId);
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, DeviceDpInfoBean.class, resultListener);
    }

}
