/*
 * Activates a directly connected device through a single cloud call. start checks the uuid and
 * relation id, then calls deviceCloudActivate with the uuid, the relation id and the time zone
 * from TimeZoneUtil. The result callback forwards either the DeviceBean or an error tagged
 * DIRECT_CONNECTION to builder.listener. No activator object is kept, so stop only calls nextStep.
 */
package com.calverex.smart.activator.core.kit.active.usecase

import android.text.TextUtils
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.devicecore.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.utils.TimeZoneUtil
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.sdk.bean.DeviceBean

internal class DirectConnectionDeviceActiveUseCase : BaseActiveUseCase() {

    override fun start(builder: ThingDeviceActiveBuilder) {
        // An empty uuid, or a relationId of zero or less such as 0, is rejected before any network
        // call.
        if (TextUtils.isEmpty(builder.uuid) || builder.relationId <=0){
            // When the uuid or relation id is invalid, invalid parameter is reported
            builder.listener.onActiveError(checkErrorBean(ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode, "", ThingDeviceActiveModeEnum.DIRECT_CONNECTION))
            return
        }
        // "homeGroup" is passed as a fixed string next to relationId.
        ThingActivatorDeviceCoreKit.activatorInstance.deviceCloudActivate(
            builder.uuid,
            "homeGroup",
            builder.relationId,
            TimeZoneUtil.getTimeZone(),
            object :IThingResultCallback<DeviceBean>{
                override fun onSuccess(result: DeviceBean) {
                    // Success is forwarded without checkSuccessBean, unlike the broadband and EZ
                    // use cases.
                    builder.listener?.onActiveSuccess(result)
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    // A null code or message becomes an empty string before the error bean is
                    // built.
                    builder.listener?.onActiveError(
                        this@DirectConnectionDeviceActiveUseCase.checkErrorBean(
                            errorCode ?: "",
                            errorMessage ?: "",
                            ThingDeviceActiveModeEnum.DIRECT_CONNECTION
                        )
                    )
                }
            }
        )
    }

    override fun stop() {
        nextStep()
    }
}
