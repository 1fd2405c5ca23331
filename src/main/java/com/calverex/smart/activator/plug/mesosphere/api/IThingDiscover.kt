/*
 * Declares scan control: start a scan that reports to an IResponse, optionally limited to a
 * ScanType list or a QR-type filter, and stop it.
 */
package com.calverex.smart.activator.plug.mesosphere.api

import android.app.Activity
import com.calverex.smart.android.ble.api.ScanType

interface IThingDiscover {

    fun startScan(response: IResponse)

    fun popResponseView(context: Activity)

    fun startScan(
        response: IResponse,
        types: List<ScanType>
    )

    fun stopScan()

    fun startFilterQRTypeScan(response: IResponse)
}
