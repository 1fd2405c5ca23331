/*
 * Builds a linkage rule by passing the precondition, condition and action lists straight to the
 * factory's assemble, so the factory alone decides whether the result is null.
 */
package com.tuya.scene.core.tool

import com.tuya.scene.core.model.IAction
import com.tuya.scene.core.model.ICondition
import com.tuya.scene.core.model.ILinkageRule
import com.tuya.scene.core.model.IPreCondition
import com.tuya.scene.core.protocol.factory.LinkageRuleFactory

object LinkageRuleTool {
    fun create(
            factory: LinkageRuleFactory,
            pc: List<IPreCondition>,
            cl: List<ICondition>,
            al: List<IAction>
    ): ILinkageRule? = factory.assemble(pc, cl, al)
}
