/*
 * Holds one selectable scene action entry: icon and name resource IDs, a type string, and a manual
 * flag that defaults to false.
 */
package com.tuya.smart.scene.model.action

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class ActionItem(@DrawableRes val actionIcon: Int, @StringRes val actionName: Int, val actionType: String,val isManual: Boolean = false)
