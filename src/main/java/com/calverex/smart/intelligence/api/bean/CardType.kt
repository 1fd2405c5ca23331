/*
 * Maps each card kind in the smart app to its string card id. The id is a var, and each enum
 * constant is a single shared instance, so reassigning an id changes it for every user.
 */
package com.calverex.smart.intelligence.api.bean

/**
 * 智能应用中的卡片类型
 */
enum class CardType (var cardId : String) {

    /**
     * 面板卡片
     */
    ALL_CARD("ty_all_card"),

    /**
     * 常用设备卡片
     */
    COMMON_CARD("ty_common_card"),

    WEATHER_CARD("ty_health_space"),

    /**
     * 低碳模式
     */
    ENERGY_CARD("ty_low_carbon"),

    /**
     * 优选服务卡片
     */
    FEATURES_CARD("ty_select_service"),

    /**
     * 多路视频卡片
     */
    IPC_CARD("ty_multipath_video"),

    SECURITY_CARD("ty_intelligent_security"),

    /**
     * 运动健康
     */
    SPORT_HEALTH_CARD("ty_sports_health"),

    /**
     * 动态网关
     */
    GATEWAY_CARD("ty_dynamic_gateway"),

    /**
     * 常用灯光场景卡片
     */
    LIGHT_SCENE_CARD("ty_lighting")
}
