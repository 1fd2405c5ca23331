/*
 * A single-method callback that delivers a result of type T, which may be null.
 */
package com.calverex.smart.activator.core.kit.callback

interface IDataResponse<T:Any> {
    fun onResponse(result: T?)
}
