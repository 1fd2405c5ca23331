/*
 * Names the scene operations that registration validation tells apart: create, edit and delete.
 */
package com.calverex.smart.scene.model.constant.createSceneType

/**
 * 场景注册验证动作，分别为创建场景、编辑场景、删除场景
 *
 */
enum class ValidateSceneActionEnum {
    ACTION_CREATE_SCENE,//创建场景
    ACTION_EDIT_SCENE, //编辑场景
    ACTION_DELETE_SCENE  //删除场景
}
