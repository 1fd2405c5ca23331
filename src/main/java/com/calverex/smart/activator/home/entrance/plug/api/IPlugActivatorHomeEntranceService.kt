/*
 * Contract for launching the home entrance flow and its export, the export optionally opening QR
 * scanning.
 */
package com.calverex.smart.activator.home.entrance.plug.api

import android.content.Context

interface IPlugActivatorHomeEntranceService {

    fun launchEntrance(context: Context)

    fun launchExport(context: Context, openScanQrCode: Boolean)
}
