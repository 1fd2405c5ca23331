/*
 * Names the time-range condition kinds, each backed by the string value that identifies it.
 */
package com.calverex.smart.scene.model.constant

/**
 * 时间区间条件
 * 自定义，白天，晚上，全天
 *
 */
enum class TimeInterval(val value: String) {
    TIME_INTERVAL_CUSTOM("custom"),
    TIME_INTERVAL_DAY("daytime"),
    TIME_INTERVAL_NIGHT("night"),
    TIME_INTERVAL_ALL_DAY("allDay")
}
