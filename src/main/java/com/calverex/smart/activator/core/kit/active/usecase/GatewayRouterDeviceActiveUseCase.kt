/*
 * Activates devices in GW_ROUTER mode by the same path as the other activator-based use cases, but
 * with a gateway router activator. start reports success straight away when a scanned device bean
 * converts to a DeviceBean. Otherwise it checks devList and token, builds the activator from
 * context, device ids, token and timeout, and starts it. The listener forwards outcomes to
 * builder.listener tagged GW_ROUTER, and stop stops the stored activator, then calls clearCache
 * and nextStep in that order.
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

class GatewayRouterDeviceActiveUseCase : BaseActiveUseCase() {

    private var mThingActivator: IThingActivator? = null

    override fun start(builder: ThingDeviceActiveBuilder) {
        if (builder.thingActivatorScanDeviceBean != null) {
            val deviceBean: DeviceBean? =
                ScanRealDeviceDataDisposeOperator.getDeviceBean(builder.thingActivatorScanDeviceBean)
            // Only a non-null DeviceBean short-circuits; a null one leads on to parameter checks
            // and a real activation.
            if (deviceBean != null) {
                builder.listener.onActiveSuccess(deviceBean)
                return
            }
        }
        // Example: devList = emptyList() with a valid token still fails here with
        // INVALID_PARAMETER, because both conditions are required.
        if (builder.devList == null || builder.devList.isEmpty() || TextUtils.isEmpty(builder.token)) {
            builder.listener.onActiveError(
                checkErrorBean(ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode, "", ThingDeviceActiveModeEnum.GW_ROUTER))
            return
        }
        mThingActivator = ThingActivatorDeviceCoreKit.activatorInstance.newGatewayRouterDevActivator(
            ThingAutoConfigActivatorBuilder()
                .setContext(builder.context)
                .setDevIds(builder.devList)
                .setToken(builder.token)
                .setTimeOut(builder.timeOut)
                .setListener(object : IThingSmartActivatorListener {
                    override fun onStep(step: String, data: Any) {

                    }

                    override fun onActiveSuccess(deviceBean: DeviceBean) {
                        // A bean failing checkSuccessBean produces neither success nor error.
                        if (checkSuccessBean(deviceBean)) builder.listener.onActiveSuccess(deviceBean)
                    }

                    override fun onError(errorCode: String?, errorMsg: String?) {
                        // For "1007" each bean passing checkLimitBean is marked GW_ROUTER and
                        // reported on its own through onActiveLimited; beans failing the check are
                        // skipped, and an empty or null list produces no callback. All other codes
                        // become an onActiveError.
                        if ("1007" == errorCode) {
                            // errorMsg holds a JSON array of limit beans
                            val thingDeviceActiveLimitBeans =
                                JSONArray.parseArray(errorMsg, ThingDeviceActiveLimitBean::class.java)
                            if (!thingDeviceActiveLimitBeans.isNullOrEmpty()) {
                                for (bean in thingDeviceActiveLimitBeans) {
                                    if (checkLimitBean(bean)) {
                                        bean.mode = ThingDeviceActiveModeEnum.GW_ROUTER
                                        builder.listener.onActiveLimited(bean)
                                    }
                                }
                            }
                        } else {
                            builder.listener.onActiveError(
                                checkErrorBean(errorCode, errorMsg, ThingDeviceActiveModeEnum.GW_ROUTER))
                        }
                    }
                })
        )
        mThingActivator!!.start()
    }

    override fun stop() {
        // The ?. call tolerates a start that never created an activator, and the cache is cleared
        // before nextStep moves on.
        mThingActivator?.stop()
        clearCache()
        nextStep()
    }
}
