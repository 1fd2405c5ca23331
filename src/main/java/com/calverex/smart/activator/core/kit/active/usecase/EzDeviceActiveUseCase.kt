/*
 * Runs EZ-mode Wi-Fi activation, with a shortcut for known devices: if the scanned data already
 * yields a DeviceBean, start reports success at once and starts nothing. Otherwise it requires an
 * SSID and a token and builds a THING_EZ ActivatorBuilder. Its listener maps errors, limits,
 * successes and the find and bind steps onto builder.listener. The multi-activator is kept in
 * mThingActivator. stop stops it, then calls clearCache and nextStep.
 */
package com.calverex.smart.activator.core.kit.active.usecase

import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.devicecore.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.utils.ScanRealDeviceDataDisposeOperator
import com.calverex.smart.home.sdk.builder.ActivatorBuilder
import com.calverex.smart.sdk.api.IThingActivator
import com.calverex.smart.sdk.api.IThingSmartActivatorListener
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.enums.ActivatorModelEnum

internal class EzDeviceActiveUseCase : BaseActiveUseCase() {

    /**
     * Null until start gets past validation; stop uses a safe call, so stopping earlier skips the
     * activator and still runs the rest of stop.
     */
    private var mThingActivator: IThingActivator? = null

    override fun start(builder: ThingDeviceActiveBuilder) {
        // Scanned data that already maps to a device bean short-circuits activation, skipping
        // validation and the activator.
        if (builder.thingActivatorScanDeviceBean != null) {
            val deviceBean =
                ScanRealDeviceDataDisposeOperator.getDeviceBean(builder.thingActivatorScanDeviceBean)
            if (deviceBean != null) {
                builder.listener.onActiveSuccess(deviceBean)
                return
            }
        }
        // The password is not checked, so an empty password is passed on to the builder.
        if (TextUtils.isEmpty(builder.ssid) || TextUtils.isEmpty(builder.token)) {
            // When the SSID or token is empty, invalid parameter is reported
            builder.listener.onActiveError(
                checkErrorBean(
                    ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    ThingDeviceActiveModeEnum.EZ
                )
            )
            return
        }
        val activateBuilder: ActivatorBuilder =
            ActivatorBuilder().setSsid(builder.ssid).setContext(builder.context)
                .setPassword(builder.password).setActivatorModel(ActivatorModelEnum.THING_EZ)
                .setTimeOut(builder.timeOut).setToken(builder.token)
                .setListener(object : IThingSmartActivatorListener {
                    override fun onError(errorCode: String?, errorMsg: String?) {
                        // For error code 1007 the message is parsed as JSON rather than shown as
                        // text.
                        if ("1007" == errorCode) {
                            // The error message carries the activation limits as a JSON array
                            val thingDeviceActiveLimitBeans =
                                JSONArray.parseArray(
                                    errorMsg,
                                    ThingDeviceActiveLimitBean::class.java
                                )
                            // A null or empty parse result ends the callback without reporting
                            // anything to the listener.
                            if (thingDeviceActiveLimitBeans.isNullOrEmpty()) {
                                return
                            }
                            // Each entry that passes checkLimitBean is tagged EZ and reported on
                            // its own, so one error can produce several onActiveLimited calls;
                            // entries that fail the check are skipped.
                            for (thingDeviceActiveLimitBean in thingDeviceActiveLimitBeans) {
                                if (checkLimitBean(thingDeviceActiveLimitBean)) {
                                    thingDeviceActiveLimitBean.mode = ThingDeviceActiveModeEnum.EZ
                                    builder.listener.onActiveLimited(thingDeviceActiveLimitBean)
                                }
                            }
                        } else {
                            // Configure error callback
                            builder.listener.onActiveError(
                                checkErrorBean(
                                    errorCode,
                                    errorMsg,
                                    ThingDeviceActiveModeEnum.EZ
                                )
                            )
                        }
                    }

                    override fun onActiveSuccess(deviceBean: DeviceBean) {
                        // Success is passed on only if checkSuccessBean accepts the bean.
                        if (checkSuccessBean(deviceBean)) {
                            builder.listener.onActiveSuccess(deviceBean)
                        }
                    }

                    // data is cast without a check, so a device_bind_success step must carry a
                    // DeviceBean and device_find a String, or the cast throws ClassCastException;
                    // all other steps are ignored.
                    override fun onStep(step: String, data: Any) {
                        // The device is bound
                        if ("device_bind_success" == step) {

                            builder.listener.onBind((data as DeviceBean).devId)
                            // The device is found
                        } else if ("device_find" == step) {
                            builder.listener.onFind(data as String)
                        }
                    }
                })
        // Created on each start and held so that stop can reach the same instance.
        mThingActivator = ThingActivatorDeviceCoreKit.activatorInstance.newMultiActivator(
            activateBuilder
        )
        mThingActivator?.start()
    }

    override fun stop() {
        mThingActivator?.stop()
        // Runs after the activator is stopped and before nextStep.
        clearCache()
        nextStep()

    }
}
