/*
 * Holds one scene condition as mutable properties behind the ICondition getters, each returning
 * its field unchanged. Every field is nullable except entityType, which defaults to 0, so
 * entityType() never returns null.
 */
package com.tuya.scene.core.bean

import com.tuya.scene.core.model.ICondition
import java.io.Serializable

/**
 * expr is typed List<Any>, so nothing here checks its elements; for Java serialization to succeed
 * they, like the values in extraInfo, must be serializable.
 */
open class ConditionBase : ICondition, Serializable {
    /**
     * 条件类型
     */
    var condType: Int? = null

    /**
     * 可以为空
     */
    var id: String? = null

    /**
     * 实体类型
     */
    var entityType = 0

    /**
     * 实体ID
     */
    var entityId: String? = null

    /**
     * 子实体ID
     */
    var entitySubIds: String? = null

    /**
     * 持续时间
     */
    var duration: String? = null

    /**
     * 表达式
     */
    var expr: List<Any>? = null

    /**
     * 扩展信息
     */
    var extraInfo: Map<String, Any?>? = null

    override fun id(): String? {
        return id
    }

    override fun condType(): Int? {
        return condType
    }

    override fun entityType(): Int {
        return entityType
    }

    override fun entityId(): String? {
        return entityId
    }

    override fun entitySubIds(): String? {
        return entitySubIds
    }

    override fun duration(): String? {
        return duration
    }

    override fun expr(): List<Any>? {
        return expr
    }

    override fun extraInfo(): Map<String, Any?>? {
        return extraInfo
    }
}
