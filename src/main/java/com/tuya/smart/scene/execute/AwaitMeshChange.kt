/*
 * Wraps monitorMeshChange for one device as a suspend function object. monitorResult runs it under
 * withTimeoutOrNull for Blue Mesh and SIG mesh devices.
 */
package com.tuya.smart.scene.execute

import com.tuya.smart.scene.execute.model.ActionExecuteStatus
import com.calverex.smart.sdk.bean.DeviceBean
import kotlinx.coroutines.CoroutineScope

internal class AwaitMeshChange(private val device: DeviceBean) :
    suspend (CoroutineScope) -> ActionExecuteStatus {
    /**
     * The scope argument is ignored; the result comes only from waiting on mesh changes for this
     * device.
     */
    override suspend fun invoke(scope: CoroutineScope): ActionExecuteStatus {
        return monitorMeshChange(device)
    }
}
