/*
 * Service contract for starting a cloud-storage purchase for a device in a home, with an explicit
 * teardown method.
 */
package com.calverex.smart.camera.cloud.purchase;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.sdk.bean.DeviceBean;

public abstract class AbsCameraCloudPurchaseService extends MicroService {
    public abstract void buyCloudStorage(Context context, DeviceBean deviceBean, String homeId, AbsCloudCallback callback);

    public abstract void destroy();
}
