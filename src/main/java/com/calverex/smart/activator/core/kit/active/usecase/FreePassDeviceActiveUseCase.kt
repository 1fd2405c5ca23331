/*
 * Activates devices in FREE_PASS mode. start first tries a shortcut: if the builder carries a
 * scanned device bean that ScanRealDeviceDataDisposeOperator turns into a DeviceBean, success is
 * reported at once and no activator is made. Otherwise it requires a non-empty devList and a
 * token, builds an auto-config activator from them plus context and timeout, and starts it. The
 * anonymous listener relays success, limit and error results to builder.listener tagged FREE_PASS,
 * and stop halts the stored activator before clearCache and nextStep.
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
import com.calverex.smart.home.sdk.builder.ThingAutoConfigActivatorBuilder
import com.calverex.smart.sdk.api.IThingActivator
import com.calverex.smart.sdk.api.IThingSmartActivatorListener
import com.calverex.smart.sdk.bean.DeviceBean

class FreePassDeviceActiveUseCase : BaseActiveUseCase() {

    private var mThingActivator: IThingActivator? = null

    override fun start(builder: ThingDeviceActiveBuilder) {
        if (builder.thingActivatorScanDeviceBean != null) {
            val deviceBean: DeviceBean? =
                ScanRealDeviceDataDisposeOperator.getDeviceBean(builder.thingActivatorScanDeviceBean)
            // A null result from getDeviceBean is not an error; it falls through to the normal
            // activation path below.
            if (deviceBean != null) {
                builder.listener.onActiveSuccess(deviceBean)
                return
            }
        }
        // Validation runs only after the scan shortcut, so a scanned device can succeed even with
        // devList or token missing; a null or empty devList or an empty token reports
        // INVALID_PARAMETER with an empty message.
        if (builder.devList == null || builder.devList.isEmpty() || TextUtils.isEmpty(builder.token)) {
            builder.listener.onActiveError(
                checkErrorBean(ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode, "", ThingDeviceActiveModeEnum.FREE_PASS))
            return
        }
        mThingActivator = ThingActivatorDeviceCoreKit.activatorInstance.newAutoConfigDevActivator(
            ThingAutoConfigActivatorBuilder()
                .setContext(builder.context)
                .setDevIds(builder.devList)
                .setToken(builder.token)
                .setTimeOut(builder.timeOut)
                .setListener(object : IThingSmartActivatorListener {
                    override fun onStep(step: String?, data: Any?) {

                    }

                    override fun onActiveSuccess(deviceBean: DeviceBean) {
                        // Successes that checkSuccessBean rejects are dropped with no error
                        // callback.
                        if (checkSuccessBean(deviceBean)) builder.listener.onActiveSuccess(deviceBean)
                    }

                    override fun onError(errorCode: String?, errorMsg: String?) {
                        // Only "1007" goes to onActiveLimited, with one call per parsed bean
                        // passing checkLimitBean; if parsing gives null or an empty list nothing
                        // is reported, and every other code, null included, goes through
                        // checkErrorBean to onActiveError.
                        if ("1007" == errorCode) {
                            // errorMsg holds a JSON array of limit beans
                            val thingDeviceActiveLimitBeans =
                                JSONArray.parseArray(errorMsg, ThingDeviceActiveLimitBean::class.java)
                            if (!thingDeviceActiveLimitBeans.isNullOrEmpty()) {
                                for (bean in thingDeviceActiveLimitBeans) {
                                    if (checkLimitBean(bean)) {
                                        bean.mode = ThingDeviceActiveModeEnum.FREE_PASS
                                        builder.listener.onActiveLimited(bean)
                                    }
                                }
                            }
                        } else {
                            builder.listener.onActiveError(
                                checkErrorBean(errorCode, errorMsg, ThingDeviceActiveModeEnum.FREE_PASS))
                        }
                    }
                })
        )
        mThingActivator!!.start()
    }

    override fun stop() {
        // Stops the activator only if the field holds one, which is not the case after the scan
        // shortcut or a failed check; clearCache and nextStep run either way.
        mThingActivator?.stop()
        clearCache()
        nextStep()
    }
}
