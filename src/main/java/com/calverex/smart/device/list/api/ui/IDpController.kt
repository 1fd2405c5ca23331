package com.calverex.smart.device.list.api.ui

import com.calverex.smart.device.list.api.bean.ClientDpUiBean
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean

/**
 * DP点控制
 */
interface IDpController {
    /**
     * 按钮点击 开
     */
    fun onSwitchOpen(homeItemUIBean: HomeItemUIBean)

    /**
     * 按钮点击关
     */
    fun onSwitchClose(homeItemUIBean: HomeItemUIBean)

    /**
     * 多个功能点
     */
    fun onSwitchClick(homeItemUIBean: HomeItemUIBean)

    /**
     * 功能点
     */
    fun onFunctionClick(homeItemUIBean: HomeItemUIBean, dp: ClientDpUiBean)

    /**
     * 查看更多 对应前三
     */
    fun onShowMoreFunClick(homeItemUIBean: HomeItemUIBean)
}
