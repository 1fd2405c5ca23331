/*
 * Activates one Bluetooth LE device found by a scan, through the core kit's BLE activator. start()
 * validates input, resolves the scan bean's discover data, copies its address, type, product and
 * uuid into a BleActivatorBean, and starts activation. Its listener forwards success, bind limits
 * and errors to builder.listener in SINGLE_BLE mode. The uuid taken from the scan is kept in
 * currentBleUuid, which tags errors and limits, is passed to deviceBeanTransform on success, and
 * is what stop() uses to halt activation before calling nextStep().
 */
package com.calverex.smart.activator.core.kit.active.usecase

import android.text.TextUtils
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.devicecore.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.utils.ScanRealDeviceDataDisposeOperator
import com.calverex.smart.activator.core.kit.utils.deviceBeanTransform
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.core.kit.utils.logw
import com.calverex.smart.android.ble.api.ConfigErrorBean
import com.calverex.smart.sdk.api.IBleActivatorListener
import com.calverex.smart.sdk.bean.BleActivatorBean
import com.calverex.smart.sdk.bean.DeviceBean

class SingleBleDeviceActiveUseCase : BaseActiveUseCase() {

    companion object{
        private val TAG = "SingleBleDeviceActiveUsecase"
    }

    /**
     * Starts as builder.uuid and is replaced by the scanned device's uuid once discover data is
     * found, so stop() and the callbacks use the scanned one.
     */
    internal var currentBleUuid:String?=null

    override fun start(builder: ThingDeviceActiveBuilder) {
        currentBleUuid = builder.uuid
        // Returns here only when both the uuid and the scan bean are missing; a missing scan bean
        // alone is caught just below.
        if (TextUtils.isEmpty(currentBleUuid) && builder.thingActivatorScanDeviceBean == null) {
            builder.listener.onActiveError(
                checkErrorBean(
                    ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    ThingDeviceActiveModeEnum.SINGLE_BLE
                )
            )
            return
        }
        // A null scan bean, or one yielding no discover data, is reported as an invalid parameter
        // even when a uuid was given.
        val discoverDeviceData = ScanRealDeviceDataDisposeOperator.getDiscoverDeviceData(
            builder.thingActivatorScanDeviceBean
        ) ?: run {
            builder.listener.onActiveError(
                checkErrorBean(
                    ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    ThingDeviceActiveModeEnum.SINGLE_BLE,
                    currentBleUuid
                )
            )
            return
        }
        // The builder keeps the resolved scan bean, and the activator bean below reads its fields
        // from it.
        builder.scanDeviceBean = discoverDeviceData.scanDeviceBean
        currentBleUuid = discoverDeviceData.scanDeviceBean?.uuid
        val scanDeviceBean = builder.scanDeviceBean
        ThingActivatorDeviceCoreKit.activator.newBleActivator().startActivator(
            BleActivatorBean(scanDeviceBean).apply {
                homeId = builder.relationId
                address = scanDeviceBean.address
                deviceType = scanDeviceBean.deviceType
                productId = scanDeviceBean.productId
                uuid = scanDeviceBean.uuid
                // Reads bit 2 of flag: flag 5 (binary 101) shifts to 1 and gives true, while flag
                // 3 shifts to 0 and gives false.
                isShare = scanDeviceBean.flag shr 2 and 0x1 == 1
                // builder.timeOut is scaled by 1000, so 120 becomes 120000.
                timeout = (builder.timeOut * 1000L)
            },
            object :IBleActivatorListener{
                override fun onSuccess(deviceBean: DeviceBean?) {
                    // A null device bean is ignored, so no success is reported for it.
                    if (deviceBean == null){
                        return
                    }
                    logi("onSuccess: devciceBean = ${deviceBean.name}", TAG)
                    builder.listener.onActiveSuccess(deviceBeanTransform(deviceBean,currentBleUuid))
                }

                override fun onFailure(code: Int, msg: String?, handle: Any?) {
                    loge("onFailure: code = $code  msg = $msg", TAG)
                    val configErrorInfo = handle as? ConfigErrorBean
                    // These two config error codes become a limit bean built from ConfigErrorBean
                    // and go to onActiveLimited. Any other failure, or a handle that isn't a
                    // ConfigErrorBean, becomes an error bean with the numeric code as a string.
                    if(configErrorInfo != null && (TextUtils.equals(configErrorInfo.errorCode, "DEVICE_ALREADY_BIND")
                                || TextUtils.equals(configErrorInfo.errorCode, "GUEST_NOT_SUPPORT_STRONG_BIND"))){
                        ThingDeviceActiveLimitBean().let { it ->
                            it.errorCode  = configErrorInfo.errorCode
                            it.errorMsg = configErrorInfo.errorMsg
                            it.iconUrl = configErrorInfo.iconUrl
                            it.id = configErrorInfo.devId
                            it.name = configErrorInfo.name
                            it.uuid = currentBleUuid
                            it.mode = ThingDeviceActiveModeEnum.SINGLE_BLE
                            builder.listener.onActiveLimited(it)
                            logw("onActiveLimited: ${configErrorInfo}", TAG)
                        }
                    }
                    else {
                        logw("onActiveError: code = $code  msg = $msg ", TAG)
                        builder.listener.onActiveError(
                            checkErrorBean(
                                code.toString(),
                                msg,
                                ThingDeviceActiveModeEnum.SINGLE_BLE,
                                currentBleUuid
                            )
                        )
                    }

                }
            }
        )
    }

    override fun stop() {
        logi("stop: ",TAG)
        // A fresh activator from the core kit is asked to stop by uuid. With a null or empty uuid
        // nothing is stopped, but nextStep() still runs.
        currentBleUuid?.takeIf {
            !TextUtils.isEmpty(it)
        }?.let {
            ThingActivatorDeviceCoreKit.activator.newBleActivator().stopActivator(it)
        }
        nextStep()
    }
}
