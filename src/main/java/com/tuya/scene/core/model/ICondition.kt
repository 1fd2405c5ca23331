package com.tuya.scene.core.model

/**
 * entityType is the only non-null field and holds a ConditionEntityType.type code, for example 1
 * for a device.
 */
interface ICondition {

    /**
     * 条件 id
     */
    fun id(): String?

    /**
     * 条件的类型。
     * 详见 [com.tuya.scene.core.enumerate.ConditionEntityType]
     */
    fun entityType(): Int

    /**
     * 条件的业务ID. 如果是 dp, 就是 devId; 如果是定时，就是 taskId, 以此类推
     * 详见 [com.tuya.scene.core.enumerate.ConditionEntityType]
     */
    fun entityId(): String?

    /**
     * 条件的业务二级ID. 如果是 dp, 就是 dpId; 如果是定时，就是 minute, 以此类推
     * 详见 [com.tuya.scene.core.enumerate.ConditionEntityType]
     */
    fun entitySubIds(): String?

    /**
     * 可选 持续时间
     */
    fun duration(): String?

    /**
     * 匹配类型
     * [com.tuya.scene.core.enumerate.CondType]
     */
    fun condType(): Int?

    /**
     * 条件关系
     *
     * 需要用户端给定并保存满足指定表达式下要执行的任务
     * 具体表达式 详见 [com.tuya.scene.core.protocol.expr.IRule]
     * 大概可以这样 [[0,">",20,""]]，表达是 大于 20 就去执行
     */
    fun expr(): List<Any?>?

    /**
     * 例如天气的 城市，天气类型等
     */
    fun extraInfo(): Map<String, Any?>?
}
