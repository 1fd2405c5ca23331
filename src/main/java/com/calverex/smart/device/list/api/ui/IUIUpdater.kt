package com.calverex.smart.device.list.api.ui

/**
 * Implemented by the side that redraws the list.
 */
interface IUIUpdater {

    /**
     * 更新UI
     * @param fromRequest 当为true时，强制重新加载当前room的数据，一般用于在当前room中进行排序、收藏操作等
     */
    fun updateUI(fromRequest: Boolean)
}
