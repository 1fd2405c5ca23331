/*
 * Declares the single factory method: build an IAction from an IBuilder, or return null.
 */
package com.calverex.scene.core.protocol.c

import com.tuya.scene.core.model.IAction
import com.tuya.scene.core.protocol.b.IBuilder

/**
 * Makes the action of one executor type from its builder (registered in an ActionFactory).
 */
interface IActionCreator {
    fun create(builder: IBuilder): IAction?
}
