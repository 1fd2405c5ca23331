/*
 * Listener for the cloud storage URL request. A failure is logged with its message. A success
 * scans the returned CloudUrlBean list for entries whose key is "ipc" and reads that entry's
 * domain plus the device's uuid, id and the default locale language.
 */
package com.calverex.smart.camera.middleware;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.middleware.cloud.bean.CloudUrlBean;
import com.calverex.smart.camera.utils.chaos.L;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Locale;

public final class CloudStorageUrlCallback implements Business.ResultListener {
    public final DeviceBean device;

    /**
     * Only the device is kept by this constructor.
     */
    public CloudStorageUrlCallback(DeviceBean deviceBean, final String originalCountryCode) {
        this.device = deviceBean;
    }

    @Override
    public final void onFailure(BusinessResponse businessResponse, Object objMap, String errorMsg) {
        final ArrayList<CloudUrlBean> list = (ArrayList<CloudUrlBean>) objMap;
        L.e("CameraCloudManager", "getCloudStorageUrl error -" + errorMsg);
    }

    @Override
    public final void onSuccess(BusinessResponse businessResponse, Object result, String errorMsg) {
        final ArrayList<CloudUrlBean> list = (ArrayList<CloudUrlBean>) result;
        // A null list ends the callback without logging.
        if (null != list) {
            for (CloudUrlBean item : list) {
                // Calling equals on the literal avoids a NullPointerException when an entry's key
                // is null.
                if ("ipc".equals(item.getKey())) {
                    item.getAppDomain();
                    if (null == device) {
                        L.e("CameraCloudManager", "DeviceBean is null");
                        // With no device, scanning stops at the first "ipc" entry, so the error is
                        // logged once.
                        break;
                    }
                    device.getUuid();
                    device.getDevId();
                    Locale.getDefault().getLanguage();
                }
            }
        }
    }
}
