/*
 * Declares the single entry point that launches a flow from a Context and a bean.
 */
package com.calverex.smart.activator.plug.mesosphere.api

import android.content.Context
import com.calverex.smart.activator.plug.mesosphere.bean.IMesosphereBean

interface IMesosphereLaunchPlugin {
    fun launch(context: Context, data: IMesosphereBean)
}
