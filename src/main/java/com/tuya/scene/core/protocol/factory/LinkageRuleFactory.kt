/*
 * Gives access to the condition and action factories and combines precondition, condition and
 * action lists into one linkage rule, which may be null.
 */
package com.tuya.scene.core.protocol.factory

import com.tuya.scene.core.model.IAction
import com.tuya.scene.core.model.ICondition
import com.tuya.scene.core.model.ILinkageRule
import com.tuya.scene.core.model.IPreCondition

interface LinkageRuleFactory {
    fun getConditionFactory(): ConditionFactory
    fun getActionFactory(): ActionFactory
    fun assemble(
        pc: List<IPreCondition>,
        cl: List<ICondition>,
        al: List<IAction>
    ): ILinkageRule?
}
