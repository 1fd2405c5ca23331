/*
 * Wraps monitorDeviceChange for one fixed device as a suspend function object. This lets
 * monitorResult pass it to withTimeoutOrNull as the block that runs under the 8000 ms limit.
 */
package com.tuya.smart.scene.execute

import com.tuya.smart.scene.execute.model.ActionExecuteStatus
import com.calverex.smart.sdk.bean.DeviceBean
import kotlinx.coroutines.CoroutineScope

internal class AwaitDeviceChange(private val device: DeviceBean) :
    suspend (CoroutineScope) -> ActionExecuteStatus {
    /**
     * This waits through the device-change path, not the mesh one.
     */
    override suspend fun invoke(scope: CoroutineScope): ActionExecuteStatus {
        return monitorDeviceChange(device)
    }
}
