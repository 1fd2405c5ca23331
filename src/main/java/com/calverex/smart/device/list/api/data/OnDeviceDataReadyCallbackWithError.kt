/*
 * Adds an error path, carrying code and message strings, to the ready callback.
 */
package com.calverex.smart.device.list.api.data

interface OnDeviceDataReadyCallbackWithError : OnDeviceDataReadyCallback {
    fun onError(errorCode: String, errorMsg: String)
}
