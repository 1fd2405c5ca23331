/*
 * Server call that fetches the list of cloud-storage domains.
 */
package com.calverex.smart.camera.cloud.purchase;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.camera.middleware.cloud.bean.CloudUrlBean;

import java.util.ArrayList;

/**
 * 功能：对接服务端口
 */
class CameraCloudPurchaseApi  extends Business {

    /**
     * 获取摄像机云存储的URL接口
     */
    private String API_CLOUD_STORAGE_URL_GET = "thing.ia.app.domain.query";

    /**
     * getCloudStorageUrl
     * @param resultListener resultListener
     */
    void getCloudStorageUrl(ResultListener<ArrayList<CloudUrlBean>> resultListener) {
        // The request names the domain-query API at version "1.0", fixed to the cloud-camera store
        // business code.
        ApiParams apiParams = new ApiParams(API_CLOUD_STORAGE_URL_GET, "1.0");
        apiParams.putPostData("bizCode", "cloud_camera_store");
        // Requires a logged-in session; the decoded list of `CloudUrlBean` is delivered
        // asynchronously to the listener.
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, CloudUrlBean.class, resultListener);
    }

}
