/*
 * Forwards the face device ids from the lock-or-face request to the caller untouched, without
 * resolving them to device beans. On failure the callback receives the response's error code and
 * message, each null if the response is null.
 */
package com.tuya.smart.scene.lib.service.device

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.api.IResultCallback

internal class FaceDeviceIdAllListener(private val callback: IResultCallback<MutableList<String>>?) : Business.ResultListener<ArrayList<String>> {
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<String>?, apiName: String?) {
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<String>?, apiName: String?) {
        callback?.onSuccess(bizResult)
    }
}
