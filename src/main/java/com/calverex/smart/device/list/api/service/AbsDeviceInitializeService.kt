package com.calverex.smart.device.list.api.service

import com.calverex.smart.api.service.MicroService

/**
 * 负责初始化相关
 */
abstract class AbsDeviceInitializeService : MicroService() {

    /**
     * 执行初始化，可帮助业务高度自定义化DeviceListConfig
     */
    public abstract fun initialize()
}
