/*
 * An IResultCallback whose success and error handlers both do nothing.
 */
package com.calverex.smart.device.list.api

import com.calverex.smart.sdk.api.IResultCallback

class EmptyResultCallback : IResultCallback {
    override fun onError(code: String?, error: String?) {
    }

    override fun onSuccess() {
    }

}
