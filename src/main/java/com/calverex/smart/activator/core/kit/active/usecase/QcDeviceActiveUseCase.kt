/*
 * Activates a camera-type device from a QR code over Wi-Fi. start checks the ssid and token,
 * builds a ThingCameraActivatorBuilder with the network credentials, token and timeout, and starts
 * the camera activator made from it. Its listener turns error code "1007" into limit reports
 * parsed from the error message, sends other errors to onActiveError, and passes checked successes
 * to onActiveSuccess. stop stops that activator, clears the cache and moves on with nextStep.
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
 * 扫码绑定--设备二维码添加设备UseCase
 */
internal class QcDeviceActiveUseCase : BaseActiveUseCase() {
    private var mThingActivator: IThingCameraDevActivator? = null

    override fun start(builder: ThingDeviceActiveBuilder) {
        // The password is not checked, so an empty one is passed to the builder as it stands.
        if (TextUtils.isEmpty(builder.ssid) || TextUtils.isEmpty(builder.token)) {
            builder.listener.onActiveError(checkErrorBean(ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                "", ThingDeviceActiveModeEnum.QC))
            return
        }

        val qcBuilder = ThingCameraActivatorBuilder()
            .setContext(builder.context)
            .setSsid(builder.ssid)
            .setPassword(builder.password)
            .setToken(builder.token)
            .setTimeOut(builder.timeOut)
            .setListener(object : IThingSmartCameraActivatorListener {
                override fun onQRCodeSuccess(qrcodeUrl: String) {
                    // nothing need to be done.
                }

                override fun onError(errorCode: String?, errorMsg: String?) {
                    // "1007": device bind is limited, errorMsg carries the limit beans
                    if ("1007" == errorCode) {
                        // fastjson parses errorMsg as a JSON array of limit beans; a null or empty
                        // result ends the callback without reporting anything.
                        val list = JSONArray.parseArray(errorMsg, ThingDeviceActiveLimitBean::class.java)
                        if (list.isNullOrEmpty()) return
                        for (bean in list) {
                            // Beans that fail checkLimitBean are skipped; each one passed on is
                            // tagged with mode QC first.
                            if (checkLimitBean(bean)) {
                                bean.mode = ThingDeviceActiveModeEnum.QC
                                builder.listener.onActiveLimited(bean)
                            }
                        }
                    } else {
                        builder.listener.onActiveError(checkErrorBean(errorCode, errorMsg, ThingDeviceActiveModeEnum.QC))
                    }
                }

                override fun onActiveSuccess(deviceBean: DeviceBean) {
                    // A bean that checkSuccessBean rejects is dropped with no callback at all.
                    if (checkSuccessBean(deviceBean))
                        builder.listener.onActiveSuccess(deviceBean)
                }
            })

        // Stored so stop can reach it. If start returned early the field stays null, and the ?.
        // call in stop does nothing.
        mThingActivator = ThingActivatorDeviceCoreKit.activatorInstance.newCameraDevActivator(qcBuilder)
        mThingActivator?.start()
    }

    override fun stop() {
        mThingActivator?.stop()
        clearCache()
        nextStep()
    }
}
