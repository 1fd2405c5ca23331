/*
 * Contract for the device-adding entry point: start the activation flow, expose the activator,
 * discovery and Wi-Fi managers, and register activation listeners.
 */
package com.calverex.smart.activator.plug.mesosphere

import android.app.Activity
import android.os.Bundle
import com.calverex.smart.activator.plug.mesosphere.api.IThingActivator
import com.calverex.smart.activator.plug.mesosphere.api.IThingDeviceActiveListener
import com.calverex.smart.activator.plug.mesosphere.api.IThingDiscover
import com.calverex.smart.activator.plug.mesosphere.api.IThingWifiOperate

interface IActivatorEntrance {
    fun startDeviceActiveAction(activity: Activity)

    /**
     * A one-argument call resolves to the overload above, since Kotlin prefers the candidate
     * needing no default value; this one runs only with an explicit bundle.
     */
    fun startDeviceActiveAction(activity: Activity, bundle: Bundle? = null)

    fun getActivatorManager(): IThingActivator

    fun getDiscoverManager(): IThingDiscover

    fun getWifiOperateManager(): IThingWifiOperate

    fun addListener(listener: IThingDeviceActiveListener)

    fun removeListener(listener: IThingDeviceActiveListener)
}
