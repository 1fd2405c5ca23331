/*
 * Records one action's execution status, with underDelay false unless set.
 */
package com.tuya.smart.scene.execute.model

import com.calverex.smart.scene.model.action.SceneAction

data class ActionExecuteResult(
    val underDelay: Boolean = false,
    val action: SceneAction,
    val executeStatus: ActionExecuteStatus
)
