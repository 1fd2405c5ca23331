/*
 * Looks up action creators by type string and registers new ones.
 */
package com.tuya.scene.core.protocol.factory

import com.calverex.scene.core.protocol.c.IActionCreator

interface ActionFactory {
    fun getByType(type: String): IActionCreator?
    fun addActionCreator(ac: IActionCreator)

}
