/*
 * Orders and filters room devices: sort runs first, then filterByRoom narrows the list to the
 * given room, and showRoomInfo decides whether room details appear.
 */
package com.calverex.smart.device.list.api.ui

import com.calverex.smart.device.list.api.bean.IRoomUIBean
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean

interface IRoomFilter {

    /**
     * 判断是否显示房间信息
     * eg: 当房间只对应一个设备将不显示房间信息
     */
    fun showRoomInfo(): Boolean

    /**
     *房间设备 排序
     */
    fun sort(
        list: List<HomeItemUIBean>, room: IRoomUIBean
    )

    /**
     * 在完成了sort后进行
     */
    fun filterByRoom(
        list: List<HomeItemUIBean>,
        room: IRoomUIBean
    ): List<HomeItemUIBean>

    /**
     * The two mock ids differ, so the all-devices room and a room given that same name stay
     * distinct.
     */
    companion object {

        /**
         * “所有设备”对应的mock房间id
         */
        const val ID_ALL_DEVICE_MOCK_ROOM: Long = -1L

        /**
         * “所有设备”房间id，用于解决创建:"所有设备"、“所有设备”房间 都会转换为"所有设备" 的情况
         */
        const val ID_ALL_DEVICE_IN_ROOM_MOCK_ROOM: Long = -2L

    }
}
