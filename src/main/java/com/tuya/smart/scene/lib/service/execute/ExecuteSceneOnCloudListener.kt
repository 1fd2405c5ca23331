/*
 * Handles the result of a cloud scene execution request for one scene ID. Each outcome is logged
 * under the same tag with the scene ID, then forwarded to the optional callback; failures carry
 * the response's error code and message.
 */
package com.tuya.smart.scene.lib.service.execute

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.sdk.api.IResultCallback

class ExecuteSceneOnCloudListener(
        private val sceneId: String,
        private val callback: IResultCallback?
) : Business.ResultListener<Boolean> {
    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
        L.i("cloudScene publish", "$sceneId success")
        callback?.onSuccess()
    }

    override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
        // String concatenation writes "null" for the code and message when the response is null.
        L.e("cloudScene publish", "$sceneId code:" + bizResponse?.errorCode + " error:" + bizResponse?.errorMsg)
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }
}
