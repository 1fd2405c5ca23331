/*
 * Binds a virtual device by product id and token, then resolves the returned id to a DeviceBean.
 * start() requires relationId to be positive and token and pid to be non-empty, and reports
 * INVALID_PARAMETER in VIRTUAL mode otherwise. A valid request goes to bindVirtualDevice; its
 * success value is the new device id, which queryDev turns into the bean handed to the listener.
 * Bind failures, a null id and lookup errors all reach onActiveError via checkErrorBean.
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
 * 虚拟设备绑定用例
 */
internal class VirtualDeviceActiveUseCase : BaseActiveUseCase() {
    /**
     * Kept in a field so stop() can call onDestroy on the same instance that served the bind
     * request.
     */
    private val mBusiness = ThingDeviceActivatorBusiness()

    /**
     * 虚拟设备绑定
     *
     * @param builder 添加设备参数
     */
    override fun start(builder: ThingDeviceActiveBuilder) {
        // All three conditions must hold: for example relationId 5 with an empty token is still
        // rejected before any request is sent.
        if (builder.relationId <= 0 || TextUtils.isEmpty(builder.token) || TextUtils.isEmpty(builder.pid)) {
            builder.listener.onActiveError(
                checkErrorBean(
                    ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    ThingDeviceActiveModeEnum.VIRTUAL
                )
            )
            return
        }
        mBusiness.bindVirtualDevice(
            builder.relationId,
            builder.pid,
            builder.token,
            object : Business.ResultListener<String> {
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: String?,
                    apiName: String?
                ) {
                    // Null response fields are passed to checkErrorBean as empty strings.
                    builder.listener.onActiveError(
                        checkErrorBean(
                            bizResponse?.errorCode ?: "",
                            bizResponse?.errorMsg ?: "",
                            ThingDeviceActiveModeEnum.VIRTUAL
                        )
                    )
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    devId: String?,
                    apiName: String?
                ) {
                    // A successful call without an id becomes error "1006" with message "devId is
                    // null".
                    if (devId == null) {
                        builder.listener.onActiveError(
                            checkErrorBean(
                                "1006",
                                "devId is null",
                                ThingDeviceActiveModeEnum.VIRTUAL
                            )
                        )
                        return
                    }
                    ThingActivatorDeviceCoreKit.dataInstance.queryDev(
                        devId, object : IThingDataCallback<DeviceBean?> {
                            override fun onSuccess(deviceBean: DeviceBean?) {
                                // A null DeviceBean from the lookup is dropped without any
                                // listener call.
                                deviceBean?.let {
                                    builder.listener.onActiveSuccess(deviceBean)
                                }
                            }

                            override fun onError(errorCode: String?, errorMsg: String?) {
                                builder.listener.onActiveError(
                                    checkErrorBean(
                                        errorCode ?: "",
                                        errorMsg ?: "",
                                        ThingDeviceActiveModeEnum.VIRTUAL
                                    )
                                )
                            }

                        }
                    )
                }
            }
        )
    }

    override fun stop() {
        // Releases the business helper, then nextStep() moves the flow on.
        mBusiness.onDestroy()
        nextStep()
    }
}
