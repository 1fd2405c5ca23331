/*
 * Runs the WN activation flow by checking the scan bean on the builder, taking its hgw bean, and
 * then starting a gateway activator whose callbacks report back through builder.listener. start
 * must finish its checks before active runs, because active and the success callback both read
 * builder.hgwBean, which start sets. The activator is kept in mThingActivator so that stop can
 * halt it before it calls clearCache and nextStep.
 */
package com.calverex.smart.activator.core.kit.active.usecase

import com.alibaba.fastjson.JSONArray
import com.calverex.smart.activator.core.kit.bean.SearchDeviceInfoBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.devicecore.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.utils.ScanRealDeviceDataDisposeOperator
import com.calverex.smart.activator.core.kit.utils.deviceBeanTransform
import com.calverex.smart.home.sdk.builder.ThingGwActivatorBuilder
import com.calverex.smart.sdk.api.IThingActivator
import com.calverex.smart.sdk.api.IThingSmartActivatorListener
import com.calverex.smart.sdk.bean.DeviceBean

internal class WnDeviceActiveUseCase : BaseActiveUseCase() {

    /**
     * Holds the activator created in active. It stays null if start rejected its input, so stop
     * then only clears the cache and moves to the next step.
     */
    private var mThingActivator: IThingActivator? = null

    override fun start(builder: ThingDeviceActiveBuilder) {
        val scanDeviceBean = builder.thingActivatorScanDeviceBean
        // With no scan bean, the listener gets an INVALID_PARAMETER error with an empty message,
        // and no activator is created.
        if (null == scanDeviceBean) {
            builder.listener.onActiveError(
                checkErrorBean(
                    ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    ThingDeviceActiveModeEnum.WN
                )
            )
            return
        }

        val searchDeviceInfoBean: SearchDeviceInfoBean =
            ScanRealDeviceDataDisposeOperator.getSearchDeviceInfoBean(scanDeviceBean)
                ?: run {
                    builder.listener.onActiveError(
                        checkErrorBean(
                            ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                            "",
                            ThingDeviceActiveModeEnum.WN
                        )
                    )
                    return
                }
        // Stored on the builder because active passes it to the gateway builder, and the success
        // callback reads its gwId.
        builder.hgwBean = searchDeviceInfoBean.hgwBean

        active(builder)
    }


    private fun active(builder: ThingDeviceActiveBuilder) {
        val wnActivatorBuilder = ThingGwActivatorBuilder()
            .setContext(builder.context)
            .setToken(builder.token)
            .setHgwBean(builder.hgwBean)
            .setTimeOut(builder.timeOut)
            .setListener(object : IThingSmartActivatorListener {
                override fun onError(errorCode: String?, errorMsg: String?) {
                    // The error code 1007 is not passed on as an error. Its errorMsg is parsed as
                    // a JSON array of limit beans, and each bean that checkLimitBean accepts gets
                    // mode WN and its own onActiveLimited call. An empty or null list produces no
                    // callback at all.
                    if ("1007" == errorCode) {
                        // 解析数据
                        val list: List<ThingDeviceActiveLimitBean>? =
                            JSONArray.parseArray(errorMsg, ThingDeviceActiveLimitBean::class.java)
                        if (!list.isNullOrEmpty()) {
                            for (bean in list) {
                                if (checkLimitBean(bean)) {
                                    bean.mode = ThingDeviceActiveModeEnum.WN
                                    builder.listener.onActiveLimited(bean)
                                }
                            }
                        }
                        return
                    }
                    val errorBena = checkErrorBean(errorCode, errorMsg, ThingDeviceActiveModeEnum.WN)
                    builder.listener.onActiveError(errorBena)
                }

                override fun onActiveSuccess(deviceBean: DeviceBean) {
                    // Success reaches the listener only if checkSuccessBean accepts the bean, and
                    // it arrives converted together with the gateway's gwId.
                    if (checkSuccessBean(deviceBean)) {
                        builder.listener.onActiveSuccess(deviceBeanTransform(deviceBean, builder.hgwBean.gwId))
                    }
                }

                override fun onStep(step: String, data: Any) {
                    // Only these two step names are forwarded, each with the devId of the
                    // DeviceBean in data. Any other step is ignored.
                    when (step) {
                        "device_bind_success" -> builder.listener.onBind((data as DeviceBean).devId)
                        "device_find" -> builder.listener.onFind((data as DeviceBean).devId)
                    }
                }
            })
        // Kept in the field so that stop can reach the same activator that start launched.
        mThingActivator = ThingActivatorDeviceCoreKit.activatorInstance.newGwActivator(wnActivatorBuilder)
        mThingActivator?.start()
    }

    override fun stop() {
        mThingActivator?.stop()
        clearCache()
        nextStep()
    }
}
