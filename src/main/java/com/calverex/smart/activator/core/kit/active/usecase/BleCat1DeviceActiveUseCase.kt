/*
 * Activates a BLE_CAT1-mode device through the multi-mode activator. start validates the builder
 * and resolves the scanned data into a scan bean and uuid. active then packs those fields, with
 * the token and relation id, into a MultiModeActivatorBean and starts activation. The activator's
 * listener forwards each outcome to builder.listener as a success, a limit or an error. The uuid
 * from the last start is held in currentBleUuid, which both the failure path and stop read, so
 * stop only cancels BLE config once start has set it.
 */
package com.calverex.smart.activator.core.kit.active.usecase

import android.text.TextUtils
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.devicecore.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.utils.ScanRealDeviceDataDisposeOperator
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.android.ble.api.ConfigErrorBean
import com.calverex.smart.sdk.api.IMultiModeActivatorListener
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.MultiModeActivatorBean

internal class BleCat1DeviceActiveUseCase : BaseActiveUseCase() {

    /**
     * Set first from builder.uuid and then replaced by the discovered scan bean's uuid, so later
     * callbacks and stop use the discovered value, which can be null.
     */
    private var currentBleUuid: String? = null

    override fun start(builder: ThingDeviceActiveBuilder) {
        currentBleUuid = builder.uuid
        // Because && binds tighter than ||, the check fails when uuid and scan data are both
        // missing, or when relationId is zero or less whatever else is given; e.g. uuid "abc" with
        // relationId 0 is rejected.
        if (TextUtils.isEmpty(currentBleUuid) && builder.thingActivatorScanDeviceBean == null
            || builder.relationId <= 0) {
            // Without device data or a valid relation id, invalid parameter is reported
            builder.listener.onActiveError(checkErrorBean(ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode, "", ThingDeviceActiveModeEnum.BLE_CAT1))
            return
        }
        // If no discover data can be derived, the listener gets INVALID_PARAMETER.
        val discoverDeviceData = ScanRealDeviceDataDisposeOperator.getDiscoverDeviceData(builder.thingActivatorScanDeviceBean)
            ?: run {
                builder.listener.onActiveError(checkErrorBean(ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode, "", ThingDeviceActiveModeEnum.BLE_CAT1))
                return
            }

        // The discovered scan bean overwrites builder.scanDeviceBean, which active then reads for
        // type, address, mac, product id and flag.
        builder.scanDeviceBean = discoverDeviceData.scanDeviceBean
        // If the discovered data has no scan bean this becomes null, and stop then skips
        // stopBleConfig.
        currentBleUuid = discoverDeviceData.scanDeviceBean?.uuid
        active(builder)
    }

    /**
     * Maps builder and scan fields onto the activator request, with relationId used as the homeId.
     */
    private fun active(builder: ThingDeviceActiveBuilder) {
        val multiModeActivatorBean = MultiModeActivatorBean()
        multiModeActivatorBean.deviceType = builder.scanDeviceBean.deviceType
        multiModeActivatorBean.uuid = currentBleUuid
        multiModeActivatorBean.address = builder.scanDeviceBean.address
        multiModeActivatorBean.mac = builder.scanDeviceBean.mac
        multiModeActivatorBean.token = builder.token
        multiModeActivatorBean.productId = builder.scanDeviceBean.productId
        multiModeActivatorBean.flag = builder.scanDeviceBean.flag
        multiModeActivatorBean.homeId = builder.relationId
        // Both the first phase and the whole activation are limited to 120000 ms, which is two
        // minutes.
        multiModeActivatorBean.phase1Timeout = 120000L
        multiModeActivatorBean.timeout = 120000L
        // Call startActivator to interact with the device
        ThingActivatorDeviceCoreKit.activator
            .newMultiModeActivator()
            .startActivator(multiModeActivatorBean, object :
                IMultiModeActivatorListener {
                override fun onSuccess(deviceBean: DeviceBean?) {
                    // A null device bean only produces a log line, so the listener gets neither a
                    // success nor an error in that case.
                    if (deviceBean == null) {
                        loge("deviceBean is null !!!")
                        return
                    }
                    builder.listener.onActiveSuccess(deviceBean)
                }

                override fun onFailure(code: Int, msg: String?, handle: Any?) {
                    // A null handle, or one of another type, yields null here and falls through to
                    // the generic error branch.
                    val configErrorBean = handle as? ConfigErrorBean
                    // Device already bound, or a guest cannot strong-bind: report it as a limit
                    if (configErrorBean != null && (TextUtils.equals(configErrorBean.errorCode, "DEVICE_ALREADY_BIND") || TextUtils.equals(configErrorBean.errorCode, "GUEST_NOT_SUPPORT_STRONG_BIND"))) {
                        // The limit bean takes code, message, icon, device id and name from the
                        // error bean. Any other failure, including other codes in a
                        // ConfigErrorBean, goes to onActiveError with the numeric code turned into
                        // a string, plus a flag that is set when it matches WIFI_PASSWORD_ERROR.
                        val thingDeviceActiveLimitBean = ThingDeviceActiveLimitBean()
                        thingDeviceActiveLimitBean.errorCode = configErrorBean.errorCode
                        thingDeviceActiveLimitBean.errorMsg = configErrorBean.errorMsg
                        thingDeviceActiveLimitBean.iconUrl = configErrorBean.iconUrl
                        thingDeviceActiveLimitBean.id = configErrorBean.devId
                        thingDeviceActiveLimitBean.name = configErrorBean.name
                        // The limit carries this use case's uuid rather than a value from the
                        // error bean.
                        thingDeviceActiveLimitBean.uuid = currentBleUuid
                        thingDeviceActiveLimitBean.mode = ThingDeviceActiveModeEnum.BLE_CAT1

                        // Callback about the restriction
                        builder.listener.onActiveLimited(thingDeviceActiveLimitBean)
                    } else {
                        // Whether the failure is a Wi-Fi password error
                        val errorCodeEquals = TextUtils.equals(code.toString(), ThingDeviceActiveErrorCode.WIFI_PASSWORD_ERROR.errorCode)
                        // Configure error callback
                        builder.listener.onActiveError(checkErrorBean(code.toString(), msg, ThingDeviceActiveModeEnum.BLE_CAT1, currentBleUuid, errorCodeEquals))
                    }
                }
            })
    }

    /**
     * Cancels BLE configuration only when a uuid is set, then calls nextStep in every case.
     */
    override fun stop() {
        if (!TextUtils.isEmpty(currentBleUuid)) {
            ThingActivatorDeviceCoreKit.bleManager.stopBleConfig(currentBleUuid)
        }
        nextStep()
    }

    companion object {
        private const val TOKEN = "token"
    }
}
