/*
 * Internal enum of four corner kinds with no attached behavior.
 */
package com.calverex.smart.theme.config.type

/**
 * 圆角类型
 */
internal enum class CornerType {
    STRAIGHT, ANGLE, PURE_STRAIGHT, LARGE_ANGLE
}
