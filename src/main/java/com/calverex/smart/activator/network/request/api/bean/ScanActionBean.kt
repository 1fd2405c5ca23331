/*
 * Serializable holder for a scan action: a name plus untyped data, both null until set.
 */
package com.calverex.smart.activator.network.request.api.bean

import java.io.Serializable

class ScanActionBean : Serializable {
    var actionData: Any? = null
    var actionName: String? = null

    override fun toString(): String =
        "ScanActionBean(actionData=$actionData, actionName=$actionName)"
}
