package com.tuya.smart.scene.execute

import com.tuya.smart.scene.execute.model.ActionExecuteStatus
import com.calverex.smart.sdk.bean.DeviceBean
import kotlinx.coroutines.CoroutineScope

internal class MonitorResultExtensionsMonitorResultMeshResultClosure1x1x2(private val device: DeviceBean) :
    suspend (CoroutineScope) -> ActionExecuteStatus {
    /**
     * Despite the mesh-named class, this waits through the device-change path, not the mesh one.
     */
    override suspend fun invoke(scope: CoroutineScope): ActionExecuteStatus {
        return monitorDeviceChange(device)
    }
}
