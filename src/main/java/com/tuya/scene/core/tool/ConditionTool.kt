/*
 * Creates a condition by looking up the creator of that type in the linkage factory's condition
 * factory; unknown types give null.
 */
package com.tuya.scene.core.tool

import com.tuya.scene.core.model.ICondition
import com.tuya.scene.core.protocol.b.IBuilder
import com.tuya.scene.core.protocol.factory.LinkageRuleFactory

object ConditionTool {

    fun create(factory: LinkageRuleFactory, type: String, builder: IBuilder): ICondition? =
            factory.getConditionFactory().getByType(type)?.create(builder)
}
