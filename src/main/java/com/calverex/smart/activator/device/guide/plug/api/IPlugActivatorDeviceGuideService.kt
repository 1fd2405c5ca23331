/*
 * Contract for a device-guide plugin. It offers an optional QR-scan tip fragment and two launch
 * calls that both take a MesosphereBean, a direction and a finish flag.
 */
package com.calverex.smart.activator.device.guide.plug.api

import android.content.Context
import androidx.fragment.app.Fragment
import com.calverex.smart.activator.plug.mesosphere.bean.MesosphereBean

interface IPlugActivatorDeviceGuideService {

    fun getDeviceQRCodeScanTipFragment(): Fragment?

    fun launchEntrance(
        context: Context,
        entranceBean: MesosphereBean,
        direction: Int,
        finish: Boolean,
    )

    fun launchExport(
        context: Context,
        exportBean: MesosphereBean,
        direction: Int,
        finish: Boolean,
    )
}
