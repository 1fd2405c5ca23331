/*
 * Immutable data class describing one action entry.
 */
package com.calverex.smart.scene.model.action

/**
 * isManual is false unless passed.
 */
data class ActionItem(
    val actionIcon: Int,
    val actionName: Int,
    val actionType: String,
    val isManual: Boolean = false
)
