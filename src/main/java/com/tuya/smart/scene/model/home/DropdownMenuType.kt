/*
 * Two dropdown menu choices: scene management and scene log.
 */
package com.tuya.smart.scene.model.home

enum class DropdownMenuType{
    SCENE_MANAGER,
    SCENE_LOG
}
