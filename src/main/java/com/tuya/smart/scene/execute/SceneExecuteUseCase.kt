/*
 * Runs a scene by passing a cloud-trigger callback to ExecuteScene's execute extension and
 * returning its ExecuteStatus.
 */
package com.tuya.smart.scene.execute

import com.calverex.smart.scene.execute.DeviceUtil
import com.calverex.smart.scene.execute.execute
import com.tuya.smart.scene.execute.model.ExecuteScene
import com.tuya.smart.scene.execute.model.ExecuteStatus
import com.calverex.smart.scene.model.action.SceneAction

open class SceneExecuteUseCase(private val executeScene: ExecuteScene) {
    suspend fun execute(): ExecuteStatus {
        // The bound reference dispatches virtually, so a subclass override of executeSceneOnCloud
        // is the one called.
        return executeScene.execute(::executeSceneOnCloud)
    }

    /**
     * Open for overriding; this version sends only the scene id to the cloud execute service.
     */
    open fun executeSceneOnCloud(sceneId: String, actions: List<SceneAction>) {
        DeviceUtil.sceneService.executeService().executeSceneOnCloud(sceneId)
    }
}
