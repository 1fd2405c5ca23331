/*
 * Creates an action of a given type through the factory's action registry.
 */
package com.calverex.scene.core.tool

import com.tuya.scene.core.model.IAction
import com.tuya.scene.core.protocol.b.IBuilder
import com.calverex.scene.core.protocol.factory.LinkageRuleFactory

object ActionTool {
    /**
     * Returns null when no creator is registered for type, otherwise whatever that creator builds.
     */
    fun create(factory: LinkageRuleFactory, type: String, builder: IBuilder) : IAction?{
        (factory.actionFactory.getByType(type))?.let {
            return it.create(builder)
        }
        return null
    }
}
