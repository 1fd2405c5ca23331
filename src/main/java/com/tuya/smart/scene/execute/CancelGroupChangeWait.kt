/*
 * Serves as the onCancellation handler that monitorGroupChange passes with each resume. It runs if
 * the coroutine is cancelled before the group status is delivered.
 */
package com.tuya.smart.scene.execute

import com.tuya.smart.scene.execute.model.ActionExecuteStatus
import kotlinx.coroutines.CancellableContinuation

internal class CancelGroupChangeWait(private val continuation: CancellableContinuation<ActionExecuteStatus>) :
    (Throwable) -> Unit {
    /**
     * Any throwable cancels the waiting continuation instead of resuming it, so no group status is
     * ever returned on this path.
     */
    override fun invoke(it: Throwable) {
        continuation.cancel()
    }
}
