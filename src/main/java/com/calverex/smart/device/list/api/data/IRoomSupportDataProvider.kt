/*
 * Implementers answer everything IRoomDataProvider asks, plus whether rooms are supported.
 */
package com.calverex.smart.device.list.api.data

/**
 * Adds a check for whether rooms are supported at all.
 */
interface IRoomSupportDataProvider : IRoomDataProvider {
    fun isSupportRoom(): Boolean
}
