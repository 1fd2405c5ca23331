/*
 * Runs free-password activation for a given list of device ids and treats it as a scan.
 * buildBuilder needs both a token and a non-empty freePwdIdList, and otherwise returns null. Each
 * device activated successfully is reported through onFoundFreePwd. Errors reach onFoundError
 * tagged FREE_PWD, and intermediate events are dropped.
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

internal class FreePwdScanUseCase : AbsScanByActivateUseCase() {

    override fun buildBuilder(): ThingDeviceActiveBuilder? {

        // The token check comes first, so a missing token is logged even when the id list is also
        // empty.
        if (mScanBuilder.token.isNullOrEmpty()) {
            loge("token is null", this.javaClass.simpleName)
            return null
        }

        // A null or empty free-password id list also makes buildBuilder return null.
        if (mScanBuilder.freePwdIdList == null || mScanBuilder.freePwdIdList!!.isEmpty()) {
            loge("devIdList is null", this.javaClass.simpleName)
            return null
        }


        // Unlike EZ mode, no SSID or password is set, and the device id list determines which
        // devices are activated.
        return ThingDeviceActiveBuilder()
            .setActiveModel(ThingDeviceActiveModeEnum.FREE_PASS)
            .setToken(mScanBuilder.token)
            .setDevList(mScanBuilder.freePwdIdList)
            .setTimeOut(mScanBuilder.millisTimeout / 1000)
            .setContext(mScanBuilder.context)
            .setListener(object : IThingDeviceActiveListener {

                // Find, bind and limit notifications have no effect here.
                override fun onFind(devId: String) {

                }

                override fun onBind(devId: String) {

                }

                override fun onActiveLimited(limitBean: ThingDeviceActiveLimitBean) {

                }

                override fun onActiveSuccess(deviceBean: DeviceBean) {
                    mScanInnerCallback.onFoundFreePwd(deviceBean)
                }

                override fun onActiveError(errorBean: ThingDeviceActiveErrorBean) {
                    // The failure bean carries the FREE_PWD type plus the activator's errCode and
                    // nothing else.
                    mScanInnerCallback.onFoundError(
                        ThingActivatorScanFailureBean(
                            ThingActivatorScanType.FREE_PWD,
                            errorBean.errCode
                        )
                    )
                }

            })
    }
}
