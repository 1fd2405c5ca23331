/*
 * Holds one scene action as plain mutable properties and exposes them through the IAction getters,
 * each returning its field unchanged. All fields default to null, so every getter can return null
 * until a caller fills it in.
 */
package com.tuya.scene.core.bean

import com.tuya.scene.core.model.IAction
import java.io.Serializable

/**
 * Java serialization of this object also writes both maps, so their values must be serializable or
 * writing fails.
 */
open class ActionBase : IAction, Serializable {
    /**
     * 动作ID
     */
    var id: String? = null

    /**
     * 场景ID
     */
    var ruleId: String? = null

    /**
     * 扩展信息
     */
    var extraProperty: Map<String, Any?>? = null

    /**
     * 动作执行者
     */
    var actionExecutor: String? = null

    /**
     * 执行插件参数
     */
    var executorProperty: Map<String, Any?>? = null

    /**
     * 动作执行策略
     */
    var actionStrategy: String? = null

    /**
     * 实体ID
     */
    var entityId: String? = null

    /**
     * 多动作的序号
     */
    var orderNum: Int? = null

    override fun id(): String? {
        return id
    }

    override fun ruleId(): String? {
        return ruleId
    }

    override fun extraProperty(): Map<String, Any?>? {
        return extraProperty
    }

    override fun actionExecutor(): String? {
        return actionExecutor
    }

    override fun executorProperty(): Map<String, Any?>? {
        return executorProperty
    }

    override fun actionStrategy(): String? {
        return actionStrategy
    }

    override fun entityId(): String? {
        return entityId
    }

    override fun orderNum(): Int? {
        return orderNum
    }
}
