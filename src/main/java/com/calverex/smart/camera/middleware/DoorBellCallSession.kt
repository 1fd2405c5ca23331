/*
 * Holds the state of one doorbell call and runs its ring timeout. When the timeout fires, it marks
 * the call canceled, notifies each observer returned by DoorBellManagerProvider with a timed-out
 * flag, and then passes the session to DoorBellManagerProvider.onTimeout. Both handlers are built
 * with the no-argument Handler constructor, so the session must be created on a thread that has a
 * Looper.
 */
package com.calverex.smart.camera.middleware

import android.os.Handler
import com.calverex.smart.android.camera.sdk.bean.ThingDoorBellCallModel
import com.calverex.smart.android.network.util.TimeStampManager
import com.calverex.smart.camera.utils.chaos.L

class DoorBellCallSession {
    val callModel = ThingDoorBellCallModel()

    val callbackHandler = Handler()
    val timeoutHandler = Handler()

    fun scheduleTimeout() {
        // Dropping any pending timeout first means calling this again replaces the countdown
        // instead of adding a second one.
        timeoutHandler.removeCallbacksAndMessages(null)

        val rawTimeOut = DoorBellConfig.dataSource?.getDoorbellRingTimeOut(
            callModel.devId,
            DoorBellConfig.ringTimeOut
        ) ?: DoorBellConfig.ringTimeOut
        // The timeout is in seconds, while callModel.time is compared in milliseconds.
        val timeOutMills = rawTimeOut * 1000
        // Example: a 25 s timeout with a call stamped 5000 ms ago gives 25000 - 5000 = 20000 ms.
        // If more time has passed than the timeout allows, the delay is zero or negative and the
        // callback runs as soon as the looper reaches it.
        val time =
            timeOutMills - (TimeStampManager.instance().currentTimeStamp * 1000L - callModel.time)

        L.i(
            "ThingIPCDoorBellManager",
            "${callModel.messageId} doorbell countdown: ${(DoorBellConfig.dataSource?.getDoorbellRingTimeOut(callModel.devId, DoorBellConfig.ringTimeOut) ?: DoorBellConfig.ringTimeOut) * 1000}-(${TimeStampManager.instance().currentTimeStamp * 1000L}-${callModel.time})=$time"
        )
        timeoutHandler.postDelayed({
            L.e("ThingIPCDoorBellManager", "${callModel.messageId} doorbell time out")
            callModel.isCanceled = true
            // Iterate over a copy so observers may unregister while being notified
            DoorBellManagerProvider.getAllObservers().forEach {
                it.doorBellCallDidCanceled(callModel, true)
            }
            DoorBellManagerProvider.onTimeout(this)
        }, time)
    }

}
