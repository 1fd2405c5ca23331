/*
 * Three ways a scene action changes a data point; the entries carry no values of their own.
 */
package com.calverex.smart.scene.model.constant

/**
 * How an action sets a data point: to a fixed value, one step up or down, or toggled.
 */
enum class DeviceDpValueType {
    DP_VALUE_FIXED,
    DP_VALUE_STEP,
    DP_VALUE_TOGGLE
}
