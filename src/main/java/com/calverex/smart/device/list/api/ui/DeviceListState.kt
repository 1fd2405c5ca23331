package com.calverex.smart.device.list.api.ui

/**
 * 设备FragmentState状态
 */
enum class DeviceListState {
    /**
     * Baseline state before or after the staged loading steps below.
     */
    STATE_NORMAL,

    /**
     * 一阶加载 更新UI中
     */
    STATE_ACC_1, STATE_ACC_1_UPDATING,

    /**
     * 二阶加载 更新UI中
     */
    STATE_ACC_2, STATE_ACC_2_UPDATING,
}
