/*
 * IThingDataCallback base that ignores errors, leaving only onSuccess for subclasses to implement.
 */
package com.calverex.smart.device.list.api.util

import com.calverex.smart.sdk.api.IThingDataCallback

internal abstract class SuccessDataCallback<T> : IThingDataCallback<T>{
    override fun onError(errorCode: String?, errorMessage: String?) {

    }
}
