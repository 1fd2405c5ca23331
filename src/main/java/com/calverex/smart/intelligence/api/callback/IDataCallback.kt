/*
 * Callback that receives either an untyped data result or error info and a message.
 */
package com.calverex.smart.intelligence.api.callback

interface IDataCallback {

    fun setData(any: Any?)

    fun error(errorInfo: String?, errorMsg: String?)
}
