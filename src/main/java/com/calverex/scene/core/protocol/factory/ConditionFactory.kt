/*
 * Registers condition creators, looks one up by type (null if absent) and reports the set of
 * supported types.
 */
package com.calverex.scene.core.protocol.factory

import com.calverex.scene.core.protocol.c.IConditionCreator

interface ConditionFactory {
    fun addConditionCreator(cc: IConditionCreator)

    fun getByType(type: String): IConditionCreator?

    fun supportTypeSet(): Set<String>
}
