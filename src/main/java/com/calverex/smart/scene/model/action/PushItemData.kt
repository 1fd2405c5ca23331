/*
 * Immutable record of one push option's state.
 */
package com.calverex.smart.scene.model.action

import com.calverex.smart.scene.model.constant.PushType

/**
 * Only pushType is required; the nullable strings default to empty, not null.
 */
data class PushItemData(
        val pushType: PushType,
        val checked: Boolean = false,
        val shopUrl: String? = "",
        val lastTimes: Long = 0L,
        val unableTip: String? = "",
        val contacts: String? = ""
)
