/*
 * Opens the cloud-storage purchase web page for a camera. `buyCloudStorage` fetches the domain
 * list asynchronously, picks the entry keyed "ipc" and builds a query URL from the device. NVR/DVR
 * sub-devices are swapped for their parent device for both the instance id and the device id. The
 * URL is then opened in `WebViewActivity`. `destroy` releases the API object, and the next
 * purchase call creates a fresh one.
 */
package com.calverex.smart.camera.cloud.purchase;

import android.content.Context;
import android.content.Intent;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.camera.middleware.cloud.bean.CloudUrlBean;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.jsbridge.base.webview.WebViewActivity;
import com.calverex.smart.sdk.api.IThingDeviceListManager;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 功能：摄像机云存储购买
 */
public class CameraCloudPurchaseServiceImpl extends AbsCameraCloudPurchaseService {

    /**
     * Created lazily on the first purchase and nulled by `destroy`; it is shared by all calls on
     * this instance.
     */
    CameraCloudPurchaseApi cameraCloudPurchaseApi;
    /**
     * 购买云存储
     */
    @Override
    public void buyCloudStorage(Context context, DeviceBean deviceBean, String homeId, AbsCloudCallback callback){
        if (cameraCloudPurchaseApi == null){
            cameraCloudPurchaseApi = new CameraCloudPurchaseApi();
        }
        // Returns at once; the page is opened later from the listener, so `context` must still be
        // able to start activities then.
        cameraCloudPurchaseApi.getCloudStorageUrl(new Business.ResultListener<ArrayList<CloudUrlBean>>(){

            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<CloudUrlBean> bizResult, String apiName) {
                L.e("CameraCloudManager", "getCloudStorageUrl error -" + apiName);
                if (callback != null) {
                    // The fetch failure reaches the caller with code "-1" and the API name in the
                    // message.
                    callback.onError("-1", "getCloudStorageUrl error -" + apiName);
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<CloudUrlBean> bizResult, String apiName) {
                if (bizResult != null) {
                    // Each entry keyed "ipc" opens its own page, so two matching entries start two
                    // activities. A null result or no matching entry does nothing and calls no
                    // callback.
                    for (CloudUrlBean bean : bizResult) {
                        if ("ipc".equals(bean.getKey())) {
                            String baseUrl = "https://" + bean.getAppDomain();
                            // The device is checked only after the fetch and only once an "ipc"
                            // entry is found. A null device reports "-1" and returns, which also
                            // ends the loop.
                            if (deviceBean == null) {
                                L.e("CameraCloudManager", "DeviceBean is null");
                                if (callback != null) {
                                    callback.onError("-1", "DeviceBean is null");
                                }
                                return;
                            }
                            // For a sub-device whose parent id is P, `instanceId` is P's uuid and
                            // `deviceId` is P. A null uuid or `homeId` is written as the text
                            // "null".
                            String param = "?instanceId=" + getUUID(deviceBean) +
                                    "&deviceId=" + getDevIdForCloudUrl(deviceBean) +
                                    "&lang=" + Locale.getDefault().getLanguage()
                                    + "&serveType=cloud_storage"
                                    + "&homeId=" + homeId;
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("Uri", baseUrl + param);
                            context.startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns null when the device plugin or its list manager is unavailable, or when no device
     * has that id.
     */
    private DeviceBean getDeviceBean(String InstanceId) {
        IThingDevicePlugin iThingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (iThingDevicePlugin == null) {
            return null;
        }

        IThingDeviceListManager instance = iThingDevicePlugin.getThingSmartDeviceInstance();
        return instance != null ? instance.getDev(InstanceId) : null;
    }

    private boolean isNvrSubDevice(DeviceBean deviceBean) {
        return CameraConstant.isNvrDVRSubDevice(deviceBean);
    }

    /**
     * A sub-device takes its parent's uuid, or null when the parent cannot be found.
     */
    private String getUUID(DeviceBean deviceBean) {
        if (deviceBean == null) {
            return null;
        }
        if (isNvrSubDevice(deviceBean)) {
            DeviceBean dvrDevice = getDeviceBean(deviceBean.getParentDevId());
            return dvrDevice != null ? dvrDevice.getUuid() : null;
        } else {
            return deviceBean.getUuid();
        }
    }

    /**
     * Sub-devices report `parentDevId` instead of their own id; a null device gives null.
     */
    private String getDevIdForCloudUrl(DeviceBean deviceBean) {
        if (deviceBean != null) {
            String devId = deviceBean.getDevId();
            if (isNvrSubDevice(deviceBean)) {
                devId = deviceBean.getParentDevId();
            }
            return devId;
        }

        return null;
    }

    @Override
    public void destroy() {
        // Lets the business layer release the network object before the reference is dropped.
        if (cameraCloudPurchaseApi != null) {
            cameraCloudPurchaseApi.onDestroy();
        }
        cameraCloudPurchaseApi = null;
    }
}
