/*
 * Declares the single factory method: build an ICondition from an IBuilder, or return null.
 */
package com.calverex.scene.core.protocol.c

import com.tuya.scene.core.model.ICondition
import com.tuya.scene.core.protocol.b.IBuilder

/**
 * Makes the condition of one entity type from its builder (registered in a ConditionFactory).
 */
interface IConditionCreator {
    fun create(builder: IBuilder): ICondition?
}
