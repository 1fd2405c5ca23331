/*
 * Adapts Business.ResultListener into two optional hooks. A failure passes the response's error
 * code and message to onError, both null when the response is null. A success passes only the
 * result to onSuccess.
 */
package com.calverex.smart.device.list.api

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse

open class SimpleResultListener<T> : Business.ResultListener<T> {
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: T, apiName: String?) {
        onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: T, apiName: String?) {
        onSuccess(bizResult)
    }

    open fun onSuccess(result: T) {
    }


    open fun onError(code: String?, message: String?) {
    }
}
