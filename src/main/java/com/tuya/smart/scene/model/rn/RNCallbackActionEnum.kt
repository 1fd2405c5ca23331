/*
 * Gives each callback outcome a fixed integer code, from 0 for no operation to 3 for delete.
 */
package com.tuya.smart.scene.model.rn

enum class RNCallbackActionEnum(val value: Int) {
    TYPE_NO_OPERATE(0),
    TYPE_CREATE_SCENE(1),
    TYPE_EDIT_SCENE(2),
    TYPE_DELETE_SCENE(3)

}
