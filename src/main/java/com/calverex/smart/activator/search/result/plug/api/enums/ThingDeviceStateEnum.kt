package com.calverex.smart.activator.search.result.plug.api.enums

/**
 * Types run 1 to 7 with no zero, so a zero code matches no state.
 */
enum class ThingDeviceStateEnum(val type: Int) {
    DEVICE_ADD_STATE(1), //添加完成  待点击
    DEVICE_COMPLETE_STATE(2), // 添加完成  已添加
    DEVICE_FAIL_STATE(3), // 添加失败  已失败
    DEVICE_PROCESS_STATE(4), // 设备配网成功
    DEVICE_PROCESSING_STATE(5), // loading状态
    DEVICE_RETRY_STATE(6), // 再试一次
    DEVICE_PAUSE_STATE(7), // 暂停加入
}
