package com.calverex.smart.intelligence.api.bean

/**
 * 卡片跳转类型
 * 0 小程序
 * 1 RN
 * 2 APP
 */
enum class RouteType(val entranceType: Int) {
    /**
     * Marks an unset route type; it is not one of the real entrance types.
     */
    DEFAULT(-1),

    /**
     * 小程序
     */
    MINI_APP(0),

    /**
     * React Native
     */
    RN(1),

    /**
     * APP
     */
    APP(2),
}
