/*
 * Activates a camera-type device from a QR code without Wi-Fi details. start needs only the token,
 * builds a ThingCameraActivatorBuilder with context, token and timeout, and starts the camera
 * activator made from it. Error code "1007" is parsed into limit beans tagged QC_NO_WIFI, other
 * errors go to onActiveError, and checked successes go to onActiveSuccess. stop stops the
 * activator, clears the cache and calls nextStep.
 */
package com.calverex.smart.activator.core.kit.active.usecase

import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.devicecore.ThingActivatorDeviceCoreKit
import com.calverex.smart.home.sdk.builder.ThingCameraActivatorBuilder
import com.calverex.smart.sdk.api.IThingCameraDevActivator
import com.calverex.smart.sdk.api.IThingSmartCameraActivatorListener
import com.calverex.smart.sdk.bean.DeviceBean

/**
 * 扫码绑定--无wifi设备二维码添加设备UseCase
 */
internal class QcNoWifiDeviceActiveUseCase : BaseActiveUseCase() {
    private var mThingActivator: IThingCameraDevActivator? = null

    override fun start(builder: ThingDeviceActiveBuilder) {
        // Only the token is required; no ssid or password is given to the builder in this mode.
        if (TextUtils.isEmpty(builder.token)) {
            builder.listener.onActiveError(checkErrorBean(ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                "", ThingDeviceActiveModeEnum.QC_NO_WIFI))
            return
        }

        val qcBuilder = ThingCameraActivatorBuilder()
            .setContext(builder.context)
            .setToken(builder.token)
            .setTimeOut(builder.timeOut)
            .setListener(object : IThingSmartCameraActivatorListener {
                override fun onQRCodeSuccess(qrcodeUrl: String) {
                    // nothing need to be done.
                }

                override fun onError(errorCode: String?, errorMsg: String?) {
                    // "1007": device bind is limited, errorMsg carries the limit beans
                    if ("1007" == errorCode) {
                        // fastjson parses errorMsg as a JSON array; a null or empty list returns
                        // without any callback.
                        val list = JSONArray.parseArray(errorMsg, ThingDeviceActiveLimitBean::class.java)
                        if (list.isNullOrEmpty()) return
                        for (bean in list) {
                            // Beans that fail checkLimitBean are skipped; the rest are tagged
                            // QC_NO_WIFI before being reported.
                            if (checkLimitBean(bean)) {
                                bean.mode = ThingDeviceActiveModeEnum.QC_NO_WIFI
                                builder.listener.onActiveLimited(bean)
                            }
                        }
                    } else {
                        builder.listener.onActiveError(checkErrorBean(errorCode, errorMsg, ThingDeviceActiveModeEnum.QC_NO_WIFI))
                    }
                }

                override fun onActiveSuccess(deviceBean: DeviceBean) {
                    // A bean that checkSuccessBean rejects produces no callback.
                    if (checkSuccessBean(deviceBean))
                        builder.listener.onActiveSuccess(deviceBean)
                }
            })

        // Kept for stop; it stays null when the token check returned early, and stop's ?. call
        // then skips it.
        mThingActivator = ThingActivatorDeviceCoreKit.activatorInstance.newCameraDevActivator(qcBuilder)
        mThingActivator?.start()
    }

    override fun stop() {
        mThingActivator?.stop()
        clearCache()
        nextStep()
    }
}
