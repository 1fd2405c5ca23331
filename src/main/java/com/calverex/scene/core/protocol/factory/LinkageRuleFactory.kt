/*
 * Pairs a condition factory with an action factory; assemble turns precondition, condition and
 * action lists into a linkage rule, or null.
 */
package com.calverex.scene.core.protocol.factory

import com.tuya.scene.core.model.IAction
import com.tuya.scene.core.model.ICondition
import com.tuya.scene.core.model.ILinkageRule
import com.tuya.scene.core.model.IPreCondition

interface LinkageRuleFactory {

    val conditionFactory: ConditionFactory

    val actionFactory: ActionFactory

    fun assemble(
        pc: List<IPreCondition>,
        cl: List<ICondition>,
        al: List<IAction>
    ): ILinkageRule?
}
