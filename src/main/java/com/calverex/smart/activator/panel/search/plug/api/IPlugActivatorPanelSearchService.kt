/*
 * Panel-search plug contract: launch starts it by router name and optional gateway id; quit hands
 * back the online devices found.
 */
package com.calverex.smart.activator.panel.search.plug.api

import android.content.Context
import com.calverex.smart.activator.search.result.plug.api.bean.ThingDisplayActiveBean

interface IPlugActivatorPanelSearchService {
    fun launch(context: Context, routerName: String, gwId: String?)

    fun quit(context: Context, onlineDevices: List<ThingDisplayActiveBean>?)
}
