/*
 * Records whether one scene action passed validation, with an optional string resource ID that may
 * explain a failure and defaults to null.
 */
package com.tuya.smart.scene.model.constant.createSceneType

import androidx.annotation.StringRes
import com.calverex.smart.scene.model.action.SceneAction
import java.io.Serializable

data class ValidateSceneResultItemBean(val sceneAction: SceneAction, val success: Boolean, @StringRes val errMsgRes: Int? = null) : Serializable
