package com.calverex.smart.activator.plug.mesosphere

import android.content.Context
import androidx.fragment.app.Fragment
import com.calverex.smart.activator.plug.mesosphere.bean.IMesosphereBean

/** Launches and quits the pairing screen modules, and hands out the view of one of them. */
interface IActivatorMesosphere {
    fun launch(context: Context, data: IMesosphereBean)

    fun quit(context: Context, data: IMesosphereBean)

    fun getViewContainer(actionName: ActivatorPlugRouterName): Fragment?
}
