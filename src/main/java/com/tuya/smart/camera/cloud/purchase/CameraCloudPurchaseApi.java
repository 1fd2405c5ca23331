/*
 * Asks the backend, through the Business base class, for a list of CloudUrlBean entries, sending a
 * fixed bizCode, and delivers the parsed list asynchronously to the listener passed to
 * getCloudStorageUrl.
 */
package com.tuya.smart.camera.cloud.purchase;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;

import java.util.ArrayList;

/**
 * CameraCloudPurchaseApi
 * 
 */
class CameraCloudPurchaseApi extends Business {

    private String API_CLOUD_STORAGE_URL_GET = "tuya.ia.app.domain.query";

    void getCloudStorageUrl(ResultListener<ArrayList<CloudUrlBean>> listener) {
        ApiParams apiParams = new ApiParams(API_CLOUD_STORAGE_URL_GET, "1.0");
        apiParams.putPostData("bizCode", "cloud_camera_store");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, CloudUrlBean.class, listener);
    }
}
