/*
 * Runs Lightning-mode device activation. start validates the builder's search beans and filters
 * them into lightningSearchDeviceList. active then hands that list, the builder's timeout and its
 * token to a newly created lightning activator. Results come back through an anonymous listener,
 * which forwards successes, limit notices or errors to builder.listener, tagged with the LIGHTNING
 * mode. stop halts the activator held in mThingLightningActivator, then calls clearCache and
 * nextStep in that order.
 */
package com.calverex.smart.activator.core.kit.active.usecase

import com.alibaba.fastjson.JSONArray
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.devicecore.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.utils.ScanRealDeviceDataDisposeOperator
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.home.sdk.api.IThingLightningActivator
import com.calverex.smart.home.sdk.bean.LightningSearchBean
import com.calverex.smart.home.sdk.builder.ThingLightningDevActivatorBuilder
import com.calverex.smart.sdk.api.IThingDevActivatorListener
import com.calverex.smart.sdk.bean.DeviceBean

class LightningDeviceActiveUseCase : BaseActiveUseCase() {

    companion object {
        private const val TAG = "LightningDeviceActiveUsecase"
    }

    /**
     * Set only once active has created and started an activator; until then stop has no activator
     * to halt.
     */
    private var mThingLightningActivator: IThingLightningActivator? = null

    /**
     * Holds the filtered beans that active passes on; start appends to this list and does not
     * reset it itself.
     */
    private var lightningSearchDeviceList: MutableList<LightningSearchBean> = mutableListOf()

    override fun start(builder: ThingDeviceActiveBuilder) {

        // A null or empty bean list is reported as INVALID_PARAMETER with an empty message, and
        // the call ends before any activator is created.
        builder.lightningSearchBeans.let { lightningSearchBeans ->
            if (lightningSearchBeans.isNullOrEmpty()) {
                loge("thingActivatorScanDeviceBean != null ,lightningSearchBeans is null")
                builder.listener.onActiveError(
                    checkErrorBean(
                        ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                        "",
                        ThingDeviceActiveModeEnum.LIGHTNING
                    )
                )
                return

            } else {
                // Any bean for which getSearchDeviceInfoBean returns null is skipped.
                for (lightningSearchBean in lightningSearchBeans) {

                    // Only the lightningSearchBean of each resolved info bean is kept, so the list
                    // holds what getSearchDeviceInfoBean produced rather than the caller's own
                    // beans.
                    ScanRealDeviceDataDisposeOperator.getSearchDeviceInfoBean(lightningSearchBean)
                        ?.let { realLightningSearchDeviceInfoBean ->

                            lightningSearchDeviceList.add(realLightningSearchDeviceInfoBean.lightningSearchBean)
                        } ?: continue
                }

                // Example: three input beans that all resolve to null leave the list empty, which
                // is reported as the same INVALID_PARAMETER error as a missing list.
                if (lightningSearchDeviceList.isEmpty()) {
                    logi(TAG, "lightningSearchBeans is null")

                    builder.listener.onActiveError(
                        checkErrorBean(
                            ThingDeviceActiveErrorCode.INVALID_PARAMETER.errorCode,
                            "",
                            ThingDeviceActiveModeEnum.LIGHTNING
                        )
                    )
                    return
                }

                active(builder)
            }

        }
    }

    private fun active(builder: ThingDeviceActiveBuilder) {
        logi("ligtning real active", TAG)

        val thingLightningDevActivatorBuilder = ThingLightningDevActivatorBuilder()
            .setLightningSearchBeanList(lightningSearchDeviceList)
            .setTimeOut(builder.getTimeOut())
            .setToken(builder.token)
            .setListener(object : IThingDevActivatorListener {
                override fun onActiveSuccess(deviceBean: DeviceBean) {
                    logi("onActiveSuccess : ${deviceBean.name}", TAG)

                    // A device that fails checkSuccessBean produces neither a success nor an error
                    // callback.
                    if (checkSuccessBean(deviceBean))
                        builder.listener.onActiveSuccess(deviceBean)

                }

                override fun onError(errorCode: String?, errorMsg: String?) {
                    logi("onError : $errorCode  ----- $errorMsg", TAG)
                    // For code 1007, errorMsg carries a JSON array of limit beans instead of text.
                    // Each bean that passes checkLimitBean is stamped with the LIGHTNING mode and
                    // sent to onActiveLimited. If the array parses to null or empty, no callback
                    // is made.
                    if ("1007" == errorCode) {
                        val actives =
                            JSONArray.parseArray(errorMsg, ThingDeviceActiveLimitBean::class.java)
                        if (actives?.isNotEmpty() == true) {
                            for (device in actives) {
                                if (checkLimitBean(device)) {
                                    device.mode = ThingDeviceActiveModeEnum.LIGHTNING
                                    builder.listener.onActiveLimited(device)
                                }
                            }
                        }
                    } else {
                        // Any other code, including a null one, goes through checkErrorBean with
                        // the raw message.
                        builder.listener.onActiveError(
                            checkErrorBean(
                                errorCode,
                                errorMsg,
                                ThingDeviceActiveModeEnum.LIGHTNING
                            )
                        )
                    }
                }
            })
        // startActive runs inside also, so the activator reference is stored only after the start
        // call returns.
        mThingLightningActivator =
            ThingActivatorDeviceCoreKit.activatorInstance.newLightningActivator().also {
                it.startActive(thingLightningDevActivatorBuilder)
            }
    }

    override fun stop() {

        // The null check lets stop run even when start returned early; clearCache and nextStep
        // follow in every case.
        mThingLightningActivator?.stopActive()
        clearCache()
        nextStep()
    }

}
