/*
 * Activates a broadband router device. start checks for a token and hgwBean, builds a
 * ThingBroadbandActivatorBuilder from the request and starts a lazily created broadband activator.
 * That activator's listener forwards errors, and successes that pass checkSuccessBean, to
 * builder.listener tagged ROUTER_BROADBAND. stop reaches the same lazy property, so calling it
 * before start creates the activator only to stop it.
 */
package com.calverex.smart.activator.core.kit.active.usecase

import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.devicecore.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.home.sdk.builder.ThingBroadbandActivatorBuilder
import com.calverex.smart.sdk.api.IThingSmartActivatorListener
import com.calverex.smart.sdk.api.IThingSmartBroadbandActivator
import com.calverex.smart.sdk.bean.DeviceBean

internal class BroadBandRouterDeviceActiveUseCase : BaseActiveUseCase() {

    /**
     * Created on first access and then reused, so start and stop act on the same activator
     * instance.
     */
    private val activator: IThingSmartBroadbandActivator by lazy {
        ThingActivatorDeviceCoreKit.activatorInstance.newBroadbandActivator()
    }

    private val TAG = "BroadBandRouter"

    override fun start(builder: ThingDeviceActiveBuilder) {
        // A null or empty token, or a null hgwBean, ends start here without touching the
        // activator; relationId is not checked in this mode.
        if (builder.token.isNullOrEmpty() || builder.hgwBean == null){
            // When the token or gateway bean is missing, invalid parameter is reported
            builder.listener.onActiveError(checkErrorBean(ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode, "", ThingDeviceActiveModeEnum.ROUTER_BROADBAND))
            return
        }
        val broadbandActivatorBuilder =
            ThingBroadbandActivatorBuilder().apply {
                token = builder.token
                hgwBean = builder.hgwBean
                timeOut = builder.timeOut
                context = builder.context
                listener = object : IThingSmartActivatorListener {
                    override fun onError(errorCode: String?, errorMsg: String?) {
                        logi("onError --- errorcode = $errorCode ,errorMsg = $errorMsg", TAG)
                        // Runs inside the anonymous listener but builds the error bean with the
                        // use case's own checkErrorBean.
                        builder.listener.onActiveError(this@BroadBandRouterDeviceActiveUseCase.checkErrorBean(errorCode, errorMsg, ThingDeviceActiveModeEnum.ROUTER_BROADBAND))
                    }

                    override fun onActiveSuccess(deviceBean: DeviceBean?) {
                        logi("onSuccess --- deviceName = ${deviceBean?.name}", TAG)
                        // Forwards success only when the bean is non-null and passes
                        // checkSuccessBean; otherwise the callback ends after logging.
                        if (deviceBean != null && checkSuccessBean(deviceBean)) {
                            builder.listener.onActiveSuccess(deviceBean)
                        }
                    }

                    // Intermediate steps are ignored in this mode.
                    override fun onStep(step: String?, data: Any?) {

                    }
                }
            }
        activator.startActivator(broadbandActivatorBuilder)
    }

    override fun stop() {
        // Unlike the other use cases here, stop does not call nextStep.
        activator.stopActivator()
    }
}
