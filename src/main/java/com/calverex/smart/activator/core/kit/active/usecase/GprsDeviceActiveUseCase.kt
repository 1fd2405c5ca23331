/*
 * Binds a GPRS device through the network business layer and then loads its full DeviceBean. start
 * checks relationId and uuid, calls bindGprsDevice, and on success uses the returned device id to
 * query the device through the data instance. Each failure along this chain reaches
 * builder.listener as a GPRS error built by checkErrorBean. stop destroys the business object and
 * then calls nextStep.
 */
package com.calverex.smart.activator.core.kit.active.usecase

import android.text.TextUtils
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.devicecore.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.network.ThingDeviceActivatorBusiness
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.DeviceBean

class GprsDeviceActiveUseCase : BaseActiveUseCase() {
    private val mBusiness: ThingDeviceActivatorBusiness = ThingDeviceActivatorBusiness()

    override fun start(builder: ThingDeviceActiveBuilder) {
        // relationId must be positive, so 0 or -1 fails here, and uuid must be non-empty; either
        // fault reports INVALID_PARAMETER with an empty message before any network call.
        if (builder.relationId <= 0 || TextUtils.isEmpty(builder.uuid)) {
            builder.listener.onActiveError(checkErrorBean(ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,"",ThingDeviceActiveModeEnum.GPRS))
            return
        }
        mBusiness.bindGprsDevice(builder.relationId, builder.uuid, builder.uuid,
            object : Business.ResultListener<String> {
                override fun onFailure(
                    bizResponse: BusinessResponse?, devId: String?, method: String?,
                ) {
                    // A null response still yields an error callback, with empty strings for both
                    // code and message.
                    builder.listener.onActiveError(checkErrorBean(bizResponse?.errorCode ?: "", bizResponse?.errorMsg ?: "",ThingDeviceActiveModeEnum.GPRS))
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?, devId: String?, method: String?,
                ) {
                    // A bind that succeeds without a device id is turned into an error with code
                    // "1006", because there is nothing to query.
                    if (devId == null) {
                        builder.listener.onActiveError(checkErrorBean("1006","data is null",ThingDeviceActiveModeEnum.GPRS))
                        return
                    }
                    ThingActivatorDeviceCoreKit.dataInstance.queryDev(devId,
                        object : IThingDataCallback<DeviceBean> {
                            override fun onSuccess(result: DeviceBean?) {
                                // A null DeviceBean from queryDev produces neither success nor
                                // error, so the caller gets no callback in that case.
                                if (result != null) {
                                    builder.listener.onActiveSuccess(result)
                                }
                            }

                            override fun onError(errorCode: String?, errorMessage: String?) {
                                builder.listener.onActiveError(checkErrorBean(errorCode ?: "", errorMessage ?: "",ThingDeviceActiveModeEnum.GPRS))
                            }
                        })
                }
            })
    }

    override fun stop() {
        // Only mBusiness is released here; no clearCache call is made before nextStep.
        mBusiness.onDestroy()
        nextStep()
    }
}
