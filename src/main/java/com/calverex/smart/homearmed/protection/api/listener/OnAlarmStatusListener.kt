/*
 * Alarm status callback; the success flag and both error fields may be null.
 */
package com.calverex.smart.homearmed.protection.api.listener

interface OnAlarmStatusListener {
    fun onSuccess(alarm: Boolean?)
    fun onError(errorCode: String?, errorMessage: String?)
}
