/*
 * Creates an action by asking the linkage factory's action factory for the creator of that type; a
 * type with no registered creator yields null.
 */
package com.tuya.scene.core.tool

import com.tuya.scene.core.model.IAction
import com.tuya.scene.core.protocol.b.IBuilder
import com.tuya.scene.core.protocol.factory.LinkageRuleFactory

object ActionTool {
    fun create(
        factory: LinkageRuleFactory,
        type: String,
        builder: IBuilder
    ): IAction? = factory.getActionFactory().getByType(type)?.create(builder)
}
