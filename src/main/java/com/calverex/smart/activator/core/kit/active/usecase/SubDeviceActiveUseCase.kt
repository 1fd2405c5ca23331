/*
 * Activates gateway sub-devices in two stages. Scan beans from the builder are first resolved
 * through ScanRealDeviceDataDisposeOperator, and each resolved DeviceBean is reported straight to
 * the builder's listener; when every bean resolves, start() ends there. Otherwise the gateway id
 * is checked and a ThingGwSubDevActivatorBuilder is assembled whose listener maps activator
 * callbacks onto the builder's listener, switching to install-code pairing when the code and MAC
 * are given. The activator is stored in mThingActivator so stop() can halt it, clear the cache and
 * advance the flow.
 */
package com.calverex.smart.activator.core.kit.active.usecase

import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.devicecore.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.utils.ScanRealDeviceDataDisposeOperator
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.home.sdk.builder.ThingGwSubDevActivatorBuilder
import com.calverex.smart.sdk.api.IThingActivator
import com.calverex.smart.sdk.api.IThingSmartActivatorListener
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.SubDevInstallBean

/**
 * 子设备绑定
 */
internal class SubDeviceActiveUseCase : BaseActiveUseCase() {

    /**
     * Set only at the end of start(); while null, stop() just clears the cache and calls
     * nextStep().
     */
    private var mThingActivator: IThingActivator? = null

    /**
     * 子设备绑定
     */
    override fun start(builder: ThingDeviceActiveBuilder) {
        // 通过本地扫描设备列表全量添加
        if (!builder.subSearchBeans.isNullOrEmpty()) {
            // Beans the operator cannot resolve are dropped by mapNotNull, so list may be shorter
            // than subSearchBeans; for example 3 scan beans with 2 resolved give two success
            // callbacks here and then fall through to the native activator below.
            val list = builder.subSearchBeans.mapNotNull {
                ScanRealDeviceDataDisposeOperator.getDeviceBean(it)
            }.toList()
            if (list.isNotEmpty()) {
                list.forEach { deviceBean ->
                    deviceBean?.let {
                        logi("getDataFromCache,deviceName = ${it.name} , deviceId = ${it.devId}")
                        builder.listener.onActiveSuccess(deviceBean)
                    }
                }
            }

            // if any not contain in SubDeviceDataCache. it will fallback to use native activator interface.
            if (list.size == builder.subSearchBeans.size && !builder.subSearchBeans.isNullOrEmpty()) {
                // this logic covers the condition when both of lists are null or empty
                return
            }
        }
        // 网关id为空则参数错误
        if (TextUtils.isEmpty(builder.gwId)) {
            // A missing gateway id ends start() with INVALID_PARAMETER in SUB mode and an empty
            // message, before any activator is built.
            builder.listener.onActiveError(
                checkErrorBean(
                    ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    ThingDeviceActiveModeEnum.SUB
                )
            )
            return
        }
        val subActivatorBuilder = ThingGwSubDevActivatorBuilder()
            .setDevId(builder.gwId)
            .setTimeOut(builder.timeOut)
            .setListener(object : IThingSmartActivatorListener {
                override fun onError(errorCode: String?, errorMsg: String?) {
                    // 1007: 返回受限设备列表
                    if ("1007" == errorCode) {
                        // For code "1007" the error message is parsed as a JSON array of
                        // ThingDeviceActiveLimitBean; a null or empty result produces no callback.
                        val limitBeans = JSONArray.parseArray(
                            errorMsg,
                            ThingDeviceActiveLimitBean::class.java
                        )
                        if (!limitBeans.isNullOrEmpty()) {
                            for (bean in limitBeans) {
                                // Only beans accepted by checkLimitBean are forwarded, each tagged
                                // with SUB mode first.
                                if (checkLimitBean(bean)) {
                                    bean.mode = ThingDeviceActiveModeEnum.SUB
                                    builder.listener.onActiveLimited(
                                        bean,
                                    )
                                }
                            }
                        }
                    } else {
                        builder.listener.onActiveError(
                            checkErrorBean(
                                errorCode, errorMsg, ThingDeviceActiveModeEnum.SUB
                            )
                        )
                    }
                }

                override fun onActiveSuccess(deviceBean: DeviceBean) {
                    // Successes rejected by checkSuccessBean are not reported.
                    if (checkSuccessBean(deviceBean)) {
                        builder.listener.onActiveSuccess(deviceBean)
                    }
                }

                override fun onStep(step: String, data: Any) {
                    // The payload type depends on the step: "device_bind_success" carries a
                    // DeviceBean whose devId is passed on, "device_find" carries a String, and
                    // other steps are ignored.
                    when (step) {
                        "device_bind_success" -> builder.listener.onBind((data as DeviceBean).devId)
                        "device_find" -> builder.listener.onFind(data as String)
                        else -> {}
                    }
                }
            })

        // Install-code pairing applies only when both installCode and subDevMac are set; otherwise
        // no request type or install codes are added.
        if (!TextUtils.isEmpty(builder.installCode) && !TextUtils.isEmpty(builder.subDevMac)) {
            val installCodes = listOf(
                SubDevInstallBean().apply {
                    installcode = builder.installCode
                    mac = builder.subDevMac
                    // An empty pid is sent as the literal "none".
                    manufaturer_info = if (TextUtils.isEmpty(builder.pid)) "none" else builder.pid
                }
            )
            subActivatorBuilder.apply {
                reqType = "scan_code"
            }.setType(1).setSubInstallCodes(ArrayList(installCodes))
        }
        mThingActivator = ThingActivatorDeviceCoreKit.activatorInstance
            .newThingGwActivator().newSubDevActivator(subActivatorBuilder)
        mThingActivator?.start()
    }

    override fun stop() {
        // The activator is stopped first, then the cache is cleared, and only then does nextStep()
        // hand control on.
        mThingActivator?.stop()
        // if stop, then finish flow.
        clearCache()
        nextStep()
    }
}
