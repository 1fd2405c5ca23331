/*
 * Immutable data class describing one condition entry.
 */
package com.calverex.smart.scene.model.condition

/**
 * Only disable has a default, which is false.
 */
data class ConditionItem(
        val conditionIcon: Int,
        val conditionName: Int,
        val conditionHint: Int,
        val type: Int,
        val disable: Boolean = false
)
