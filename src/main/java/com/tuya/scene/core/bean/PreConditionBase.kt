/*
 * Holds one rule pre-condition as mutable properties behind IPreCondition; condType defaults to
 * the string timeCheck and is never null, while id and expr start null.
 */
package com.tuya.scene.core.bean

import com.tuya.scene.core.model.IPreCondition
import java.io.Serializable

open class PreConditionBase : IPreCondition, Serializable {
    /**
     * 前提条件类型，默认 timeCheck
     */
    var condType: String = "timeCheck"

    /**
     * 前提条件id
     */
    var id: String? = null

    /**
     * 前提条件内容对应的结构体
     */
    var expr: Map<String, String>? = null

    override fun id(): String? {
        return id
    }

    override fun condType(): String {
        return condType
    }

    override fun expr(): Map<String, String>? {
        return expr
    }
}
