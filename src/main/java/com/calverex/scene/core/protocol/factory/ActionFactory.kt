/*
 * Registers action creators and looks one up by type, returning null if none matches.
 */
package com.calverex.scene.core.protocol.factory

import com.calverex.scene.core.protocol.c.IActionCreator

interface ActionFactory {
    fun addActionCreator(ac: IActionCreator)

    fun getByType(type: String): IActionCreator?
}
