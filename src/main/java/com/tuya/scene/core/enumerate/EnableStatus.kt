/*
 * Maps the automation switch to flag 0 (disabled) or 1 (enabled).
 */
package com.tuya.scene.core.enumerate

/**
 * 自动化 可用状态
 */
enum class EnableStatus(val flag: Int) {
    DISABLED(0),
    ENABLED(1),
}
