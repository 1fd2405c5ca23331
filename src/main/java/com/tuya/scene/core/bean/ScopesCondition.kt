/*
 * Abstract wrapper that answers every ICondition getter by forwarding to the wrapped ConditionBase
 * and also carries IScopesExt<T>. Since condition is an open var, reassigning or overriding it
 * changes what each getter returns; serializing the wrapper also writes the wrapped ConditionBase.
 */
package com.tuya.scene.core.bean

import com.tuya.scene.core.model.ICondition
import com.tuya.scene.core.model.IScopesExt
import java.io.Serializable

abstract class ScopesCondition<T>(
    open var condition: ConditionBase
) : ICondition, Serializable, IScopesExt<T> {

    override fun id(): String? {
        return condition.id()
    }

    override fun condType(): Int? {
        return condition.condType()
    }

    override fun entityType(): Int {
        return condition.entityType()
    }

    override fun entityId(): String? {
        return condition.entityId()
    }

    override fun entitySubIds(): String? {
        return condition.entitySubIds()
    }

    override fun duration(): String? {
        return condition.duration()
    }

    override fun expr(): List<Any>? {
        return condition.expr()
    }

    override fun extraInfo(): Map<String, Any?>? {
        return condition.extraInfo()
    }
}
