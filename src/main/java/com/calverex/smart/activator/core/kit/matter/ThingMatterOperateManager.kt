/*
 * Routes Matter operations to ThingActivatorDeviceCoreKit.matterActivatorInstance and guards each
 * one with isSupportMatter, which requires API level 23 or higher and a non-null instance. When
 * that check fails, parsing returns null and discovery reports code "6004" with a message to the
 * listener. Cancel and continue calls then return without effect.
 */
package com.calverex.smart.activator.core.kit.matter

import android.os.Build
import com.calverex.sdk.matter.activator.SetupPayload
import com.calverex.smart.activator.core.kit.devicecore.IThingMatterOperate
import com.calverex.smart.activator.core.kit.devicecore.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.sdk.api.MatterDiscoveryCallback

object ThingMatterOperateManager : IThingMatterOperate {


    /**
     * Checks run in order: below API 23 fails first, then a missing matterActivatorInstance, and
     * each failure logs its reason before returning false.
     */
    override fun isSupportMatter(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            loge("current android version is below 23 !!!")
            return false
        }

        if (ThingActivatorDeviceCoreKit.matterActivatorInstance == null) {
            loge("current sdk is not support matter ability !!!")
            return false
        }
        return true
    }

    /**
     * A null result means either that Matter is unsupported or that parseSetupCode itself gave
     * null.
     */
    override fun checkMatterCodeInvalid(qrCodeStr: String): SetupPayload? {
        if (!isSupportMatter()) {
            return null
        }
        return ThingActivatorDeviceCoreKit.matterActivatorInstance?.parseSetupCode(qrCodeStr)
    }

    override fun startDiscover(
        spaceId: Long,
        payload: SetupPayload,
        discoveredTimeout: Long,
        listener: MatterDiscoveryCallback
    ) {
        if (!isSupportMatter()) {
            listener.onError("6004", "current sdk is not support matter ability !!!")
            return
        }
        // In the forwarded call spaceId moves from first to third position, after payload and
        // timeout.
        ThingActivatorDeviceCoreKit.matterActivatorInstance
            ?.startDiscover(payload, discoveredTimeout, spaceId, listener)
    }

    override fun cancelActivator() {
        if (!isSupportMatter()) {
            return
        }
        ThingActivatorDeviceCoreKit.matterActivatorInstance?.cancelActivator()
    }

    override fun continueCommissioningAfterAttestationFailure(
        deviceControllerPtr: Long,
        devicePtr: Long,
        ignoreAttestationFailure: Boolean
    ) {
        if (!isSupportMatter()) {
            return
        }
        ThingActivatorDeviceCoreKit.matterActivatorInstance
            ?.continueCommissioningDevice(deviceControllerPtr, devicePtr, ignoreAttestationFailure)
    }
}
