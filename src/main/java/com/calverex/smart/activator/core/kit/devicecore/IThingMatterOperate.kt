package com.calverex.smart.activator.core.kit.devicecore

import com.calverex.sdk.matter.activator.SetupPayload
import com.calverex.smart.sdk.api.MatterDiscoveryCallback

/**
 * Matter commissioning operations; call isSupportMatter before using the others.
 */
interface IThingMatterOperate {
    /**
     * Parses the matter qrcode.
     *
     * @param qrCodeStr
     * @return the parsed setup payload
     */
    fun checkMatterCodeInvalid(qrCodeStr: String): SetupPayload?

    /**
     * Begins the Matter network configuration process for a SetupPayload.
     */
    fun startDiscover(
        spaceId: Long, payload: SetupPayload, discoveredTimeout: Long,
        listener: MatterDiscoveryCallback
    )

    /**
     * Cancels the network configuration process.
     */
    fun cancelActivator()

    /**
     * Continue commissioning after an attestation failure.
     *
     * @param deviceControllerPtr      Device controller pointer
     * @param devicePtr                Device pointer
     * @param ignoreAttestationFailure Ignore attestation failures
     */
    fun continueCommissioningAfterAttestationFailure(
        deviceControllerPtr: Long,
        devicePtr: Long,
        ignoreAttestationFailure: Boolean,
    )

    fun isSupportMatter():Boolean



}
