/*
 * Resolves the lock device ids returned by the lock-or-face request into device beans for the
 * caller.
 */
package com.tuya.smart.scene.lib.service.device

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.lib.util.DeviceUtil
import com.calverex.smart.sdk.bean.DeviceBean

internal class LockDeviceAllListener (private val callback: IResultCallback<List<DeviceBean>>?) : Business.ResultListener<ArrayList<String>>{
    override fun onFailure(bizResponse: BusinessResponse?, list: ArrayList<String>?, apiName: String?) {
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, list: ArrayList<String>?, apiName: String?) {
        // mapNotNull leaves out any id DeviceUtil.getDevice cannot resolve, so three ids with one
        // unknown deliver two devices.
        callback?.onSuccess(list?.mapNotNull{DeviceUtil.getDevice(it)})
    }
}
