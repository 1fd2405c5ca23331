/*
 * Callback through which Wi-Fi input hands back its result as a MesosphereBean.
 */
package com.calverex.smart.activator.input.wifi.plug.api

import com.calverex.smart.activator.plug.mesosphere.bean.MesosphereBean

interface IActivatorInputWifiCallback {
    fun wifiInfo(quitBean: MesosphereBean)
}
