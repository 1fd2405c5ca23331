/*
 * Handles the result of a standard-info request for scene execution. Success only signals
 * completion to the optional callback and does not pass on the returned list; failure forwards the
 * response's error code and message.
 */
package com.tuya.smart.scene.lib.service.execute

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.model.device.StandardSceneInfo
import com.calverex.smart.sdk.api.IResultCallback

class ExecuteStandardInfoListener(private val callback: IResultCallback?) : Business.ResultListener<ArrayList<StandardSceneInfo>> {
    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<StandardSceneInfo>?, apiName: String?) {
        callback?.onSuccess()
    }

    override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<StandardSceneInfo>?, apiName: String?) {
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }
}
