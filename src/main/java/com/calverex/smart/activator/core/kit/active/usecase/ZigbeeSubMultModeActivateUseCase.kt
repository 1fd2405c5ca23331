/*
 * Activates a Zigbee sub-device through a multi-mode activator. start checks the input and records
 * uuid, then realActivate fills a MultiModeActivatorBean from the builder and starts activation
 * with a listener that reports to builder.listener. Binding failures named in the error bean
 * become limit reports, and all other failures become errors. The uuid field links start, the
 * failure reports and stop, which uses it to stop activation.
 */
package com.calverex.smart.activator.core.kit.active.usecase

import android.text.TextUtils
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.devicecore.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.utils.ScanRealDeviceDataDisposeOperator
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.android.ble.api.ConfigErrorBean
import com.calverex.smart.sdk.api.IMultiModeActivatorListener
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.MultiModeActivatorBean

internal class ZigbeeSubMultModeActivateUseCase : BaseActiveUseCase() {
    companion object {
        private const val TAG = "MultModeActivateUseCase"
    }

    /**
     * Set from the scan bean's uniqueId in start. It is used as the id in error beans and as the
     * key passed to stopActivator, and it stays null if start rejected its input.
     */
    var uuid: String? = null

    override fun start(builder: ThingDeviceActiveBuilder) {
        logi("start: $builder", TAG)
        val scanDeviceBean = builder.thingActivatorScanDeviceBean
        // relationId becomes homeId, so it must be positive. A relationId of 0, like a missing
        // scan bean, ends the flow with an INVALID_PARAMETER error.
        if (null == scanDeviceBean || builder.relationId <= 0) {
            builder.listener.onActiveError(
                checkErrorBean(
                    ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    ThingDeviceActiveModeEnum.ZIGBEE_SUB
                )
            )
            return
        }
        uuid = scanDeviceBean.uniqueId
        realActivate(builder)
    }

    private fun realActivate(builder: ThingDeviceActiveBuilder) {
        val discoverDeviceData =
            ScanRealDeviceDataDisposeOperator.getDiscoverDeviceData(builder.thingActivatorScanDeviceBean)
        // If no discover data is found, builder.scanDeviceBean keeps whatever it held before, and
        // the fields below are copied from that value.
        if (null != discoverDeviceData) {
            builder.scanDeviceBean = discoverDeviceData.scanDeviceBean
        }

        val multiModeActivatorBean = MultiModeActivatorBean()
        multiModeActivatorBean.deviceType = builder.scanDeviceBean.deviceType
        multiModeActivatorBean.uuid = builder.scanDeviceBean.uuid
        multiModeActivatorBean.address = builder.scanDeviceBean.address
        multiModeActivatorBean.mac = builder.scanDeviceBean.mac
        multiModeActivatorBean.homeId = builder.relationId
        multiModeActivatorBean.devId = builder.gwId
        // Phase one always gets 60000, while the overall timeout is builder.timeOut multiplied by
        // 1000. For example, 120 becomes 120000.
        multiModeActivatorBean.phase1Timeout = 60000
        multiModeActivatorBean.timeout = builder.timeOut * 1000L

        val multiModeActivator =
            ThingActivatorDeviceCoreKit.activator.newMultiModeActivator()
        multiModeActivator.startActivator(
            multiModeActivatorBean,
            object : IMultiModeActivatorListener {
                override fun onSuccess(deviceBean: DeviceBean?) {
                    logi("onSuccess: deviceBean : ${deviceBean?.name}", TAG)
                    // The device bean is forwarded unchanged, and the non-null assertion requires
                    // the activator to supply it.
                    builder.listener.onActiveSuccess(deviceBean!!)
                }

                override fun onFailure(code: Int, msg: String?, handle: Any?) {
                    loge("onFailure: code = $code  msg = $msg", TAG)
                    // A handle that is not a ConfigErrorBean becomes null, which sends the failure
                    // down the plain error branch.
                    val configErrorBean = handle as? ConfigErrorBean
                    if (null != configErrorBean && (TextUtils.equals(
                            "DEVICE_ALREADY_BIND",
                            configErrorBean.errorCode
                        ) || TextUtils.equals(
                            "GUEST_NOT_SUPPORT_STRONG_BIND",
                            configErrorBean.errorCode
                        ))
                    ) {
                        val thingDeviceActiveLimitBean = ThingDeviceActiveLimitBean().apply {
                            errorCode = configErrorBean.errorCode
                            errorMsg = configErrorBean.errorMsg
                            iconUrl = configErrorBean.iconUrl
                            id = configErrorBean.devId
                            name = configErrorBean.name
                            // Inside apply, uuid names the limit bean's own field, filled from
                            // builder.uuid rather than from this class's uuid.
                            uuid = builder.uuid
                            mode = ThingDeviceActiveModeEnum.ZIGBEE_SUB
                        }
                        builder.listener.onActiveLimited(thingDeviceActiveLimitBean)
                    } else {
                        // canRetry is true only when the numeric code, compared as a string,
                        // equals the WIFI_PASSWORD_ERROR code.
                        val isWifiError = TextUtils.equals(
                            code.toString(),
                            ThingDeviceActiveErrorCode.WIFI_PASSWORD_ERROR.errorCode
                        )
                        builder.listener.onActiveError(
                            checkErrorBean(
                                code.toString(),
                                msg,
                                ThingDeviceActiveModeEnum.ZIGBEE_SUB,
                                id = uuid,
                                canRetry = isWifiError
                            )
                        )
                    }
                }
            }
        )
    }

    override fun stop() {
        logi("stopMultModeActivator", TAG)
        // Stopping goes through the object returned by newMultiModeActivator and is addressed by
        // uuid. That uuid is the only link to the activation started in realActivate, and it is
        // null if start failed its checks.
        ThingActivatorDeviceCoreKit.activator.newMultiModeActivator().stopActivator(uuid)
        nextStep()
    }
}
