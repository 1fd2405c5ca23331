/*
 * Generic callback that reports either a nullable result or a nullable error code and message.
 */
package com.calverex.smart.scene.api

interface IResultCallback<in T> {
    fun onSuccess(result: T?)
    fun onError(errorCode: String?, errorMessage: String?)
}
