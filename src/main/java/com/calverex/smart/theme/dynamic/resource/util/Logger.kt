/*
 * Writes info-level messages under one fixed tag, but only after setEnable(true), because logging
 * starts switched off.
 */
package com.calverex.smart.theme.dynamic.resource.util

import android.util.Log

/**
 * @Description 日志输出
 */
internal object Logger {

    private const val TAG = "Theme-Log"

    private var enable = false

    fun log(msg: String) {
        if (!enable) {
            return
        }
        Log.i(TAG, msg)
    }

    fun setEnable(enable: Boolean) {
        this.enable = enable
    }
}
