/*
 * Builds a linkage rule by passing the three lists unchanged to the factory's assemble; a null
 * from assemble is returned as is.
 */
package com.calverex.scene.core.tool

import com.tuya.scene.core.model.IAction
import com.tuya.scene.core.model.ICondition
import com.tuya.scene.core.model.ILinkageRule
import com.tuya.scene.core.model.IPreCondition
import com.calverex.scene.core.protocol.factory.LinkageRuleFactory

object LinkageRuleTool {
    fun create(factory: LinkageRuleFactory, pc: List<IPreCondition>, cl: List<ICondition>, al: List<IAction>): ILinkageRule? {
        return factory.assemble(pc, cl, al)
    }
}
