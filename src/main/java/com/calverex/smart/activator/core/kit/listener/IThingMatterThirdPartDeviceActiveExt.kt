/*
 * Extends IThingDeviceActiveListener with one callback that passes both handles as raw Long values
 * plus the attestation error code.
 */
package com.calverex.smart.activator.core.kit.listener

/**
 * A device activation listener that is told when a Matter device's attestation fails, with the
 * controller and device handles, so that the caller may decide to go on with it.
 */
interface IThingMatterThirdPartDeviceActiveExt : IThingDeviceActiveListener {

    fun onDeviceAttestationFailed(deviceControllerPtr: Long, devicePtr: Long, errorCode: Int)
}
