/*
 * Activates a device in EZ_NO_BIND mode: start checks that ssid and token are present, builds an
 * EZ Wi-Fi config activator from the builder's ssid, password, context, timeout and token, and
 * starts it. Results arrive through an anonymous listener that relays success, limit and error
 * outcomes to builder.listener, tagging each with EZ_NO_BIND. The activator is kept in a field so
 * that stop can halt it before clearCache and nextStep run.
 */
package com.calverex.smart.activator.core.kit.active.usecase

import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.devicecore.ThingActivatorDeviceCoreKit
import com.calverex.smart.home.sdk.builder.ActivatorBuilder
import com.calverex.smart.sdk.api.IThingActivator
import com.calverex.smart.sdk.api.IThingSmartActivatorListener
import com.calverex.smart.sdk.bean.DeviceBean

class EzNoBindDeviceActiveUseCase : BaseActiveUseCase() {

    private var mThingActivator: IThingActivator? = null

    override fun start(builder: ThingDeviceActiveBuilder) {
        // A missing ssid or token ends the attempt at once with INVALID_PARAMETER and an empty
        // message, and no activator is created.
        if (TextUtils.isEmpty(builder.ssid) || TextUtils.isEmpty(builder.token)) {
            builder.listener.onActiveError(
                checkErrorBean(ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode, "", ThingDeviceActiveModeEnum.EZ_NO_BIND))
            return
        }
        mThingActivator = ThingActivatorDeviceCoreKit.activatorInstance.newEZWifiConfigDevActivator(
            ActivatorBuilder()
                .setSsid(builder.ssid)
                .setContext(builder.context)
                .setPassword(builder.password)
                .setTimeOut(builder.timeOut)
                .setToken(builder.token)
                .setListener(object : IThingSmartActivatorListener {
                    override fun onStep(step: String, data: Any) {

                    }

                    override fun onActiveSuccess(deviceBean: DeviceBean) {
                        // A DeviceBean that checkSuccessBean rejects is dropped with no error
                        // callback, so the caller hears nothing for it.
                        if (checkSuccessBean(deviceBean)) builder.listener.onActiveSuccess(deviceBean)
                    }

                    override fun onError(errorCode: String?, errorMsg: String?) {
                        // Code "1007" sends each parsed bean that passes checkLimitBean, stamped
                        // EZ_NO_BIND, to onActiveLimited, one call per bean; a null or empty parse
                        // result reports nothing, and every other code goes to onActiveError.
                        if ("1007" == errorCode) {
                            // errorMsg holds a JSON array of limit beans
                            val thingDeviceActiveLimitBeans =
                                JSONArray.parseArray(errorMsg, ThingDeviceActiveLimitBean::class.java)
                            if (!thingDeviceActiveLimitBeans.isNullOrEmpty()) {
                                for (bean in thingDeviceActiveLimitBeans) {
                                    if (checkLimitBean(bean)) {
                                        bean.mode = ThingDeviceActiveModeEnum.EZ_NO_BIND
                                        builder.listener.onActiveLimited(bean)
                                    }
                                }
                            }
                        } else {
                            builder.listener.onActiveError(
                                checkErrorBean(errorCode, errorMsg, ThingDeviceActiveModeEnum.EZ_NO_BIND))
                        }
                    }
                }))
        mThingActivator!!.start()
    }

    override fun stop() {
        mThingActivator?.stop()
        // The activator is stopped before clearCache and nextStep run; if start returned early on
        // bad input, the ?. call skips the stop but the other two steps still run.
        clearCache()
        nextStep()
    }
}
