/*
 * Match status codes 0 to 5, from first creation to exception.
 */
package com.tuya.scene.core.enumerate

/**
 * 匹配状态
 */
enum class MatchStatus(val status: Int) {
    FIRST_CREATION(0),
    UN_MATCH(1),
    FIRST_MATCH(2),
    CONTINUOUS_MATCH(3),
    MISSING_DATA(4),
    MATCH_EXCEPTION(5)
}
