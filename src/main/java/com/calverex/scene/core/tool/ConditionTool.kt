/*
 * Creates a condition by type through the factory's condition registry, returning null when the
 * type has no creator.
 */
package com.calverex.scene.core.tool

import com.tuya.scene.core.model.ICondition
import com.tuya.scene.core.protocol.b.IBuilder
import com.calverex.scene.core.protocol.factory.LinkageRuleFactory

object ConditionTool {
    fun create(factory: LinkageRuleFactory, type: String, builder: IBuilder): ICondition? {
        factory.conditionFactory.getByType(type)?.let {
            return it.create(builder)
        }
        return null
    }
}
