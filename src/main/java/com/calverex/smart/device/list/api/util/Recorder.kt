/*
 * Reports one page-load measurement under a key to AbsPageCountService. Construction starts the
 * process, and each request start or end becomes an event named request-<name>. endProcess
 * finishes the measurement, using the cache variant when the last ended request was cached. After
 * endProcess, further requests and draw listeners are ignored.
 */
package com.calverex.smart.device.list.api.util

import android.view.View
import android.view.ViewTreeObserver
import com.calverex.smart.homepage.exposure.api.AbsPageCountService
import com.calverex.smart.homepage.getService

internal open class Recorder(
    private val key: String
) {

    private var cache = false
    private var recordEnded = false
    private var listener: ViewTreeObserver.OnPreDrawListener? = null

    init {
        getService<AbsPageCountService>()?.processStart(key)
    }

    fun endProcess() {
        recordEnded = true
        // This makes uiRecorded false again, but recordDeviceUi still refuses because recordEnded
        // is set.
        listener = null
        getService<AbsPageCountService>()?.run {
            if (cache) {
                processEndWithCache(key)
            } else {
                processEnd(key)
            }
        }
    }

    fun recordRequest(start: Boolean, name: String, cache: Boolean) {
        if (recordEnded) return
        if (start) {
            getService<AbsPageCountService>()?.eventStart(key, "request-$name")
        } else {
            // Each ended request overwrites the flag, so the last one decides between
            // processEndWithCache and processEnd.
            this.cache = cache
            getService<AbsPageCountService>()?.eventEnd(key, "request-$name")
        }
    }

    fun recordDeviceUi(view: View, l: ViewTreeObserver.OnPreDrawListener) {
        if (listener == null && !recordEnded) {
            listener = l
            view.viewTreeObserver.addOnPreDrawListener(l)
        }
    }

    fun uiRecorded() = listener != null

    fun processEnded() = recordEnded

}
