/*
 * Plugin entry point that hands out the scene service through a single accessor.
 */
package com.calverex.smart.scene.api

interface IThingNewScenePlugin {

    fun sceneServiceInstance(): ISceneService
}
