/*
 * Serves as the onCancellation handler that monitorDeviceChange passes to continuation.resume. It
 * runs when the coroutine is cancelled before the resumed status can be delivered.
 */
package com.tuya.smart.scene.execute

import com.tuya.smart.scene.execute.model.ActionExecuteStatus
import kotlinx.coroutines.CancellableContinuation

internal class CancelDeviceChangeWait(private val continuation: CancellableContinuation<ActionExecuteStatus>) :
    (Throwable) -> Unit {
    /**
     * Whatever the throwable, the waiting continuation is cancelled rather than resumed, so the
     * caller sees cancellation instead of a status.
     */
    override fun invoke(it: Throwable) {
        continuation.cancel()
    }
}
