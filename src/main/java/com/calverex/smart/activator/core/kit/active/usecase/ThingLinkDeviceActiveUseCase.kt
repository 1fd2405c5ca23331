/*
 * Binds a linked device through a cloud call and then loads its full record. start() rejects the
 * request with INVALID_PARAMETER unless relationId is positive and uuid and groupType are
 * non-empty. Otherwise bindThingLinkDevice is called, its String result is treated as the device
 * id, and that id is looked up with queryDev so the listener receives a DeviceBean. Each failure
 * along the way goes to onActiveError through checkErrorBean in THING_LINK mode.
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

/**
 * 联动设备绑定
 */
internal class ThingLinkDeviceActiveUseCase : BaseActiveUseCase() {

    /**
     * Shared by start() and stop(); stop() calls onDestroy on this same instance.
     */
    private val mBusiness = ThingDeviceActivatorBusiness()

    /**
     * 联动设备绑定
     *
     * @param builder 添加设备参数
     */
    override fun start(builder: ThingDeviceActiveBuilder) {
        // For example relationId 0 fails this check even when uuid and groupType are filled in,
        // and no network call is made.
        if (builder.relationId <= 0 || TextUtils.isEmpty(builder.uuid) ||
            TextUtils.isEmpty(builder.groupType)
        ) {
            builder.listener.onActiveError(
                checkErrorBean(
                    ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    ThingDeviceActiveModeEnum.THING_LINK
                )
            )
            return
        }
        mBusiness.bindThingLinkDevice(
            builder.relationId,
            builder.uuid,
            builder.groupType,
            object : Business.ResultListener<String> {
                override fun onFailure(
                    businessResponse: BusinessResponse?,
                    devId: String?,
                    apiName: String?
                ) {
                    // A null response is passed to checkErrorBean as an empty code and message
                    // rather than being skipped.
                    builder.listener.onActiveError(
                        checkErrorBean(
                            businessResponse?.errorCode ?: "",
                            businessResponse?.errorMsg ?: "",
                            ThingDeviceActiveModeEnum.THING_LINK
                        )
                    )
                }

                override fun onSuccess(
                    businessResponse: BusinessResponse?,
                    devId: String?,
                    apiName: String?
                ) {
                    // The bind call's String result is the device id; a null value is reported as
                    // error "1006" and no lookup follows.
                    if (devId == null) {
                        builder.listener.onActiveError(
                            checkErrorBean(
                                "1006",
                                "data is null",
                                ThingDeviceActiveModeEnum.THING_LINK
                            )
                        )
                        return
                    }
                    // The bind result gives only an id, so the full DeviceBean is fetched before
                    // success is reported; a null bean produces no listener call.
                    ThingActivatorDeviceCoreKit.dataInstance
                        .queryDev(devId, object : IThingDataCallback<DeviceBean?> {
                            override fun onSuccess(deviceBean: DeviceBean?) {
                                deviceBean?.let {
                                    builder.listener.onActiveSuccess(deviceBean)
                                }
                            }

                            override fun onError(errorCode: String?, errorMsg: String?) {
                                builder.listener.onActiveError(
                                    checkErrorBean(
                                        errorCode ?: "",
                                        errorMsg ?: "",
                                        ThingDeviceActiveModeEnum.THING_LINK
                                    )
                                )
                            }

                        })
                }
            }
        )
    }

    override fun stop() {
        // The business helper is destroyed before nextStep() passes the flow on.
        mBusiness.onDestroy()
        nextStep()
    }
}
