package com.tuya.scene.core.model

/**
 * expr holds only string values, for example a "min" and "max" pair of times.
 */
interface IPreCondition {

    /**
     * 前置条件 id
     */
    fun id(): String?

    /**
     * 前置条件 类型
     */
    fun condType(): String?

    /**
     * 前置条件 表达式 例如 { "min": "22:08", "max": "22:08" }
     */
    fun expr(): Map<String, String>?
}
