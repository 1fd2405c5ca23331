/*
 * Runs gateway-router activation over the builder's gwRouterIdList and treats it as a scan.
 * buildBuilder returns null unless both the token and the id list are present. Otherwise it builds
 * a GW_ROUTER activation with the token, ids, timeout in seconds and context. Activated devices go
 * to onFoundGwRouter, and errors go to onFoundError tagged GW_ROUTER.
 */
package com.calverex.smart.activator.core.kit.scan.usecase

import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanFailureBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.listener.IThingDeviceActiveListener
import com.calverex.smart.activator.core.kit.scan.base.AbsScanByActivateUseCase
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.sdk.bean.DeviceBean

internal class GwRouterScanUseCase :
    AbsScanByActivateUseCase() {

    override fun buildBuilder(): ThingDeviceActiveBuilder? {

        // An empty or null token stops buildBuilder before the id list is examined.
        if (mScanBuilder.token.isNullOrEmpty()) {
            loge("token is null", this.javaClass.simpleName)
            return null
        }


        // A null or empty router id list also yields no builder, and the log message names it
        // devIdList.
        if (mScanBuilder.gwRouterIdList == null || mScanBuilder.gwRouterIdList!!.isEmpty()) {
            loge("devIdList is null", this.javaClass.simpleName)
            return null
        }

        // No Wi-Fi credentials are set here, because the device id list is the input to
        // activation.
        return ThingDeviceActiveBuilder()
            .setActiveModel(ThingDeviceActiveModeEnum.GW_ROUTER)
            .setToken(mScanBuilder.token)
            .setDevList(mScanBuilder.gwRouterIdList)
            .setTimeOut(mScanBuilder.millisTimeout / 1000)
            .setContext(mScanBuilder.context)
            .setListener(object : IThingDeviceActiveListener {

                // Find, bind and limit callbacks are deliberately empty, so only success or error
                // is surfaced.
                override fun onFind(devId: String) {

                }

                override fun onBind(devId: String) {

                }

                override fun onActiveLimited(limitBean: ThingDeviceActiveLimitBean) {

                }

                override fun onActiveSuccess(deviceBean: DeviceBean) {
                    mScanInnerCallback.onFoundGwRouter(deviceBean)
                }

                override fun onActiveError(errorBean: ThingDeviceActiveErrorBean) {
                    // Errors keep only errCode, tagged GW_ROUTER so they can be told apart from
                    // the other activation scans.
                    mScanInnerCallback.onFoundError(
                        ThingActivatorScanFailureBean(
                            ThingActivatorScanType.GW_ROUTER,
                            errorBean.errCode
                        )
                    )
                }

            })
    }
}
