/*
 * Builds the activation request used to find devices behind a gateway, and turns activation
 * results into scan callbacks. buildBuilder returns null when the scan builder has no gateway id.
 * Otherwise it returns a SUB-mode builder carrying the gateway id and the timeout. Its listener
 * forwards each activated device as a found sub-device, and each error as a SUB-type scan failure
 * with the error code.
 */
package com.calverex.smart.activator.core.kit.scan.usecase

import android.text.TextUtils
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

class SubScanUseCase : AbsScanByActivateUseCase() {
    override fun buildBuilder(): ThingDeviceActiveBuilder? {
        // TextUtils.isEmpty treats both null and "" as missing, so either case yields no builder.
        if (TextUtils.isEmpty(mScanBuilder.gwId)) {
            loge("gwid is null")
            return null
        }
        // The timeout is converted from milliseconds to seconds by integer division, so 30500 ms
        // becomes 30 and anything under 1000 becomes 0.
        return ThingDeviceActiveBuilder()
            .setActiveModel(ThingDeviceActiveModeEnum.SUB)
            .setTimeOut(mScanBuilder.millisTimeout / 1000)
            .setGwId(mScanBuilder.gwId)
            .setListener(object : IThingDeviceActiveListener {
                override fun onActiveSuccess(deviceBean: DeviceBean) {
                    mScanInnerCallback.onFoundSub(deviceBean)
                }

                override fun onActiveError(errorBean: ThingDeviceActiveErrorBean) {
                    mScanInnerCallback.onFoundError(
                        ThingActivatorScanFailureBean(
                            ThingActivatorScanType.SUB,
                            errorBean.errCode
                        )
                    )
                }

                // Limit, find and bind events produce no scan callback.
                override fun onActiveLimited(limitBean: ThingDeviceActiveLimitBean) {}
                override fun onFind(devId: String) {}
                override fun onBind(devId: String) {}

            })
    }
}
