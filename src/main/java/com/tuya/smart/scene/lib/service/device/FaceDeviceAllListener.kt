/*
 * Turns the face device ids returned by the lock-or-face request into device beans for the caller.
 * Ids that DeviceUtil.getDevice cannot resolve are dropped by mapNotNull, while a null id list
 * reaches the callback as null; errors forward only the response's code and message.
 */
package com.tuya.smart.scene.lib.service.device

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.lib.util.DeviceUtil
import com.calverex.smart.sdk.bean.DeviceBean

internal class FaceDeviceAllListener (private val callback: IResultCallback<List<DeviceBean>>?) : Business.ResultListener<ArrayList<String>>{
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<String>?, apiName: String?) {
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<String>?, apiName: String?) {
        callback?.onSuccess(bizResult?.mapNotNull { DeviceUtil.getDevice(it) })
    }
}
