/*
 * Chooses and runs the flow that activates a device for a given activation mode. startActive first
 * asks ThingActivateConfigExt for an IChain for the mode. When one comes back, the request goes
 * down that chain and the built-in mode switch is skipped. Otherwise a new IDeviceActiveUseCase is
 * created for the mode and started. The two fields keep the current chain and use case between
 * calls, so resumeActive, requestWifiList, stop and stopActive act on whatever the last
 * startActive set up. Resume, Wi-Fi list and per-device stop work only when the use case also
 * implements the matching extension interface.
 */
package com.calverex.smart.activator.core.kit.active

import com.calverex.smart.activator.core.kit.active.chains.IChain
import com.calverex.smart.activator.core.kit.active.chains.Request
import com.calverex.smart.activator.core.kit.active.inter.IThingActiveManager
import com.calverex.smart.activator.core.kit.active.resumeactive.IDeviceActiveResumeExt
import com.calverex.smart.activator.core.kit.active.resumeactive.IDeviceActiveStopExt
import com.calverex.smart.activator.core.kit.active.resumeactive.ThingResumeActiveBuilder
import com.calverex.smart.activator.core.kit.active.usecase.ApDeviceActiveUseCase
import com.calverex.smart.activator.core.kit.active.usecase.BeaconDeviceActiveUseCase
import com.calverex.smart.activator.core.kit.active.usecase.BleCat1DeviceActiveUseCase
import com.calverex.smart.activator.core.kit.active.usecase.BroadBandRouterDeviceActiveUseCase
import com.calverex.smart.activator.core.kit.active.usecase.DirectConnectionDeviceActiveUseCase
import com.calverex.smart.activator.core.kit.active.usecase.EzDeviceActiveUseCase
import com.calverex.smart.activator.core.kit.active.usecase.EzNoBindDeviceActiveUseCase
import com.calverex.smart.activator.core.kit.active.usecase.FreePassDeviceActiveUseCase
import com.calverex.smart.activator.core.kit.active.usecase.GatewayRouterDeviceActiveUseCase
import com.calverex.smart.activator.core.kit.active.usecase.GprsDeviceActiveUseCase
import com.calverex.smart.activator.core.kit.active.usecase.LightningDeviceActiveUseCase
import com.calverex.smart.activator.core.kit.active.usecase.MatterDeviceActiveUseCase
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
import com.calverex.smart.activator.core.kit.active.usecase.ThingLinkDeviceActiveUseCase
import com.calverex.smart.activator.core.kit.active.usecase.VirtualDeviceActiveUseCase
import com.calverex.smart.activator.core.kit.active.usecase.WnDeviceActiveUseCase
import com.calverex.smart.activator.core.kit.active.usecase.ZigbeeSubMultModeActivateUseCase
import com.calverex.smart.activator.core.kit.bean.ThingActiveWifiInfoBean
import com.calverex.smart.activator.core.kit.bean.WifiInfoRequestBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.callback.IDataResponse
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.utils.loge
import unnamed.ThingActivateConfigExt

/**
 * Keeps one chain reference and one use-case reference. A new startActive always overwrites the
 * chain, but it overwrites the use case only when no chain is found.
 */
class ThingDeviceActiveManager : IThingActiveManager {

    /**
     * Set only by the mode switch in startActive. It is null before the first start and after a
     * start with an unmatched mode.
     */
    private var mDeviceActiveUseCase: IDeviceActiveUseCase? = null

    /**
     * Set on every startActive, to null when the config lookup finds no chain for the mode.
     */
    private var mChain: IChain? = null

    override fun startActive(builder: ThingDeviceActiveBuilder) {
        // The lookup result is stored before it is tested, so a null result clears any chain left
        // from an earlier start.
        ThingActivateConfigExt.getActiveUseCase(builder.activeModel).also {
            mChain = it
            it?.apply {
                // A non-null chain gets the whole builder wrapped in a Request. The labelled
                // return leaves startActive here, so the use-case field keeps whatever value it
                // had before this call.
                proceed(Request(builder))
                return@startActive
            }
        }

        // Each matched mode gets a new use-case instance, so no state carries over from an earlier
        // activation. Example: for EZ with a null chain lookup, EzDeviceActiveUseCase is built
        // here and started at the end of the method.
        when (builder.activeModel) {
            ThingDeviceActiveModeEnum.EZ -> {
                mDeviceActiveUseCase = EzDeviceActiveUseCase()
            }
            ThingDeviceActiveModeEnum.AP -> {
                mDeviceActiveUseCase = ApDeviceActiveUseCase()
            }
            ThingDeviceActiveModeEnum.QC -> {
                mDeviceActiveUseCase = QcDeviceActiveUseCase()
            }
            ThingDeviceActiveModeEnum.WN -> {
                mDeviceActiveUseCase = WnDeviceActiveUseCase()
            }
            ThingDeviceActiveModeEnum.SUB -> {
                mDeviceActiveUseCase = SubDeviceActiveUseCase()
            }
            ThingDeviceActiveModeEnum.NB -> {
                mDeviceActiveUseCase = NbDeviceActiveUseCase()
            }
            // INFRARED runs the same GprsDeviceActiveUseCase flow as GPRS.
            ThingDeviceActiveModeEnum.INFRARED -> {
                mDeviceActiveUseCase = GprsDeviceActiveUseCase()
            }
            ThingDeviceActiveModeEnum.GPRS -> {
                mDeviceActiveUseCase = GprsDeviceActiveUseCase()
            }
            ThingDeviceActiveModeEnum.QR -> {
                mDeviceActiveUseCase = QrDeviceActiveUseCase()
            }
            ThingDeviceActiveModeEnum.SINGLE_BLE -> {
                mDeviceActiveUseCase = SingleBleDeviceActiveUseCase()
            }
            // BLE_WIFI and MULT_MODE both map to MultModeActivateUseCase.
            ThingDeviceActiveModeEnum.BLE_WIFI -> {
                mDeviceActiveUseCase = MultModeActivateUseCase()
            }
            ThingDeviceActiveModeEnum.MESH_GW -> {
                mDeviceActiveUseCase = MeshGwDeviceActiveUseCase()
            }
            ThingDeviceActiveModeEnum.MESH_SUB -> {
                mDeviceActiveUseCase = MeshSubDeviceActiveUseCase()
            }
            ThingDeviceActiveModeEnum.SIGMESH_SUB -> {
                mDeviceActiveUseCase = SigMeshSubDeviceActiveUseCase()
            }
            ThingDeviceActiveModeEnum.LIGHTNING -> {
                mDeviceActiveUseCase = LightningDeviceActiveUseCase()
            }
            ThingDeviceActiveModeEnum.FREE_PASS -> {
                mDeviceActiveUseCase = FreePassDeviceActiveUseCase()
            }
            ThingDeviceActiveModeEnum.GW_ROUTER -> {
                mDeviceActiveUseCase = GatewayRouterDeviceActiveUseCase()
            }
            ThingDeviceActiveModeEnum.EZ_NO_BIND -> {
                mDeviceActiveUseCase = EzNoBindDeviceActiveUseCase()
            }
            ThingDeviceActiveModeEnum.MULT_MODE -> {
                mDeviceActiveUseCase = MultModeActivateUseCase()
            }
            ThingDeviceActiveModeEnum.QC_NO_WIFI -> {
                mDeviceActiveUseCase = QcNoWifiDeviceActiveUseCase()
            }
            ThingDeviceActiveModeEnum.MULT_BLE -> {
                mDeviceActiveUseCase = MultBleModeActivateUseCase()
            }
            // BLE_WIFI_BLE_FIRST uses the same class as MULT_BLE.
            ThingDeviceActiveModeEnum.BLE_WIFI_BLE_FIRST -> {
                mDeviceActiveUseCase = MultBleModeActivateUseCase()
            }
            ThingDeviceActiveModeEnum.ZIGBEE_SUB -> {
                mDeviceActiveUseCase = ZigbeeSubMultModeActivateUseCase()
            }
            ThingDeviceActiveModeEnum.BLE_CAT1 -> {
                mDeviceActiveUseCase = BleCat1DeviceActiveUseCase()
            }
            ThingDeviceActiveModeEnum.BT_QRCODE -> {
                mDeviceActiveUseCase = QRCodeSingleBleDeviceActiveUseCase()
            }
            ThingDeviceActiveModeEnum.VIRTUAL -> {
                mDeviceActiveUseCase = VirtualDeviceActiveUseCase()
            }
            ThingDeviceActiveModeEnum.THING_LINK -> {
                mDeviceActiveUseCase = ThingLinkDeviceActiveUseCase()
            }
            ThingDeviceActiveModeEnum.DIRECT_CONNECTION -> {
                mDeviceActiveUseCase = DirectConnectionDeviceActiveUseCase()
            }
            ThingDeviceActiveModeEnum.ROUTER_BROADBAND -> {
                mDeviceActiveUseCase = BroadBandRouterDeviceActiveUseCase()
            }
            ThingDeviceActiveModeEnum.MATTER -> {
                mDeviceActiveUseCase = MatterDeviceActiveUseCase()
            }

            ThingDeviceActiveModeEnum.BEACON -> {
                mDeviceActiveUseCase = BeaconDeviceActiveUseCase()
            }

            else -> {
                // Unlisted modes leave no use case. The start call below then does nothing and no
                // error is logged or reported.
                mDeviceActiveUseCase = null
            }
        }
        // Starts the new use case with the same builder that selected it. When the field is null,
        // nothing runs.
        mDeviceActiveUseCase?.start(builder)
    }

    /**
     * Forwards only when the current use case implements IDeviceActiveResumeExt. Otherwise it just
     * logs, so the caller gets no failure signal.
     */
    override fun resumeActive(builder: ThingResumeActiveBuilder) {
        if (mDeviceActiveUseCase is IDeviceActiveResumeExt) {
            (mDeviceActiveUseCase as? IDeviceActiveResumeExt)?.resumeActive(builder)
        } else {
            loge(" can not support resumeActive")
        }
    }

    override fun requestWifiList(
        requestBean: WifiInfoRequestBean,
        callback: IDataResponse<List<ThingActiveWifiInfoBean>>
    ) {
        // Uses the same resume extension as resumeActive. When the check fails, the callback is
        // never invoked, so a caller waiting on it gets no response. The log names the use-case
        // class, or null when none is set.
        if (mDeviceActiveUseCase is IDeviceActiveResumeExt) {
            (mDeviceActiveUseCase as? IDeviceActiveResumeExt)?.requestWifiList(
                requestBean,
                callback
            )
        } else {
            loge("This type [${mDeviceActiveUseCase?.javaClass?.simpleName}] cannot support request wifi list.")
        }
    }

    override fun stop(uuid: String) {
        // Stopping a single device by uuid needs IDeviceActiveStopExt. Without it, the call only
        // logs and the activation keeps running.
        if (mDeviceActiveUseCase is IDeviceActiveStopExt) {
            (mDeviceActiveUseCase as? IDeviceActiveStopExt)?.stop(uuid)
        } else {
            loge("This type [${mDeviceActiveUseCase?.javaClass?.simpleName}] cannot support stop device active.")
        }
    }

    /**
     * Stops whichever of the use case and the chain is present. Neither field is cleared, so a
     * later resumeActive, requestWifiList or stop still reaches the stopped use case until the
     * next startActive replaces it.
     */
    override fun stopActive() {
        mDeviceActiveUseCase?.stop()
        mChain?.stop()
    }
}
