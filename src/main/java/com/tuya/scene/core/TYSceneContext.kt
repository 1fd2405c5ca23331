/*
 * Holds an Android context, environment code, optional input bundle, output flag and container,
 * and answers both ISceneContext and ContainerHolder from them.
 */
package com.tuya.scene.core

import android.content.Context
import android.os.Bundle

open class TYSceneContext(
    val ctx: Context,
    private val env: Int,
    private val bundle: Bundle?,
    override val needOutputs: Boolean,
    override val container: ISceneBizContainer
) : ContainerHolder, ISceneContext {

    override fun env(): Int {
        return env
    }

    override fun inputs(): Bundle? {
        return bundle
    }
}
