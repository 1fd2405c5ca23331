/*
 * Marks a serializable payload whose one required member is its router action name.
 */
package com.calverex.smart.activator.plug.mesosphere.bean

import com.calverex.smart.activator.plug.mesosphere.ActivatorPlugRouterName
import java.io.Serializable

interface IMesosphereBean : Serializable {
    val actionName: ActivatorPlugRouterName
}
