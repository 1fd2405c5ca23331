/*
 * Abstract wrapper that answers every IAction getter by forwarding to the wrapped ActionBase and
 * also carries IScopesExt<T>. Since action is an open var, reassigning or overriding it changes
 * what every getter returns, because each call reads through it afresh.
 */
package com.tuya.scene.core.bean

import com.tuya.scene.core.model.IAction
import com.tuya.scene.core.model.IScopesExt
import java.io.Serializable

abstract class ScopesAction<T>(open var action: ActionBase) : IAction, Serializable,
    IScopesExt<T> {

    override fun id(): String? {
        return action.id()
    }

    override fun ruleId(): String? {
        return action.ruleId()
    }

    override fun extraProperty(): Map<String, Any?>? {
        return action.extraProperty()
    }

    override fun actionExecutor(): String? {
        return action.actionExecutor()
    }

    override fun executorProperty(): Map<String, Any?>? {
        return action.executorProperty()
    }

    override fun actionStrategy(): String? {
        return action.actionStrategy()
    }

    override fun entityId(): String? {
        return action.entityId()
    }

    override fun orderNum(): Int? {
        return action.orderNum()
    }
}
