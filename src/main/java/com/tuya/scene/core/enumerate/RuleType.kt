package com.tuya.scene.core.enumerate

/**
 * 规则类型
 */
enum class RuleType(val type: Int) {
    /**
     * 高级版 系统定义
     */
    SYSTEM_DEF(1),

    /**
     * 商家和服务商定义
     */
    MERCHANT_DEF(2),

    /**
     * 用户自定义
     */
    USER_DEF(3),

    /**
     * 安全联动
     */
    SECURITY_RULES(4),

    /**
     * 安防服务商联动
     */
    SERVICE_DEF(5)
}
