/*
 * Opens a web page for buying cloud storage for one device. It fetches domain entries through
 * CameraCloudPurchaseApi, and for each entry keyed "ipc" builds an https URL from that entry's app
 * domain plus query parameters for device, language, serve type and home. It then starts
 * WebViewActivity with that URL under the "Uri" extra. Errors reach the optional AbsCloudCallback
 * with code "-1". The API object is created on the first purchase call and released by destroy.
 */
package com.tuya.smart.camera.cloud.purchase;

import android.content.Context;
import android.content.Intent;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.jsbridge.base.webview.WebViewActivity;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Locale;

/**
 * CameraCloudPurchaseServiceImpl
 * 
 */
public class CameraCloudPurchaseServiceImpl extends AbsCameraCloudPurchaseService {

    CameraCloudPurchaseApi cameraCloudPurchaseApi;

    @Override
    public void buyCloudStorage(Context context, DeviceBean deviceBean, String homeId, AbsCloudCallback callback) {
        // Lazy creation lets buyCloudStorage work again after destroy has set the field to null.
        if (cameraCloudPurchaseApi == null) {
            cameraCloudPurchaseApi = new CameraCloudPurchaseApi();
        }
        cameraCloudPurchaseApi.getCloudStorageUrl(new Business.ResultListener<ArrayList<CloudUrlBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<CloudUrlBean> result, String apiName) {
                L.e("CameraCloudManager", "getCloudStorageUrl error -"+ apiName);
                if (callback != null) {
                    callback.onError("-1", "getCloudStorageUrl error -"+ apiName);
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<CloudUrlBean> result, String apiName) {
                // A null result, or one with no "ipc" key, ends silently and the callback hears
                // nothing; several "ipc" entries would each start an activity.
                if (result != null) {
                    for (CloudUrlBean bean : result) {
                        if ("ipc".equals(bean.getKey())) {
                            StringBuilder cloudStorageUrl = new StringBuilder();
                            cloudStorageUrl.append("https://").append(bean.getAppDomain());
                            // The device check sits inside the loop, so a null device is only
                            // reported when an "ipc" entry exists.
                            if (deviceBean == null) {
                                L.e("CameraCloudManager", "DeviceBean is null");
                                if (callback != null) {
                                    callback.onError("-1", "DeviceBean is null");
                                }
                                return;
                            }
                            String uuid = deviceBean.getUuid();
                            StringBuilder serveType = new StringBuilder();
                            // The device UUID fills both instanceId and deviceId. Example: uuid
                            // abc, language en and home 5 give
                            // ?instanceId=abc&deviceId=abc&lang=en&serveType=cloud_storage&homeId=5.
                            serveType.append("?instanceId=").append(uuid)
                                    .append("&deviceId=").append(uuid)
                                    .append("&lang=").append(Locale.getDefault().getLanguage())
                                    .append("&serveType=").append("cloud_storage")
                                    .append("&homeId=").append(homeId);
                            cloudStorageUrl.append(serveType.toString());

                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("Uri", cloudStorageUrl.toString());
                            context.startActivity(intent);
                        }
                    }
                }
            }
        });

    }

    @Override
    public void destroy() {
        if (cameraCloudPurchaseApi != null) {
            cameraCloudPurchaseApi.onDestroy();
        }
        cameraCloudPurchaseApi = null;
    }
}
