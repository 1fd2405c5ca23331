/*
 * Contract for one activation flow: start it with a builder, then stop it.
 */
package com.calverex.smart.activator.core.kit.active

import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder

interface IDeviceActiveUseCase {

    fun start(builder: ThingDeviceActiveBuilder)

    fun stop()
}
