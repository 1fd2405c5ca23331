/*
 * Abstract wrapper that forwards id, condType and expr to the wrapped PreConditionBase and carries
 * IScopesExt<T>; reassigning preC changes all three results.
 */
package com.tuya.scene.core.bean

import com.tuya.scene.core.model.IPreCondition
import com.tuya.scene.core.model.IScopesExt
import java.io.Serializable

abstract class ScopesPreCondition<T>(open var preC: PreConditionBase) : IPreCondition, Serializable,
    IScopesExt<T> {

    override fun id(): String? {
        return preC.id()
    }

    override fun condType(): String {
        return preC.condType()
    }

    override fun expr(): Map<String, String>? {
        return preC.expr()
    }
}
