/*
 * Binds one Bluetooth LE device found from a QR code. start checks the uuid and relation id, then
 * runs a BLE scan and a one-second countdown side by side. Each scan result whose uuid or MAC
 * matches is reported through onFind and handed to the BLE activator, whose success, limit and
 * error callbacks are mapped onto the caller's listener. The countdown reports a timeout error on
 * the main thread once timeoutSeconds runs out. stop halts the scan, the activator for
 * currentBleUuid and the timer, then calls nextStep.
 */
package com.calverex.smart.activator.core.kit.active.usecase

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.devicecore.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.listener.IThingDeviceActiveListener
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.core.kit.utils.logw
import com.calverex.smart.android.ble.api.ConfigErrorBean
import com.calverex.smart.android.ble.api.LeScanSetting
import com.calverex.smart.android.ble.api.ScanDeviceBean
import com.calverex.smart.android.ble.api.ScanType
import com.calverex.smart.sdk.api.IBleActivatorListener
import com.calverex.smart.sdk.bean.BleActivatorBean
import com.calverex.smart.sdk.bean.DeviceBean
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * 扫码绑定--二维码添加设备UseCase
 */
internal class QRCodeSingleBleDeviceActiveUseCase : BaseActiveUseCase() {
    private val TAG = "QRCodeSingleBleDeviceActiveUseCase"

    /**
     * Read by stop, which only cancels the scan and activator when it is non-empty, and passed
     * into error beans.
     */
    var currentBleUuid: String? = null

    /**
     * Copied into the activator bean's homeId; start rejects zero or negative values before
     * storing it.
     */
    private var relationId: Long = 0

    /**
     * Both timeout fields are overwritten from builder.timeOut in start: the milliseconds bound
     * the scan, and the seconds are counted down once per tick by the monitor.
     */
    private var timeoutMills: Long = 120 * 1000
    private var timeoutSeconds: Long = 120
    // 单线程定时器，用于超时倒计时
    private val mExecutor = Executors.newScheduledThreadPool(1)

    override fun start(builder: ThingDeviceActiveBuilder) {
        currentBleUuid = builder.uuid
        timeoutMills = builder.timeOut * 1000L
        timeoutSeconds = builder.timeOut.toLong()
        // The timeout fields are already set before this check; on invalid input the error is
        // reported and neither the scan nor the countdown starts.
        if (TextUtils.isEmpty(currentBleUuid) || builder.relationId <= 0) {
            builder.listener.onActiveError(checkErrorBean(ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                "", ThingDeviceActiveModeEnum.SINGLE_BLE))
            return
        }
        relationId = builder.relationId
        bindBTDevice(builder.uuid, builder.mac, builder.listener, timeoutMills)
        startProgressMonitor(builder.listener)
    }

    private fun bindBTDevice(uuid: String, mac: String?, listener: IThingDeviceActiveListener, timeout: Long) {
        val scanSettingBuilder = LeScanSetting.Builder()
        // Takes milliseconds, so timeOut 120 becomes 120000.
        scanSettingBuilder.setTimeout(timeout)
        scanSettingBuilder.addScanType(ScanType.SINGLE_QR)
        // Both SINGLE_QR and SINGLE scan types are requested, and the lambda runs once per scan
        // result, so every matching result starts its own activation.
        ThingActivatorDeviceCoreKit.bleOperator.startLeScan(scanSettingBuilder.addScanType(ScanType.SINGLE).build()) {
            logd("SingleBleDeviceActiveUsecase startLeScan onResult:${it.name}", TAG)
            // The scanned MAC is upper-cased before comparing, so the mac argument only matches
            // when it is also upper case.
            if (it != null && (TextUtils.equals(it.uuid, uuid) || TextUtils.equals(it.mac.uppercase(Locale.ROOT), mac))) {
                listener.onFind(it.id)
                startBTActivator(it, listener)
            }
        }
    }

    private fun startBTActivator(bean: ScanDeviceBean, activeListener: IThingDeviceActiveListener) {
        val bleBean = BleActivatorBean(bean)
        bleBean.homeId = relationId
        bleBean.address = bean.address
        bleBean.deviceType = bean.deviceType
        bleBean.uuid = bean.uuid
        bleBean.productId = bean.productId

        ThingActivatorDeviceCoreKit.activator.newBleActivator().startActivator(bleBean, object : IBleActivatorListener {
            override fun onSuccess(deviceBean: DeviceBean) {
                logi("onSuccess: $deviceBean", TAG)
                activeListener.onBind(deviceBean.devId)
                activeListener.onActiveSuccess(deviceBean)
            }

            override fun onFailure(code: Int, msg: String?, handle: Any?) {
                loge("onFailure: code = $code  msg = $msg", TAG)
                // The as? cast turns a null handle, or one of another type, into null, which falls
                // through to the plain error path.
                val configErrorBean = handle as? ConfigErrorBean
                // These two codes go to onActiveLimited with the device id, name, icon and scanned
                // uuid, instead of onActiveError.
                if (configErrorBean != null && (TextUtils.equals(configErrorBean.errorCode, "DEVICE_ALREADY_BIND") ||
                    TextUtils.equals(configErrorBean.errorCode, "GUEST_NOT_SUPPORT_STRONG_BIND"))) {
                    val errorBean = ThingDeviceActiveLimitBean()
                    errorBean.errorCode = configErrorBean.errorCode
                    errorBean.errorMsg = configErrorBean.errorMsg
                    errorBean.iconUrl = configErrorBean.iconUrl
                    errorBean.id = configErrorBean.devId
                    errorBean.name = configErrorBean.name
                    errorBean.uuid = bean.uuid
                    errorBean.mode = ThingDeviceActiveModeEnum.SINGLE_BLE
                    activeListener.onActiveLimited(errorBean)
                    logw("onActiveLimited: $configErrorBean", TAG)
                    return
                }

                loge("onActiveError: code = $code  msg = $msg", TAG)
                activeListener.onActiveError(checkErrorBean(code.toString(), msg, ThingDeviceActiveModeEnum.SINGLE_BLE, currentBleUuid))
            }
        })
    }

    private fun startProgressMonitor(listener: IThingDeviceActiveListener) {
        // The first tick runs at once, then one runs every 1000 ms. With timeOut 120 the value
        // checked is 120 at 0 s and 0 at 120 s, so the timeout fires about 120 s after start. The
        // executor is shut down before reporting, so no later ticks follow.
        mExecutor.scheduleAtFixedRate({
            // 倒计时动作；倒计时结束
            if (timeoutSeconds-- <= 0) {
                mExecutor.shutdown()
                runOnUiThread {
                    listener.onActiveError(checkErrorBean("", "time out",
                        ThingDeviceActiveModeEnum.BT_QRCODE, currentBleUuid))
                }
            }
        }, 0, 1000, TimeUnit.MILLISECONDS)
    }

    /**
     * Runs the action inline when already on the main looper, otherwise posts it through a Handler
     * bound to the main looper.
     */
    private fun runOnUiThread(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
        } else {
            Handler(Looper.getMainLooper()).post(action)
        }
    }

    override fun stop() {
        if (!TextUtils.isEmpty(currentBleUuid)) {
            ThingActivatorDeviceCoreKit.bleOperator.stopLeScan()
            ThingActivatorDeviceCoreKit.activator.newBleActivator().stopActivator(currentBleUuid)
        }
        // The timer is shut down even when the uuid is empty and nothing else is stopped.
        mExecutor.shutdown()
        nextStep()
    }
}
