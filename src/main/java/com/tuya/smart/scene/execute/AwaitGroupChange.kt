/*
 * Wraps monitorGroupChange as a suspend function object that withTimeoutOrNull can run. The group
 * is held in an AtomicReference, which monitorResult fills before the block is handed over.
 */
package com.tuya.smart.scene.execute

import com.tuya.smart.scene.execute.model.ActionExecuteStatus
import com.calverex.smart.sdk.bean.GroupBean
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicReference

internal class AwaitGroupChange(private val groupDevice: AtomicReference<GroupBean?>) :
    suspend (CoroutineScope) -> ActionExecuteStatus {
    /**
     * The reference is read when the coroutine runs, not when the closure is built; a null at that
     * moment throws NullPointerException.
     */
    override suspend fun invoke(scope: CoroutineScope): ActionExecuteStatus {
        return monitorGroupChange(groupDevice.get()!!)
    }
}
