/*
 * Holds a whole scene rule as mutable properties behind the ILinkageRule getters: its identity,
 * type, match and audit settings, plus lists of pre-conditions, conditions and actions. Each
 * getter returns its field unchanged. A new instance is disabled, uses MatchType.ANY's type code
 * and AuditStatus.PENDING's status code, and has null in every other field. The list getters hand
 * out the stored lists themselves, not copies.
 */
package com.tuya.scene.core.bean

import com.tuya.scene.core.enumerate.AuditStatus
import com.tuya.scene.core.enumerate.MatchType
import com.tuya.scene.core.model.IAction
import com.tuya.scene.core.model.ICondition
import com.tuya.scene.core.model.ILinkageRule
import com.tuya.scene.core.model.IPreCondition
import java.io.Serializable

/**
 * The lists hold interface types, so serializing the rule works only if every stored
 * IPreCondition, ICondition and IAction implementation is itself Serializable.
 */
open class LinkageRuleBase : ILinkageRule, Serializable {
    /**
     * 唯一规则id
     */
    var id: String? = null

    /**
     * 规则名字
     */
    var name: String? = null

    /**
     * 用户id
     */
    var uid: String? = null

    /**
     * 规则所属homeId
     */
    var ownerId: String? = null

    /**
     * 规则类型
     */
    var ruleType: Int? = null

    /**
     * 规则类型：主规则或副规则
     */
    var ruleGenre: Int? = null

    /**
     * 规则匹配类型，默认任意条件
     */
    var matchType: Int = MatchType.ANY.type

    /**
     * 规则匹配状态
     */
    var matchStatus: Int? = null

    /**
     * 规则审核状态，默认待审核
     */
    var auditStatus: Int = AuditStatus.PENDING.status

    /**
     * 规则是否启用
     */
    var enabled = false

    /**
     *一级规则独立属性
     */
    var attribute: Int? = null

    /**
     * 规则权重
     * 场景列表排序字段
     */
    var orderWeight: Int? = null

    /**
     * 副规则前置条件
     */
    var preConditions: List<IPreCondition>? = null

    /**
     * 规则条件
     */
    var conditions: List<ICondition>? = null

    /**
     * 规则动作
     */
    var actions: List<IAction>? = null

    override fun id(): String? {
        return id
    }

    override fun name(): String? {
        return name
    }

    override fun uid(): String? {
        return uid
    }

    override fun ownerId(): String? {
        return ownerId
    }

    override fun ruleType(): Int? {
        return ruleType
    }

    override fun ruleGenre(): Int? {
        return ruleGenre
    }

    /**
     * matchType(), auditStatus() and enabled() are never null because their fields start from
     * non-null defaults.
     */
    override fun matchType(): Int {
        return matchType
    }

    override fun matchStatus(): Int? {
        return matchStatus
    }

    override fun auditStatus(): Int {
        return auditStatus
    }

    override fun enabled(): Boolean {
        return enabled
    }

    override fun attribute(): Int? {
        return attribute
    }

    override fun orderWeight(): Int? {
        return orderWeight
    }

    /**
     * Returns the stored list itself, which stays null until pre-conditions are set.
     */
    override fun preConditions(): List<IPreCondition>? {
        return preConditions
    }

    override fun conditions(): List<ICondition>? {
        return conditions
    }

    override fun actions(): List<IAction>? {
        return actions
    }

}
