/*
 * Activates one scanned multi-mode device over Bluetooth. start validates the scan bean, its
 * resolved discovery data and a positive relation ID. It then records the scan bean's uniqueId in
 * uuid and writes the resolved scan data back into the builder. realActivate copies that data, the
 * token, the relation ID and the timeout into a MultiModeActivatorBean. Already-bound or guest
 * strong-bind refusals go to onActiveLimited and every other failure to onActiveError. No
 * activator instance is kept, so stop reaches the run only through uuid.
 */
package com.calverex.smart.activator.core.kit.active.usecase

import android.text.TextUtils
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.devicecore.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.utils.ScanRealDeviceDataDisposeOperator
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.android.ble.api.ConfigErrorBean
import com.calverex.smart.sdk.api.IMultiModeActivatorListener
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.MultiModeActivatorBean

class MultBleModeActivateUseCase : BaseActiveUseCase() {

    /**
     * Set only in start after validation and read by the error paths and by stop, so a stop before
     * a valid start passes null.
     */
    var uuid: String? = null

    override fun start(builder: ThingDeviceActiveBuilder) {
        logd("start: $builder", TAG)
        if (builder.thingActivatorScanDeviceBean == null) {
            builder.listener.onActiveError(
                checkErrorBean(
                    ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    ThingDeviceActiveModeEnum.MULT_BLE
                )
            )
            return
        }
        val discoverDeviceData = ScanRealDeviceDataDisposeOperator.getDiscoverDeviceData(
            builder.thingActivatorScanDeviceBean
        )

        // relationId becomes the request's homeId, so zero or a negative value is rejected here.
        if (discoverDeviceData == null || builder.relationId <= 0) {
            builder.listener.onActiveError(
                checkErrorBean(
                    ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    ThingDeviceActiveModeEnum.MULT_BLE
                )
            )
            return
        }
        uuid = builder.thingActivatorScanDeviceBean.uniqueId
        // realActivate reads every device field from builder.scanDeviceBean, so this assignment
        // must come first.
        builder.scanDeviceBean = discoverDeviceData.scanDeviceBean
        realActivate(builder)
    }

    private fun realActivate(builder: ThingDeviceActiveBuilder) {
        val multiModeActivatorBean = MultiModeActivatorBean()
        multiModeActivatorBean.deviceType = builder.scanDeviceBean.deviceType
        multiModeActivatorBean.uuid = builder.scanDeviceBean.uuid
        multiModeActivatorBean.address = builder.scanDeviceBean.address
        multiModeActivatorBean.token = builder.token
        multiModeActivatorBean.productId = builder.scanDeviceBean.productId
        multiModeActivatorBean.flag = builder.scanDeviceBean.flag
        multiModeActivatorBean.homeId = builder.relationId
        // The builder's timeout is multiplied by 1000, so 60 becomes 60000L.
        multiModeActivatorBean.timeout = builder.timeOut * 1000L

        ThingActivatorDeviceCoreKit.activator.newMultiModeActivator()
            .startBleActivator(multiModeActivatorBean, object : IMultiModeActivatorListener {
                override fun onSuccess(deviceBean: DeviceBean?) {
                    logi("onSuccess: ${deviceBean?.name}", TAG)
                    builder.listener.onActiveSuccess(deviceBean!!)
                }

                override fun onFailure(code: Int, msg: String?, handle: Any?) {
                    loge("onFailure: code = $code  msg = $msg", TAG)
                    // Only a ConfigErrorBean handle with one of these two error codes counts as a
                    // limit; any other handle, or none, is treated as an ordinary error.
                    if (handle is ConfigErrorBean) {
                        if (TextUtils.equals(handle.errorCode, "DEVICE_ALREADY_BIND")
                            || TextUtils.equals(handle.errorCode, "GUEST_NOT_SUPPORT_STRONG_BIND")
                        ) {
                            val bean = ThingDeviceActiveLimitBean()
                            bean.errorCode = handle.errorCode
                            bean.errorMsg = handle.errorMsg
                            bean.iconUrl = handle.iconUrl
                            bean.id = handle.devId
                            bean.name = handle.name
                            // The limit bean takes its uuid from the builder, while the error
                            // paths below use this class's uuid field.
                            bean.uuid = builder.uuid
                            bean.mode = ThingDeviceActiveModeEnum.MULT_BLE
                            builder.listener.onActiveLimited(bean)
                        } else {
                            // True only when the numeric code, as a string, equals
                            // WIFI_PASSWORD_ERROR's errorCode; it is passed with uuid to
                            // checkErrorBean.
                            val isPasswordWrongPossible = TextUtils.equals(
                                code.toString(),
                                ThingDeviceActiveErrorCode.WIFI_PASSWORD_ERROR.errorCode
                            )
                            builder.listener.onActiveError(
                                checkErrorBean(
                                    code.toString(), msg, ThingDeviceActiveModeEnum.MULT_BLE,
                                    uuid, isPasswordWrongPossible
                                )
                            )
                        }

                    } else {
                        // Same translation as the branch above, for failures that carry no
                        // ConfigErrorBean handle.
                        val isPasswordWrongPossible = TextUtils.equals(
                            code.toString(),
                            ThingDeviceActiveErrorCode.WIFI_PASSWORD_ERROR.errorCode
                        )
                        builder.listener.onActiveError(
                            checkErrorBean(
                                code.toString(), msg, ThingDeviceActiveModeEnum.MULT_BLE,
                                uuid, isPasswordWrongPossible
                            )
                        )
                    }
                }
            })
    }


    override fun stop() {
        logi("stopMultModeActivator", TAG)
        // Stopping goes through a newly created activator keyed by uuid, because start keeps no
        // reference to the one it started.
        ThingActivatorDeviceCoreKit.activator.newMultiModeActivator().stopActivator(uuid)
        nextStep()
    }

    companion object {
        private const val TAG = "MultBleModeActivateUseCase"
    }

}
