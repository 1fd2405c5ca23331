/*
 * Builder contract for conditions. setCondType falls back to EXPR_MATCH when called with no
 * argument, and the setters return the builder cast to T.
 */
package com.tuya.scene.core.protocol.b

import com.tuya.scene.core.enumerate.CondType

interface IConditionBuilder : IBuilder {

    /**
     * 匹配类型，如果特殊字段，可以写到 expr 里，自己动态解析拼成对应的匹配规则
     */
    fun <T: IConditionBuilder> setCondType(condType: CondType = CondType.EXPR_MATCH): T

    /**
     * 可拓展字段
     */
    fun <T: IConditionBuilder> setExtraInfo(extraInfo: Map<String, Any?>?): T
}
