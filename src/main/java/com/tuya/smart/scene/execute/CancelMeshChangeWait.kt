/*
 * Serves as the onCancellation handler that monitorMeshChange hands to continuation.resume. It
 * runs if cancellation wins over delivery of the mesh status.
 */
package com.tuya.smart.scene.execute

import com.tuya.smart.scene.execute.model.ActionExecuteStatus
import kotlinx.coroutines.CancellableContinuation

internal class CancelMeshChangeWait(private val continuation: CancellableContinuation<ActionExecuteStatus>) :
    (Throwable) -> Unit {
    /**
     * Any throwable cancels the waiting continuation; the mesh wait ends in cancellation, not with
     * a status.
     */
    override fun invoke(it: Throwable) {
        continuation.cancel()
    }
}
