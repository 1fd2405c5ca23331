/*
 * Declares one method that returns a Fragment to serve as the view container for a router action
 * name.
 */
package com.calverex.smart.activator.plug.mesosphere.api

import androidx.fragment.app.Fragment
import com.calverex.smart.activator.plug.mesosphere.ActivatorPlugRouterName

interface IMesosphereViewPlugin {
    fun getViewContainer(actionName: ActivatorPlugRouterName): Fragment
}
