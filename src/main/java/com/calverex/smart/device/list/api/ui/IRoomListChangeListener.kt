/*
 * Callback that receives the new room list after it changes.
 */
package com.calverex.smart.device.list.api.ui

import com.calverex.smart.device.list.api.bean.IRoomUIBean

interface IRoomListChangeListener {
    fun onRoomChanged(list: List<IRoomUIBean>)
}
