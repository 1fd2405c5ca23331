/*
 * Runs a manual scene by building an ExecuteScene and executing it through SceneExecuteUseCase on
 * the IO dispatcher. The returned status is then delivered to the callback on the main thread.
 */
package com.tuya.smart.scene.execute

import com.calverex.smart.scene.api.IResultCallback
import com.tuya.smart.scene.execute.model.ExecuteScene
import com.tuya.smart.scene.execute.model.ExecuteStatus
import com.calverex.smart.scene.model.NormalScene
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ExecuteUtil {

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later executions can
     * still start.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * 手动执行场景的具体实现
     */
    fun executeManual(scene: NormalScene, callback: IResultCallback<ExecuteStatus>) {
        coroutineScope.launch(Dispatchers.Main) {
            val status = withContext(Dispatchers.IO) {
                val executeScene = ExecuteScene(
                    scene.id,scene.actions ?: emptyList(),
                    scene.isNewLocalScene
                )
                val seuc = SceneExecuteUseCase(executeScene)
                seuc.execute()
            }
            // onSuccess receives whatever status execute returned, and it is invoked on Main.
            callback.onSuccess(status)
        }
    }
}
