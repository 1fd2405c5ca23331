/*
 * Home security modes: UNDEFINED plus DISARMED, AWAY and STAY.
 */
package com.calverex.smart.homearmed.protection.api.enum_

/**
 * 模式类型
 */
enum class ModeType {
    UNDEFINED,
    DISARMED,
    AWAY,
    STAY
}
