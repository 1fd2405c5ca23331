/*
 * Adapts a network result listener for a list of StandardSceneInfo to the scene API's
 * IResultCallback. Successes pass the received list straight through, failures pass the response's
 * error code and message, and a null callback makes both paths do nothing.
 */
package com.calverex.smart.scene.lib.service.device

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.model.device.StandardSceneInfo

import java.util.ArrayList

class DeviceServiceGetStandardInfoListener(
    private val callback: IResultCallback<List<StandardSceneInfo>>?
) : Business.ResultListener<ArrayList<StandardSceneInfo>> {
    override fun onFailure(
        bizResponse: BusinessResponse?,
        bizResult: ArrayList<StandardSceneInfo>?,
        apiName: String?
    ) {
        // A null bizResponse yields a null code and message here rather than an exception.
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(
        bizResponse: BusinessResponse?,
        bizResult: ArrayList<StandardSceneInfo>?,
        apiName: String?
    ) {
        callback?.onSuccess(bizResult)
    }
}
