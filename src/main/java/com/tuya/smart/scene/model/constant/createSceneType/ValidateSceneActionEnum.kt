/*
 * Names the scene operation a validation ran for: create, edit or delete.
 */
package com.tuya.smart.scene.model.constant.createSceneType

enum class ValidateSceneActionEnum{
    ACTION_CREATE_SCENE,
    ACTION_EDIT_SCENE,
    ACTION_DELETE_SCENE
}
