package com.calverex.smart.activator_skt_api.callback

/**
 * Callback with a typed success path and an error path that carries a string code and message.
 */
interface IResultResponse<T> {

    fun onSuccess(result: T)

    fun onError(errorCode: String,  errorMessage: String)
}
