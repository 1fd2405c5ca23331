/*
 * Runs a scan by asking the subclass for a ThingDeviceActiveBuilder and passing it to the
 * ThingDeviceActiveManager that this instance owns. Stopping halts that manager and detaches the
 * listener from the builder.
 */
package com.calverex.smart.activator.core.kit.scan.base

import com.calverex.smart.activator.core.kit.active.ThingDeviceActiveManager
import com.calverex.smart.activator.core.kit.active.inter.IThingActiveManager
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.utils.logd

abstract class AbsScanByActivateUseCase : AbsScanUseCase() {

    private var mThingActivatorManager: IThingActiveManager = ThingDeviceActiveManager()
    private var mActiveBuilder: ThingDeviceActiveBuilder? = null

    override fun realStartScan() {
        // fill builder
        mActiveBuilder = buildBuilder()
        // If buildBuilder returns null, no activation is started, but stopScan still calls
        // stopActive on the manager.
        mActiveBuilder?.let {
            // start scan
            mThingActivatorManager.startActive(it)
        }
    }

    abstract fun buildBuilder(): ThingDeviceActiveBuilder?

    override fun stopScan() {
        logd("stop ${javaClass.simpleName} scan !!")
        mThingActivatorManager.stopActive()
        mActiveBuilder?.setListener(null)
    }
}
