/*
 * Abstract wrapper that answers every ILinkageRule getter by forwarding to the wrapped
 * LinkageRuleBase and also carries IScopesExt<T>. Since linkageRule is an open var, reassigning or
 * overriding it changes what each getter returns. The wrapper keeps no rule data of its own, so
 * values such as the disabled flag and the MatchType.ANY code come from the LinkageRuleBase passed
 * in.
 */
package com.tuya.scene.core.bean

import com.tuya.scene.core.model.IAction
import com.tuya.scene.core.model.ICondition
import com.tuya.scene.core.model.ILinkageRule
import com.tuya.scene.core.model.IPreCondition
import com.tuya.scene.core.model.IScopesExt
import java.io.Serializable

/**
 * The T parameter is what ISceneHomeBizContainer.loadSceneList binds to its own E when it returns
 * a list of these wrappers.
 */
abstract class ScopesLinkageRule<T>(open var linkageRule: LinkageRuleBase) : ILinkageRule, Serializable,
    IScopesExt<T> {

    override fun id(): String? {
        return linkageRule.id()
    }

    override fun name(): String? {
        return linkageRule.name()
    }

    override fun uid(): String? {
        return linkageRule.uid()
    }

    override fun ownerId(): String? {
        return linkageRule.ownerId()
    }

    override fun ruleType(): Int? {
        return linkageRule.ruleType()
    }

    override fun ruleGenre(): Int? {
        return linkageRule.ruleGenre()
    }

    override fun matchType(): Int {
        return linkageRule.matchType()
    }

    override fun matchStatus(): Int? {
        return linkageRule.matchStatus()
    }

    override fun auditStatus(): Int {
        return linkageRule.auditStatus()
    }

    override fun enabled(): Boolean {
        return linkageRule.enabled()
    }

    override fun attribute(): Int? {
        return linkageRule.attribute()
    }

    override fun orderWeight(): Int? {
        return linkageRule.orderWeight()
    }

    override fun preConditions(): List<IPreCondition>? {
        return linkageRule.preConditions()
    }

    override fun conditions(): List<ICondition>? {
        return linkageRule.conditions()
    }

    override fun actions(): List<IAction>? {
        return linkageRule.actions()
    }
}
