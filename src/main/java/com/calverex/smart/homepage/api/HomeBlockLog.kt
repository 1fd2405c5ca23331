/*
 * Writes debug logs under one shared tag, prefixed by block name.
 */
package com.calverex.smart.homepage.api

import com.calverex.smart.android.common.utils.L

internal fun log(blockName: String, msg: String) {
    L.d("os_app", "${blockName} ==> $msg")
}
