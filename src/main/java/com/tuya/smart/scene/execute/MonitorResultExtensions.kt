/*
 * Turns a scene execution into a flow of per-action result lists and supplies the suspend waits
 * behind it. monitorResult first emits every non-deleted action as loading. It then walks the
 * actions in order: device and group actions are awaited through the Await wrappers under
 * withTimeoutOrNull, delay actions pause the flow, and all other actions count as success. Each
 * wait registers a listener with the execute service of DeviceUtil.sceneService and unregisters it
 * on cancellation. Callers can also unregister by action through releaseMonitor. The Cancel wait
 * classes are the handlers passed when a wait resumes.
 */
package com.tuya.smart.scene.execute

import com.calverex.smart.scene.execute.DeviceUtil
import com.calverex.smart.scene.execute.ExecuteAnalysisUtil
import com.tuya.smart.scene.execute.model.ActionExecuteResult
import com.tuya.smart.scene.execute.model.ActionExecuteStatus
import com.tuya.smart.scene.execute.model.ExecuteScene
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.constant.deviceTypeActionArray
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import com.calverex.smart.utils.NumberUtils
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * A flow built with flow is cold, so each collector runs the whole walk again, including the
 * waits, the delays and the analytics calls.
 */
fun ExecuteScene.monitorResult(): Flow<List<ActionExecuteResult>> = flow {
    // Holds one entry per non-deleted action, in action order. Entries are replaced in place as
    // statuses arrive, and a copy is emitted each time.
    val actionResultList = mutableListOf<ActionExecuteResult>()
    actions.filter { !it.isDevDelMark }.forEach {
        actionResultList.add(
            ActionExecuteResult(
                false,
                it,
                ActionExecuteStatus.EXECUTE_ACTION_RESULT_LOADING
            )
        )
    }
    // The first emission shows every non-deleted action as loading before any monitoring starts.
    emit(actionResultList.toList())

    // Tracks the entity ids already monitored since the last delay step.
    val targetDeviceList = mutableSetOf<String>()
    // The index counts only non-deleted actions, so it matches positions in actionResultList.
    actions.filter { !it.isDevDelMark }.forEachIndexed { index, action ->
        val executeStatus: ActionExecuteStatus
        // Membership in deviceTypeActionArray is tested by executor name. Group actions are
        // recognised by the deviceGroupDpIssue name instead.
        when (action.actionExecutor) {
            in deviceTypeActionArray, "deviceGroupDpIssue" -> {
                // Only the first action per entity is monitored. Later actions on the same device
                // or group share the status written by the entity-wide update below.
                if (targetDeviceList.contains(action.entityId)) {
                    return@forEachIndexed
                }
                targetDeviceList.add(action.entityId)
                val group = AtomicReference<GroupBean?>()
                // The device lookup runs for group actions too. When a group action's group lookup
                // returns null, a device found under the same entityId is monitored instead.
                val device = DeviceUtil.getDevice(action.entityId)
                if (action.actionExecutor == "deviceGroupDpIssue") {
                    // The entity id is parsed to a long with NumberUtils.toLong before the group
                    // lookup.
                    group.set(DeviceUtil.getGroupDevice(NumberUtils.toLong(action.entityId)))
                }
                executeStatus = when {
                    // A group lookup takes priority over a device lookup when both are found.
                    group.get() != null -> {
                        // If no group report arrives within 8000 ms, the null from the timeout
                        // becomes a time-out status.
                        withTimeoutOrNull(8000, AwaitGroupChange(group))
                            ?: ActionExecuteStatus.EXECUTE_ACTION_RESULT_TIME_OUT
                    }
                    device != null -> {
                        // IR will execute success
                        if (action.actionExecutor == "irIssueVii") {
                            ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS
                        } else if (device.isBlueMesh || device.isSigMesh) {
                            // Mesh devices get the same 8000 ms limit as groups.
                            withTimeoutOrNull(8000, AwaitMeshChange(device))
                                ?: run {
                                    ActionExecuteStatus.EXECUTE_ACTION_RESULT_TIME_OUT
                                }
                        } else {
                            // Devices that are neither IR nor mesh wait on the plain device
                            // listener, also under the 8000 ms limit.
                            withTimeoutOrNull(8000, AwaitDeviceChange(device))
                                ?: run {
                                    ActionExecuteStatus.EXECUTE_ACTION_RESULT_TIME_OUT
                                }
                        }
                    }
                    else -> {
                        // An entity that resolves to neither a group nor a device is reported as
                        // removed.
                        ActionExecuteStatus.EXECUTE_ACTION_RESULT_REMOVE
                    }
                }
            }
            "delay" -> {
                // 延迟
                val minute =
                    action.executorProperty["minutes"]?.toString()?.toIntOrNull() ?: 0
                val second =
                    action.executorProperty["seconds"]?.toString()?.toIntOrNull() ?: 0
                // Minutes and seconds are combined into milliseconds; for example 2 minutes and 5
                // seconds give (2 * 60 + 5) * 1000 = 125000 ms. A missing or non-numeric value
                // counts as 0.
                val delayTime = ((minute * 60 + second) * 1000).toLong()

                // Every result after the delay action is marked as under delay, and its entity is
                // dropped from the seen set so that a later action on the same device can be
                // monitored again.
                actionResultList.forEachIndexed { i, executeResult ->
                    // 延迟后面的应该执行app层结果
                    if (i > index) {
                        actions[i].entityId?.apply { targetDeviceList.remove(this) }
                        // Sets underDelay to true. Later status writes copy
                        // executeResult.underDelay, so the flag survives when the status changes.
                        actionResultList[i] = ActionExecuteResult(
                            true,
                            executeResult.action,
                            ActionExecuteStatus.EXECUTE_ACTION_RESULT_DELAY
                        )
                    }
                }
                // Emits the delay markings before the flow suspends for delayTime.
                emit(actionResultList.toList())
                // Suspends without blocking the thread; with 0 ms, for example when both
                // properties are missing, it returns at once.
                delay(delayTime)
                // A delay step skips the per-action status update and the analytics below; its own
                // entry stays in the loading state.
                return@forEachIndexed
            }
            else -> {
                // Any executor not matched above counts as success without waiting.
                executeStatus = ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS
            }
        }

        // The status is written to every result whose entityId matches, not only the current
        // index, so duplicate actions on one entity stay in step.
        actionResultList.forEachIndexed { i, executeResult ->
            if (action.entityId == executeResult.action.entityId) {
                // Entries are matched by entityId, including entries already marked as delayed.
                // For actions dev1, delay, dev1, the status of the second dev1 action is also
                // written over the first entry, which keeps its own underDelay of false.
                actionResultList[i] =
                    ActionExecuteResult(
                        executeResult.underDelay,
                        executeResult.action,
                        executeStatus
                    )
            }
        }

        var isSuccess = false
        // Analytics are sent for every result in the list on each step, each tagged with the
        // current action. The scene counts as successful if any entry is already a success.
        actionResultList.forEach {
            ExecuteAnalysisUtil.analysisActionExecuteResult(
                sceneId = this@monitorResult.sceneId,
                action = action,
                isNewLocal = this@monitorResult.newLocalScene ?: false,
                status = it.executeStatus
            )
            if (!isSuccess && it.executeStatus == ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS) {
                isSuccess = true
            }
        }

        // Reports the scene-level outcome after each action rather than once at the end. A scene
        // therefore produces one such report per action that reaches this point; duplicate-entity
        // and delay steps return earlier and produce none.
        ExecuteAnalysisUtil.analysisExecuteResult(
            sceneId = this@monitorResult.sceneId,
            result = isSuccess,
            isNewLocal = this@monitorResult.newLocalScene ?: false
        )

        // The cache is cleared after each action's report, so each call above starts from an empty
        // cache.
        ExecuteAnalysisUtil.clearDataCache()

        // A fresh copy is emitted so collectors never see the list change after emission.
        emit(actionResultList.toList())
    }
}

/**
 * Suspends until a report for this group arrives. Any report with null dps or another group id
 * ends the wait as a time-out instead of continuing to wait.
 */
internal suspend fun monitorGroupChange(groupDevice: GroupBean): ActionExecuteStatus =
    suspendCancellableCoroutine { continuation ->
        val callback = { groupId: Long, dps: String? ->
            if (continuation.isActive) {
                // isActive guards against resuming twice when several reports arrive, or when a
                // report arrives after cancellation.
                if (dps != null && groupId == groupDevice.id) {
                    continuation.resume(
                        ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS,
                        CancelGroupChangeWait(continuation)
                    )
                } else {
                    continuation.resume(
                        ActionExecuteStatus.EXECUTE_ACTION_RESULT_TIME_OUT,
                        CancelGroupChangeWait(continuation)
                    )
                }
            }
        }
        // A group with no devices resolves at once without registering a listener.
        if (groupDevice.deviceNum <= 0) {
            // Resumes without a cancellation handler, because no listener exists to release; a
            // deviceNum of 0 or below takes this path.
            continuation.resume(ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS)
        } else {
            // The cancellation handler is attached before registering, so a timeout from
            // withTimeoutOrNull unregisters the group listener.
            continuation.invokeOnCancellation { releaseGroupMonitor(groupDevice.id) }
            // The listener is registered only after invokeOnCancellation is attached. This
            // ordering means a timeout that fires after registration always finds the release
            // handler in place.
            DeviceUtil.sceneService.executeService().registerGroupListener(groupDevice.id, callback)
        }
    }

/**
 * Resolves to offline when the device is not virtual and is offline. Otherwise it resolves to
 * success immediately.
 */
internal suspend fun monitorMeshChange(device: DeviceBean): ActionExecuteStatus =
    suspendCancellableCoroutine { continuation ->
        val callback = { nodeId: String?, dps: String? ->
            if (continuation.isActive) {
                if (dps != null && nodeId == device.nodeId) {
                    continuation.resume(
                        ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS,
                        CancelMeshChangeWait(continuation)
                    )
                } else {
                    continuation.resume(
                        ActionExecuteStatus.EXECUTE_ACTION_RESULT_TIME_OUT,
                        CancelMeshChangeWait(continuation)
                    )
                }
            }
        }
        if (!device.isVirtual && !device.isOnline) {
            if (!device.isOnline) {
                // No listener is registered on this path, so the resume carries no cancellation
                // handler.
                continuation.resume(ActionExecuteStatus.EXECUTE_ACTION_RESULT_OFFLINE)
            } else if (device.isBlueMesh) {
                // A null meshId is passed as an empty string to the release call.
                continuation.invokeOnCancellation { releaseMeshMonitor(device.meshId ?: "") }
                DeviceUtil.sceneService.executeService()
                    .registerMeshDeviceListener(device.meshId, callback)
            } else {
                continuation.invokeOnCancellation { releaseSigMeshMonitor(device.meshId ?: "") }
                DeviceUtil.sceneService.executeService()
                    .registerSigMeshDeviceListener(device.meshId, callback)
            }
        } else {
            continuation.resume(ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS)
        }
    }

/**
 * Same outcome rules as the mesh variant, keyed by devId instead of nodeId.
 */
internal suspend fun monitorDeviceChange(device: DeviceBean): ActionExecuteStatus =
    suspendCancellableCoroutine { continuation ->
        val callback = { devId: String?, dps: String? ->
            if (continuation.isActive) {
                if (dps != null && devId == device.devId) {
                    continuation.resume(
                        ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS,
                        CancelDeviceChangeWait(continuation)
                    )
                } else {
                    continuation.resume(
                        ActionExecuteStatus.EXECUTE_ACTION_RESULT_TIME_OUT,
                        CancelDeviceChangeWait(continuation)
                    )
                }
            }
        }
        // Worked cases: an offline real device resumes with OFFLINE, while an online real device
        // and any virtual device reach the else branch and succeed without registering a listener.
        if (!device.isVirtual && !device.isOnline) {
            if (!device.isOnline) {
                continuation.resume(ActionExecuteStatus.EXECUTE_ACTION_RESULT_OFFLINE)
            } else {
                continuation.invokeOnCancellation { releaseDeviceMonitor(device.devId ?: "") }
                DeviceUtil.sceneService.executeService()
                    .registerDeviceListener(device.devId, callback)
            }
        } else {
            continuation.resume(ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS)
        }
    }

/**
 * Unregisters whichever listener kind matches the action's entity. An entityId that does not
 * resolve to a device releases nothing.
 */
fun SceneAction.releaseMonitor() {
    // Group actions are released by executor name alone, without looking up the group, so
    // releaseGroupMonitor runs even when no such group exists.
    when (actionExecutor) {
        in deviceTypeActionArray -> {
            // A null entityId also releases nothing, just like an unknown device.
            entityId?.let { DeviceUtil.getDevice(it) }?.apply {
                when {
                    // Blue Mesh is checked before SIG mesh, so a device flagged as both releases
                    // only the Blue Mesh listener. Both mesh kinds release by meshId, while plain
                    // devices release by devId.
                    isBlueMesh -> releaseMeshMonitor(meshId)
                    isSigMesh -> releaseSigMeshMonitor(meshId)
                    else -> releaseDeviceMonitor(devId)
                }
            }
        }
        "deviceGroupDpIssue" -> {
            // The group id is parsed from entityId with NumberUtils.toLong.
            releaseGroupMonitor(NumberUtils.toLong(entityId))
        }
    }
}

/**
 * Each release helper forwards to the matching unregister call of the execute service. The id
 * passed must be the one used at registration: meshId for mesh kinds, devId for devices, and the
 * group id for groups.
 */
private fun releaseMeshMonitor(meshId: String) {
    DeviceUtil.sceneService.executeService().unRegisterMeshDevListener(meshId)
}

private fun releaseSigMeshMonitor(meshId: String) {
    DeviceUtil.sceneService.executeService().unRegisterSigMeshDevListener(meshId)
}

private fun releaseDeviceMonitor(deviceId: String) {
    DeviceUtil.sceneService.executeService().unRegisterDevListener(deviceId)
}

private fun releaseGroupMonitor(groupId: Long) {
    DeviceUtil.sceneService.executeService().unRegisterGroupListener(groupId)
}
