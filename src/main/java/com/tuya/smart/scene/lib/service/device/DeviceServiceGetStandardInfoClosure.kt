/*
 * Adapts a network result listener to a scene result callback: on success the returned
 * StandardSceneInfo list goes straight to the callback, and on failure the response's error code
 * and message are passed on, both null if the response is null.
 */
package com.tuya.smart.scene.lib.service.device

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.model.device.StandardSceneInfo

/**
 * A null callback makes every result a no-op.
 */
class DeviceServiceGetStandardInfoClosure internal constructor(private val callback: IResultCallback<MutableList<StandardSceneInfo>>?) : Business.ResultListener<ArrayList<StandardSceneInfo>> {
    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<StandardSceneInfo>?, apiName: String?) {
        callback?.onSuccess(bizResult)
    }

    override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<StandardSceneInfo>?, apiName: String?) {
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }
}
