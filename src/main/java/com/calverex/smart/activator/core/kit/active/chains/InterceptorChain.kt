/*
 * Builds and runs a linked chain of interceptors for device activation. createChain picks one
 * BaseActiveUseCase by activation mode, links the optional before and after interceptors around it
 * through setNextInterceptor, and wraps the head link in an InterceptorChain. proceed hands the
 * request to the head only, so each later link runs only if the interceptor before it calls
 * goNext. stop sends interrupt to the head, and AbsInterceptor's default interrupt passes it down
 * the same links.
 */
package com.calverex.smart.activator.core.kit.active.chains

import com.calverex.smart.activator.core.kit.active.usecase.ApDeviceActiveUseCase
import com.calverex.smart.activator.core.kit.active.usecase.BaseActiveUseCase
import com.calverex.smart.activator.core.kit.active.usecase.BeaconDeviceActiveUseCase
import com.calverex.smart.activator.core.kit.active.usecase.BleCat1DeviceActiveUseCase
import com.calverex.smart.activator.core.kit.active.usecase.DirectConnectionDeviceActiveUseCase
import com.calverex.smart.activator.core.kit.active.usecase.EzDeviceActiveUseCase
import com.calverex.smart.activator.core.kit.active.usecase.EzNoBindDeviceActiveUseCase
import com.calverex.smart.activator.core.kit.active.usecase.FreePassDeviceActiveUseCase
import com.calverex.smart.activator.core.kit.active.usecase.GatewayRouterDeviceActiveUseCase
import com.calverex.smart.activator.core.kit.active.usecase.GprsDeviceActiveUseCase
import com.calverex.smart.activator.core.kit.active.usecase.LightningDeviceActiveUseCase
import com.calverex.smart.activator.core.kit.active.usecase.MeshGwDeviceActiveUseCase
import com.calverex.smart.activator.core.kit.active.usecase.MeshSubDeviceActiveUseCase
import com.calverex.smart.activator.core.kit.active.usecase.MultBleModeActivateUseCase
import com.calverex.smart.activator.core.kit.active.usecase.MultModeActivateUseCase
import com.calverex.smart.activator.core.kit.active.usecase.NbDeviceActiveUseCase
import com.calverex.smart.activator.core.kit.active.usecase.QRCodeSingleBleDeviceActiveUseCase
import com.calverex.smart.activator.core.kit.active.usecase.QcDeviceActiveUseCase
import com.calverex.smart.activator.core.kit.active.usecase.QcNoWifiDeviceActiveUseCase
import com.calverex.smart.activator.core.kit.active.usecase.QrDeviceActiveUseCase
import com.calverex.smart.activator.core.kit.active.usecase.SigMeshSubDeviceActiveUseCase
import com.calverex.smart.activator.core.kit.active.usecase.SingleBleDeviceActiveUseCase
import com.calverex.smart.activator.core.kit.active.usecase.SubDeviceActiveUseCase
import com.calverex.smart.activator.core.kit.active.usecase.VirtualDeviceActiveUseCase
import com.calverex.smart.activator.core.kit.active.usecase.WnDeviceActiveUseCase
import com.calverex.smart.activator.core.kit.active.usecase.ZigbeeSubMultModeActivateUseCase
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum

/**
 * Holds only the head of the chain. The rest is reached through each interceptor's own next link,
 * set before construction by createChain.
 */
class InterceptorChain(private val firstInterceptor: AbsInterceptor) : IChain {
    companion object {
        /**
         * Returns a chain ordered before → use case → after, dropping whichever end is null.
         * setNextInterceptor overwrites the link held by the passed interceptors, so handing the
         * same instance to another createChain call re-points it. afterInterceptor's own next link
         * is left as it is.
         */
        fun createChain(
            active: ThingDeviceActiveModeEnum,
            beforeInterceptor: AbsInterceptor?,
            afterInterceptor: AbsInterceptor?,
        ): InterceptorChain {
            // A new use case is created on each call. Any mode not matched below falls to the else
            // branch and gets SingleBleDeviceActiveUseCase, the same as SINGLE_BLE. Use cases are
            // passed to setNextInterceptor, so BaseActiveUseCase must be an AbsInterceptor.
            val bauc: BaseActiveUseCase = when (active) {
                ThingDeviceActiveModeEnum.EZ -> EzDeviceActiveUseCase()
                ThingDeviceActiveModeEnum.AP -> ApDeviceActiveUseCase()
                ThingDeviceActiveModeEnum.QC -> QcDeviceActiveUseCase()
                ThingDeviceActiveModeEnum.WN -> WnDeviceActiveUseCase()
                ThingDeviceActiveModeEnum.SUB -> SubDeviceActiveUseCase()
                ThingDeviceActiveModeEnum.NB -> NbDeviceActiveUseCase()
                // INFRARED shares the GPRS use case.
                ThingDeviceActiveModeEnum.INFRARED,
                ThingDeviceActiveModeEnum.GPRS,
                -> GprsDeviceActiveUseCase()

                ThingDeviceActiveModeEnum.QR -> QrDeviceActiveUseCase()
                ThingDeviceActiveModeEnum.SINGLE_BLE -> SingleBleDeviceActiveUseCase()
                // BLE_WIFI and MULT_MODE map to the same use case.
                ThingDeviceActiveModeEnum.BLE_WIFI,
                ThingDeviceActiveModeEnum.MULT_MODE,
                -> MultModeActivateUseCase()

                ThingDeviceActiveModeEnum.MESH_GW -> MeshGwDeviceActiveUseCase()
                ThingDeviceActiveModeEnum.MESH_SUB -> MeshSubDeviceActiveUseCase()
                ThingDeviceActiveModeEnum.SIGMESH_SUB -> SigMeshSubDeviceActiveUseCase()
                ThingDeviceActiveModeEnum.LIGHTNING -> LightningDeviceActiveUseCase()
                ThingDeviceActiveModeEnum.FREE_PASS -> FreePassDeviceActiveUseCase()
                ThingDeviceActiveModeEnum.GW_ROUTER -> GatewayRouterDeviceActiveUseCase()
                ThingDeviceActiveModeEnum.EZ_NO_BIND -> EzNoBindDeviceActiveUseCase()
                ThingDeviceActiveModeEnum.QC_NO_WIFI -> QcNoWifiDeviceActiveUseCase()
                // MULT_BLE and BLE_WIFI_BLE_FIRST share one use case.
                ThingDeviceActiveModeEnum.MULT_BLE,
                ThingDeviceActiveModeEnum.BLE_WIFI_BLE_FIRST,
                -> MultBleModeActivateUseCase()

                ThingDeviceActiveModeEnum.ZIGBEE_SUB -> ZigbeeSubMultModeActivateUseCase()
                ThingDeviceActiveModeEnum.BLE_CAT1 -> BleCat1DeviceActiveUseCase()
                ThingDeviceActiveModeEnum.BT_QRCODE -> QRCodeSingleBleDeviceActiveUseCase()
                ThingDeviceActiveModeEnum.VIRTUAL -> VirtualDeviceActiveUseCase()
                ThingDeviceActiveModeEnum.DIRECT_CONNECTION -> DirectConnectionDeviceActiveUseCase()
                ThingDeviceActiveModeEnum.BEACON -> BeaconDeviceActiveUseCase()
                else -> SingleBleDeviceActiveUseCase()
            }

            when {
                // This branch must come before the single-null checks. Otherwise the
                // beforeInterceptor branch would match first when both ends are given, and
                // afterInterceptor would never be linked.
                beforeInterceptor != null && afterInterceptor != null -> {
                    beforeInterceptor.setNextInterceptor(bauc)
                    bauc.setNextInterceptor(afterInterceptor)
                }

                // Before only: the use case is the tail, and execution falls through to the final
                // return.
                beforeInterceptor != null -> {
                    beforeInterceptor.setNextInterceptor(bauc)
                }

                // After only: the chain starts at the use case itself.
                afterInterceptor != null -> {
                    bauc.setNextInterceptor(afterInterceptor)
                    return InterceptorChain(bauc)
                }

                else -> return InterceptorChain(bauc)
            }
            // Reached only from the two branches where beforeInterceptor is non-null. For example,
            // BLE_WIFI with before B and no after gives B → MultModeActivateUseCase, headed by B.
            return InterceptorChain(beforeInterceptor)
        }
    }

    /**
     * Only the head is called here. Whether the request moves on depends on each interceptor
     * calling goNext.
     */
    override fun proceed(request: IRequest) {
        firstInterceptor.execute(request)
    }

    /**
     * Same entry point as proceed. With AbsInterceptor's default interrupt, the stop is forwarded
     * link by link until a link has no next interceptor.
     */
    override fun stop() {
        firstInterceptor.interrupt()
    }
}
