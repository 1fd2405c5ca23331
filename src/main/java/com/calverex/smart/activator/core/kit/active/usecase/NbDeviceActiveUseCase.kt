/*
 * Binds an NB device to a relation by uuid through ThingDeviceActivatorBusiness, then loads the
 * full device record through the core kit's data instance before reporting success. Control runs
 * from start to bindNbDevice to queryDev, and each step that fails reports its own error to
 * builder.listener in NB mode. stop releases the business object and moves on to the next step.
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
 * NB 设备激活
 */
class NbDeviceActiveUseCase : BaseActiveUseCase() {

    /**
     * Created together with the use case and released in stop.
     */
    private val mBusiness = ThingDeviceActivatorBusiness()

    override fun start(builder: ThingDeviceActiveBuilder) {
        // A blank uuid or a relationId of zero or less gives INVALID_PARAMETER before any request
        // is sent.
        if (TextUtils.isEmpty(builder.uuid) || builder.relationId <= 0) {
            builder.listener.onActiveError(
                checkErrorBean(
                    ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    ThingDeviceActiveModeEnum.NB
                )
            )
            return
        }
        mBusiness.bindNbDevice(
            builder.uuid, builder.relationId,
            object : Business.ResultListener<DeviceBean> {
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    deviceBean: DeviceBean?,
                    apiName: String?,
                ) {
                    // Missing response fields become empty strings, so checkErrorBean always
                    // receives a non-null code and message.
                    builder.listener.onActiveError(
                        checkErrorBean(
                            bizResponse?.errorCode ?: "",
                            bizResponse?.errorMsg ?: "",
                            ThingDeviceActiveModeEnum.NB
                        )
                    )
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizData: DeviceBean?,
                    apiName: String?,
                ) {
                    // A successful bind that returns no data is reported as error "1006" with the
                    // message "data is null".
                    if (bizData == null) {
                        builder.listener.onActiveError(
                            checkErrorBean(
                                "1006",
                                "data is null",
                                ThingDeviceActiveModeEnum.NB
                            )
                        )

                    } else {
                        // Only devId is taken from the bind result; the device bean passed to
                        // onActiveSuccess is the one that queryDev returns.
                        ThingActivatorDeviceCoreKit.dataInstance.queryDev(
                            bizData.devId,
                            object : IThingDataCallback<DeviceBean> {
                                override fun onSuccess(result: DeviceBean) {
                                    builder.listener.onActiveSuccess(result)
                                }

                                // A null code or message from the query is replaced by an empty
                                // string, as in the bind failure path.
                                override fun onError(code: String?, error: String?) {
                                    builder.listener.onActiveError(
                                        checkErrorBean(
                                            code ?: "",
                                            error ?: "",
                                            ThingDeviceActiveModeEnum.NB
                                        )
                                    )
                                }

                            })
                    }

                }

            })
    }

    override fun stop() {
        // The business object is released before nextStep is called.
        mBusiness.onDestroy()
        nextStep()
    }
}
