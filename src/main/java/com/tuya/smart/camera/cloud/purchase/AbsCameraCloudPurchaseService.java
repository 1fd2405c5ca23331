package com.tuya.smart.camera.cloud.purchase;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * camera cloud purchase public service
 *
 */
public abstract class AbsCameraCloudPurchaseService extends MicroService {

    /**
     * purchase cloud storage service
     * @param context
     * @param deviceBean
     * @param homeId
     * @param callback
     */
    public abstract void buyCloudStorage(Context context, DeviceBean deviceBean,String homeId, AbsCloudCallback callback);

    /**
     * destroy camera cloud purchase
     */
    public abstract void destroy();
}
