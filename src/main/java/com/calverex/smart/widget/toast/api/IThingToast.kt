/*
 * Contract for a toast handle that can be shown and later cancelled.
 */
package com.calverex.smart.widget.toast.api

interface IThingToast {

    fun show()

    fun cancel()
}
