package com.calverex.smart.scene.model.constant

import com.tuya.scene.core.enumerate.ActionExecutor

/**
 * Executors that act on one device (entityId is a device id).
 */
val deviceTypeActionArray = listOf(
    ActionExecutor.DP_ISSUE.actualName,
    ActionExecutor.IR_ISSUE.actualName,
    ActionExecutor.IR_ISSUE_VII.actualName,
    ActionExecutor.DP_STEP.actualName,
    ActionExecutor.TOGGLE.actualName
)

/**
 * Executors that run another scene or switch an automation (entityId is a scene id).
 */
val sceneTypeArray = listOf(
    ActionExecutor.RULE_TRIGGER.actualName,
    ActionExecutor.RULE_ENABLE.actualName,
    ActionExecutor.RULE_DISABLE.actualName
)

/**
 * Executors that the app can send itself (data points to a device or a group), so a scene made
 * only of them can run without the cloud.
 */
val localExecuteArray = listOf(
    ActionExecutor.DP_ISSUE.actualName,
    ActionExecutor.DEVICE_GROUP_DP_ISSUE.actualName
)

/**
 * Device executors whose device's gateway runs a new local (gateway-held) scene.
 */
val newLocalExecuteArray = listOf(
    ActionExecutor.DP_ISSUE.actualName,
    ActionExecutor.DP_STEP.actualName,
    ActionExecutor.TOGGLE.actualName
)

/**
 * Executors that a run of the scene does not carry out (bindings of a switch to a scene).
 */
val notExecuteArray = listOf(
    ActionExecutor.DEVICE_TRIGGER_BIND.actualName,
    ActionExecutor.DEVICE_GROUP_TRIGGER_BIND.actualName
)
