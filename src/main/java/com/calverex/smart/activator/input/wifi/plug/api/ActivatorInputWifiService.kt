/*
 * Abstract launch-and-quit plugin base for Wi-Fi input that adds two nullable, mutable callback
 * slots. Callers or subclasses set them, and nothing in this class invokes either one.
 */
package com.calverex.smart.activator.input.wifi.plug.api

import com.calverex.smart.activator.plug.mesosphere.api.AbsMesosphereLaunchAndQuitPlugin
import com.calverex.smart.activator.plug.mesosphere.api.IThingWifiInputOperateCallback

abstract class ActivatorInputWifiService : AbsMesosphereLaunchAndQuitPlugin() {
    var inputWifiCallback: IThingWifiInputOperateCallback? = null
    var activatorInputWifiCallback: IActivatorInputWifiCallback? = null
}
