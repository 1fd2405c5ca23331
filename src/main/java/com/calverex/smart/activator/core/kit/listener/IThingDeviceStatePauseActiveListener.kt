/*
 * Extends the activation listener with one extra callback that receives a pause-state bean.
 */
package com.calverex.smart.activator.core.kit.listener

import com.calverex.smart.activator.core.kit.bean.ThingActivatorPauseStateBean

interface IThingDeviceStatePauseActiveListener : IThingDeviceActiveListener {

    fun onActivatorStatePauseCallback(stateData: ThingActivatorPauseStateBean)
}
