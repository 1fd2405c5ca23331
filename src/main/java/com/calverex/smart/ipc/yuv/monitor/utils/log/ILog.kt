/*
 * Logging sink that takes a numeric level, an optional tag and an optional message.
 */
package com.calverex.smart.ipc.yuv.monitor.utils.log

interface ILog {
    fun log(level: Int, tag: String?, msg: String?)
}
