package com.tuya.scene.core.enumerate

/**
 * 匹配类型
 */
enum class CondType(val type: Int) {
    /**
     * 表达式匹配
     */
    EXPR_MATCH(1),

    /**
     * 简易匹配
     */
    SIMPLE_MATCH(2)
}
