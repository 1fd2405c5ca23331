/*
 * Runs EZ-mode device activation and treats it as a scan. buildBuilder turns the scan builder's
 * SSID, password, token, timeout and context into an activation builder for
 * AbsScanByActivateUseCase. Only the final outcome is forwarded: a successfully activated device
 * goes to onFoundEzDevice, and an error goes to onFoundError tagged EZ.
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

internal class EzScanUseCase : AbsScanByActivateUseCase() {

    override fun buildBuilder(): ThingDeviceActiveBuilder? {

        // A null or empty token makes buildBuilder return null, so no EZ builder is produced.
        if (mScanBuilder.token.isNullOrEmpty()) {
            loge("token is null", this.javaClass.simpleName)
            return null
        }

        return ThingDeviceActiveBuilder()
            .setActiveModel(ThingDeviceActiveModeEnum.EZ)
            .setSsid(mScanBuilder.ssid)
            .setPassword(mScanBuilder.pwd)
            .setToken(mScanBuilder.token)
            .setTimeOut(mScanBuilder.millisTimeout / 1000)
            .setContext(mScanBuilder.context)
            .setListener(object : IThingDeviceActiveListener {

                // The find, bind and limit events are ignored, and only success or error reaches
                // the inner callback.
                override fun onFind(devId: String) {

                }

                override fun onBind(devId: String) {

                }

                override fun onActiveLimited(limitBean: ThingDeviceActiveLimitBean) {

                }

                override fun onActiveSuccess(deviceBean: DeviceBean) {
                    mScanInnerCallback.onFoundEzDevice(deviceBean)
                }

                override fun onActiveError(errorBean: ThingDeviceActiveErrorBean) {
                    // Only errCode is kept, wrapped with the EZ scan type so the receiver can tell
                    // which scan failed.
                    mScanInnerCallback.onFoundError(
                        ThingActivatorScanFailureBean(
                            ThingActivatorScanType.EZ,
                            errorBean.errCode
                        )
                    )
                }

            })
    }
}
