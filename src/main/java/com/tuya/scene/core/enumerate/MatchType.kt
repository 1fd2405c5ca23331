/*
 * Match mode codes: ANY is 1, ALL is 2 and BY_EXPR is 3.
 */
package com.tuya.scene.core.enumerate

/**
 * 匹配方式
 */
enum class MatchType(val type: Int) {
    ANY(1),
    ALL(2),
    BY_EXPR(3)
}
