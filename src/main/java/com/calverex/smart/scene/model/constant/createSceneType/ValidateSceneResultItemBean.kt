package com.calverex.smart.scene.model.constant.createSceneType

import com.calverex.smart.scene.model.action.SceneAction
import java.io.Serializable

/**
 * 子设备自动化验证结果
 *
 */
data class ValidateSceneResultItemBean(
    val sceneAction: SceneAction,
    //具体指令的验证结果，true 创建该场景成功,false 创建场景失败
    val success: Boolean,
    //失败时为具体失败信息的字符串ID，默认为null
    val errMsgRes: Int? = null
): Serializable
