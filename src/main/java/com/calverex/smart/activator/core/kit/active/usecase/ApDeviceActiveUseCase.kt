/*
 * Runs AP-mode device activation and forwards the SDK's callbacks to the caller's listener. start
 * checks the ssid and token, builds an ActivatorBuilder with an inline listener, and keeps the
 * resulting activator in mThingActivator. resumeActive and requestWifiList act on that stored
 * activator, so they do nothing until start has created one. Limit reports and successes go
 * through the duplicate checks in BaseActiveUseCase, so each key reaches the listener at most once
 * until stop clears those caches. stop halts the activator, empties the caches and hands the
 * request on to the next interceptor.
 */
package com.calverex.smart.activator.core.kit.active.usecase

import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.calverex.smart.activator.core.kit.active.resumeactive.IDeviceActiveResumeExt
import com.calverex.smart.activator.core.kit.active.resumeactive.ThingResumeActiveBuilder
import com.calverex.smart.activator.core.kit.bean.ThingActivatorPauseStateBean
import com.calverex.smart.activator.core.kit.bean.ThingActiveWifiInfoBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.bean.WifiInfoRequestBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.callback.IDataResponse
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.devicecore.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.listener.IThingDeviceStatePauseActiveListener
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.home.sdk.bean.ApHandlerBean
import com.calverex.smart.home.sdk.bean.WiFiInfoBean
import com.calverex.smart.home.sdk.builder.ActivatorBuilder
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.sdk.api.IThingActivator
import com.calverex.smart.sdk.api.IThingSmartAPSendInfoListener
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.PauseStateData
import com.calverex.smart.sdk.enums.ActivatorModelEnum

internal class ApDeviceActiveUseCase : BaseActiveUseCase(), IDeviceActiveResumeExt {

    private var mThingActivator: IThingActivator? = null

    override fun start(builder: ThingDeviceActiveBuilder) {
        // An empty ssid or token ends the attempt at once with INVALID_PARAMETER and an empty
        // message, and no activator is created.
        if (TextUtils.isEmpty(builder.ssid) || TextUtils.isEmpty(builder.token)) {
            builder.listener.onActiveError(
                checkErrorBean(
                    ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                    "",
                    ThingDeviceActiveModeEnum.AP
                )
            )
            return
        }
        val activatorBuilder = ActivatorBuilder()
            .setSsid(builder.ssid)
            .setContext(builder.context)
            .setPassword(builder.password)
            .setActivatorModel(ActivatorModelEnum.THING_AP)
            .setTimeOut(builder.timeOut)
            .setToken(builder.token)
            .setSecurityConfig(builder.securityConfig)
            .setListener(object : IThingSmartAPSendInfoListener {

                override fun onActivatorStatePauseCallback(stateData: PauseStateData?) {
                    logd("onActivatorStatePauseCallback, state: $stateData")
                    super.onActivatorStatePauseCallback(stateData)
                    val configStage = stateData!!.configStage
                    val status = stateData.status
                    // A missing uuid becomes an empty string in the pause bean.
                    val uuid = stateData.uuid ?: ""
                    val state = ThingActivatorPauseStateBean(uuid, configStage, status)
                    // Only a listener that also implements IThingDeviceStatePauseActiveListener
                    // receives the pause state; other listeners see nothing.
                    if (builder.listener is IThingDeviceStatePauseActiveListener) {
                        (builder.listener as IThingDeviceStatePauseActiveListener)
                            .onActivatorStatePauseCallback(state)
                    }
                }

                override fun onError(errorCode: String?, errorMsg: String?) {
                    // For code "1007" the message is parsed as a JSON array of
                    // ThingDeviceActiveLimitBean and reported through onActiveLimited instead of
                    // onActiveError; a null or empty result reports nothing at all.
                    if ("1007" == errorCode) {
                        val limitList = JSONArray.parseArray(
                            errorMsg,
                            ThingDeviceActiveLimitBean::class.java
                        )
                        if (!limitList.isNullOrEmpty()) {
                            limitList.forEach {
                                // Each bean is tagged with AP mode before it reaches the listener,
                                // and checkLimitBean drops repeats. For example, two beans with
                                // uuid "u1" produce one onActiveLimited call.
                                if (checkLimitBean(it)) {
                                    it.mode = ThingDeviceActiveModeEnum.AP
                                    builder.listener.onActiveLimited(it)
                                }
                            }
                        }
                    } else {
                        builder.listener.onActiveError(
                            checkErrorBean(
                                errorCode,
                                errorMsg,
                                ThingDeviceActiveModeEnum.AP
                            )
                        )
                    }
                }

                override fun onActiveSuccess(deviceBean: DeviceBean) {
                    // A second success for a devId already in successMap is dropped, so two
                    // callbacks for "abc" yield a single onActiveSuccess.
                    if (checkSuccessBean(deviceBean))
                        builder.listener.onActiveSuccess(deviceBean)
                }

                override fun onStep(step: String, data: Any) {
                    // Only these two step names are forwarded: the bind step passes the devId of
                    // the DeviceBean, and the find step passes the data as a String. Every other
                    // step is ignored, and the casts assume these data types.
                    if ("device_bind_success" == step) {
                        builder.listener.onBind((data as DeviceBean).devId)
                    } else if ("device_find" == step) {
                        builder.listener.onFind(data as String)
                    }
                }

                override fun didPassWIFIToSecurityLevelDeviceWithUUID(sl: Int, uuid: String?) {}
            })

        // The activator is kept so that resumeActive, requestWifiList and stop can act on the same
        // run.
        mThingActivator = ThingActivatorDeviceCoreKit.activatorInstance
            .newActivator(activatorBuilder)
        mThingActivator?.start()
    }

    override fun resumeActive(builder: ThingResumeActiveBuilder) {
        // The ssid and pwd of the resume builder are sent to the running activator; with no
        // activator this call does nothing.
        val apHandlerBean = ApHandlerBean.Builder()
            .setSsid(builder.ssid)
            .setPassword(builder.pwd)
            .build()
        mThingActivator?.resumeAPConfigWifi(apHandlerBean)
    }

    override fun requestWifiList(
        requestBean: WifiInfoRequestBean,
        callback: IDataResponse<List<ThingActiveWifiInfoBean>>
    ) {
        // Without an activator the callback is never invoked.
        mThingActivator?.let {
            val apHandlerBean = ApHandlerBean.Builder()
                .setSize(requestBean.size)
                .setTimeout(requestBean.timeout)
                .build()
            it.queryWifiList(apHandlerBean, object : IThingResultCallback<List<WiFiInfoBean>?> {
                override fun onSuccess(result: List<WiFiInfoBean>?) {
                    callback.onResponse(transformWifiInfo(result))
                }

                // A failed query is reported as an empty list, the same answer as a query that
                // found no networks.
                override fun onError(errorCode: String?, errorMessage: String?) {
                    callback.onResponse(emptyList())
                }
            })
        }
    }

    private fun transformWifiInfo(
        wifiList: List<WiFiInfoBean>?
    ): List<ThingActiveWifiInfoBean> {
        // A null or empty result maps to an empty list, and null entries are filtered out before
        // conversion.
        if (wifiList.isNullOrEmpty()) return emptyList()
        return wifiList
            .filterNotNull()
            .map { wifi ->
                ThingActiveWifiInfoBean(wifi.ssid, wifi.rssi, wifi.sec)
            }
    }

    /**
     * Clearing the caches after stopping lets a new run report the same devices again. nextStep
     * then passes the stored request down the chain.
     */
    override fun stop() {
        mThingActivator?.stop()
        clearCache()
        nextStep()
    }
}
