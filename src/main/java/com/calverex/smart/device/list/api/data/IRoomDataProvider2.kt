package com.calverex.smart.device.list.api.data

/**
 * Adds a check for whether rooms are supported at all.
 */
interface IRoomDataProvider2 : IRoomDataProvider {
    fun isSupportRoom(): Boolean
}
