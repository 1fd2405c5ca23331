package com.calverex.smart.device.list.api.ui

import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.uibizcomponents.home.devicecard.api.IHomeDeviceCardUIBean

/**
 * 转换HomeItemUIBean -> DeviceCardUI
 */
interface IDataToDeviceCardConvert {


    /**
     * 设置数据点更新
     */
    fun setDataToDeviceCardUIBean(homeItemUIBean: HomeItemUIBean, deviceCardUIBean: IHomeDeviceCardUIBean, payloads: List<Any>, controller: IDeviceListController)

}
