package com.calverex.smart.device.list.api.util

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import com.calverex.smart.device.list.api.ext.logDevList
import kotlin.collections.ArrayDeque

/**
 * java like simple throttle.
 *
 * @param looper thread of the operation
 * @param delay limit update frequency (ms)
 * @param tag for debug
 * @param callback called in thread specified by `looper`.
 */
class Throttle(private val looper: Looper, private val delay: Int, private val tag: String, private val callback: ThrottleUpdate) {

    /**
     * Message id is unique per instance, letting several throttles share one looper without mixing
     * messages.
     */
    private val msgPoll = this.hashCode()

    private val handler: Handler by lazy {
        Handler(looper, object : Handler.Callback {
            override fun handleMessage(msg: Message): Boolean {
                if (msg.what != msgPoll) return false
                synchronized(queue) {
                    // remove stale requests
                    val now = SystemClock.elapsedRealtime()
                    // Drops requests already due; those stamped after now keep the loop going for
                    // another round.
                    while (!queue.isEmpty() && queue.first() <= now) {
                        queue.removeFirst()
                    }
                    // Runs while holding the queue lock on the looper thread, so requestUpdate
                    // from other threads waits until it returns.
                    callback.update()
                    lastUpdate = SystemClock.elapsedRealtime()
                    if (!queue.isEmpty()) {
                        // `queue` might have been updated in callback
                        scheduleNext()
                    } else {
                        logDevList("$tag: no more update request, stop looping")
                    }
                }
                return true
            }
        })
    }

    /**
     * SystemClock.elapsedRealTime in milliseconds, including sleep time.
     */
    private val queue: ArrayDeque<Long> by lazy {
        ArrayDeque()
    }

    /**
     * SystemClock.elapsedRealTime in milliseconds, including sleep time.
     */
    private var lastUpdate = -1L

    fun requestUpdate() {
        synchronized(queue) {
            val now = SystemClock.elapsedRealtime()
            // While a poll is already pending, the request is only queued so bursts collapse into
            // one callback.
            if (handler.hasMessages(msgPoll)) {
                queue.addLast(now)
            } else {
                // Fire at once if a full delay has passed since the last update, else wait out the
                // rest. Example: delay 500, last update 200 ms ago gives 300 ms; first call with
                // lastUpdate -1 gives 0.
                val delta = delay.toLong().coerceAtMost((delay - (now - lastUpdate)).coerceAtLeast(0))
                logDevList("$tag: update in $delta ms")
                handler.sendEmptyMessageDelayed(msgPoll, delta)
            }
        }
    }

    private fun scheduleNext() {
        if (!handler.hasMessages(msgPoll)) {
            // Later rounds always wait the full delay.
            handler.sendEmptyMessageDelayed(msgPoll, delay.toLong())
        }
    }
}
