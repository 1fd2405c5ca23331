/*
 * Forwards each message to the matching L method under a tag made of TAG_THING_ACTIVATOR_LOG
 * followed by specialTag; for example, loge("x", "Scan") uses the tag "thingActivator_Scan".
 */
package com.calverex.smart.activator.core.kit.utils

import com.calverex.smart.android.common.utils.L

/**
 * < print util>
 */

const val TAG_THING_ACTIVATOR_LOG = "thingActivator_"

fun logd(msg: String, specialTag: String = "") {
    L.d(TAG_THING_ACTIVATOR_LOG + specialTag, msg)
}

fun logi(msg: String, specialTag: String = "") {
    L.i(TAG_THING_ACTIVATOR_LOG + specialTag, msg)
}

fun logw(msg: String, specialTag: String = "") {
    L.w(TAG_THING_ACTIVATOR_LOG + specialTag, msg)
}

fun loge(msg: String, specialTag: String = "") {
    L.e(TAG_THING_ACTIVATOR_LOG + specialTag, msg)
}
