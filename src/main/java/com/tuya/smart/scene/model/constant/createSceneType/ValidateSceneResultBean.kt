/*
 * Carries a scene validation outcome: the succeeded and failed action items, plus the operation
 * that was validated. Either list may be null.
 */
package com.tuya.smart.scene.model.constant.createSceneType

import java.io.Serializable

data class ValidateSceneResultBean (
        var successTasks: List<ValidateSceneResultItemBean>?,
        var failTasks: List<ValidateSceneResultItemBean>?,
        var actionType: ValidateSceneActionEnum): Serializable
