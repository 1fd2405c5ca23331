package com.calverex.smart.scene.model.constant.createSceneType

import java.io.Serializable

/**
 * 场景注册验证结果
 *
 */
data class ValidateSceneResultBean(
    var successTasks: List<ValidateSceneResultItemBean>?,
    var failTasks: List<ValidateSceneResultItemBean>?,
    var actionType: ValidateSceneActionEnum,
): Serializable
