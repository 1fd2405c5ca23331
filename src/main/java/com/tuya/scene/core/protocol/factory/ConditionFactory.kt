/*
 * Looks up condition creators by type string, registers new ones, and reports which types are
 * supported.
 */
package com.tuya.scene.core.protocol.factory

import com.calverex.scene.core.protocol.c.IConditionCreator

interface ConditionFactory {
    fun getByType(type: String): IConditionCreator?
    fun addConditionCreator(cc: IConditionCreator)
    fun supportTypeSet(): Set<String>

}
