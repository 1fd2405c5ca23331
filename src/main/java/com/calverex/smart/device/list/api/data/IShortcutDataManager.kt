package com.calverex.smart.device.list.api.data

import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean

/**
 * A Manager to handle shortcut ui bean data
 */
interface IShortcutDataManager {
    /**
     * add the uiBean into current. its method like add, remove, update
     * @param homeItemUIBean HomeItemUIBean
     * @param show Boolean. if true, add. otherwise, remove
     */
    fun updateCache(homeItemUIBean: HomeItemUIBean, show: Boolean)
}
