/*
 * Builds the cloud storage page address for one device from the domain list returned by the server
 * and passes it to the callback as a string. Only entries whose key is "ipc" are used. The
 * device's uuid and id come from the home data cache, and the language comes from the default
 * locale.
 */
package com.calverex.smart.camera.ipccamerasdk.cloud;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.middleware.cloud.bean.CloudUrlBean;
import com.calverex.smart.camera.utils.chaos.L;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Locale;

public final class CloudStorageUrlListener implements Business.ResultListener<ArrayList> {
    public final IThingResultCallback callback;
    public final String devId;
    public final long homeId;

    public CloudStorageUrlListener(IThingResultCallback callback, String devId, long homeId) {
        this.callback = callback;
        this.devId = devId;
        this.homeId = homeId;
    }

    @Override
    public void onSuccess(BusinessResponse businessResponse, ArrayList cloudUrlList, String errorCode) {
        // A null list ends the call with no callback at all, as does a list with no "ipc" entry.
        if (null != cloudUrlList) {
            for (Object object : cloudUrlList) {
                CloudUrlBean cloudUrlBean = (CloudUrlBean) object;
                // Each entry keyed "ipc" produces its own onSuccess call, so two such entries
                // report two addresses.
                if ("ipc".equals(cloudUrlBean.getKey())) {
                    String domainUrl = "https://" + cloudUrlBean.getAppDomain();
                    // The lookup depends only on devId, so when it returns null the method stops
                    // at the first "ipc" entry.
                    DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
                    if (deviceBean == null) {
                        L.e("CameraCloudManager", "DeviceBean is null");
                        // An unknown devId is reported to the callback as an error.
                        if (callback != null) {
                            callback.onError("-1310", "DeviceBean is null");
                        }
                        return;
                    }
                    StringBuilder paramStr = new StringBuilder();
                    paramStr.append("?instanceId=").append(deviceBean.getUuid())
                        .append("&deviceId=").append(deviceBean.getDevId())
                        .append("&lang=").append(Locale.getDefault().getLanguage())
                        .append("&serveType=cloud_storage")
                        .append("&homeId=").append(homeId);
                    if (callback != null) {
                        paramStr.insert(0, domainUrl);
                        callback.onSuccess(paramStr.toString());
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(BusinessResponse businessResponse, ArrayList o, String errorCode) {
        L.e("CameraCloudManager",
            "getCloudStorageUrl error -" + errorCode);
        // The response and errorCode are only logged; the caller always receives -1301 with an
        // empty message.
        if (callback != null) {
            callback.onError("-1301", "");
        }
    }
}
