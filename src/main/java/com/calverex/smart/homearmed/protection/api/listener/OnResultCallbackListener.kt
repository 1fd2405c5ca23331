/*
 * Entrance check callback: a flag on success, else nullable error code and message.
 */
package com.calverex.smart.homearmed.protection.api.listener

interface OnResultCallbackListener {
    fun onSuccess(entrance: Boolean)
    fun onError(errorCode: String?, errorMessage: String?)
}
