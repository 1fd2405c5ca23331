/*
 * Starts QR-code activation of one device through the core kit's QR activator and forwards its
 * callbacks to the builder's listener, tagging errors and limits with the QR mode. start() checks
 * the uuid and relation id, wraps builder.listener in an IThingSmartActivatorListener adapter,
 * builds the activator and keeps it in a field. stop() uses that field to halt the activator
 * before clearing the cache and moving on with nextStep().
 */
package com.calverex.smart.activator.core.kit.active.usecase

import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.devicecore.ThingActivatorDeviceCoreKit
import com.calverex.smart.home.sdk.builder.ThingQRCodeActivatorBuilder
import com.calverex.smart.sdk.api.IThingActivator
import com.calverex.smart.sdk.api.IThingSmartActivatorListener
import com.calverex.smart.sdk.bean.DeviceBean

class QrDeviceActiveUseCase: BaseActiveUseCase() {

    /**
     * Set only by start(); it stays null if start() returned on bad input, so stop() then only
     * clears the cache and advances.
     */
    private var mThingActivator: IThingActivator? = null

    override fun start(builder: ThingDeviceActiveBuilder) {
        // Both a non-empty uuid and a positive relation id are needed, since relationId becomes
        // the home id of the QR builder.
        if (TextUtils.isEmpty(builder.uuid) || builder.relationId<=0L){
            builder.listener.onActiveError(
                checkErrorBean(
                    ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    ThingDeviceActiveModeEnum.QR
                )
            )
            return
        }
        val listener:IThingSmartActivatorListener = object :IThingSmartActivatorListener{
            override fun onError(errorCode: String?, errorMsg: String?) {
                // For code 1007, errorMsg is read as a JSON array of limit beans, and each bean
                // passing checkLimitBean gets its own onActiveLimited call. A null or empty array
                // reports nothing at all.
                if ("1007" == errorCode){
                    val deviceLimitBeans = JSONArray.parseArray(
                        errorMsg,
                        ThingDeviceActiveLimitBean::class.java
                    ) as? List<ThingDeviceActiveLimitBean>
                    if (deviceLimitBeans !=null && deviceLimitBeans.isNotEmpty()){
                        deviceLimitBeans.forEach {
                            if (checkLimitBean(it)){
                                it.mode = ThingDeviceActiveModeEnum.QR
                                builder.listener.onActiveLimited(it)
                            }
                        }
                    }
                }else{
                    builder.listener.onActiveError(
                        checkErrorBean(
                            errorCode,
                            errorMsg,
                            ThingDeviceActiveModeEnum.QR
                        )
                    )
                }
            }

            override fun onActiveSuccess(devResp: DeviceBean) {
                if (checkSuccessBean(devResp)){
                    builder.listener.onActiveSuccess(devResp)
                }
            }

            override fun onStep(step: String, data: Any) {
                // Only these two step names are forwarded. The bind step must carry a DeviceBean
                // and the find step a String, or the cast throws.
                if ("device_bind_success" == step) {
                    builder.listener.onBind((data as DeviceBean).devId)
                }else if ("device_find" == step){
                    builder.listener.onFind(data as String)
                }
            }

        }
        val thingQRCodeActivatorBuilder = ThingQRCodeActivatorBuilder()
            .setUuid(builder.uuid)
            .setHomeId(builder.relationId)
            .setContext(builder.context)
            .setTimeOut(builder.timeOut)
            .setListener(listener)
        mThingActivator = ThingActivatorDeviceCoreKit.activatorInstance.newQRCodeDevActivator(thingQRCodeActivatorBuilder)
        mThingActivator?.start()
    }

    override fun stop() {
        mThingActivator?.stop()
        clearCache()
        nextStep()
    }
}
