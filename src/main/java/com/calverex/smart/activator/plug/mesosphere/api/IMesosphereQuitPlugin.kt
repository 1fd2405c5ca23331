/*
 * Declares one quit method, taking the same Context and bean pair as launch.
 */
package com.calverex.smart.activator.plug.mesosphere.api

import android.content.Context
import com.calverex.smart.activator.plug.mesosphere.bean.IMesosphereBean

interface IMesosphereQuitPlugin {
    fun quit(context: Context,data: IMesosphereBean)
}
