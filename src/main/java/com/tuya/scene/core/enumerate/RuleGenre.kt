package com.tuya.scene.core.enumerate

/**
 * 规则流派
 */
enum class RuleGenre(val genre: Int) {
    /** 场景 */
    SCENE(1),

    /**
     * 自动化
     */
    AUTOMATION(2)
}
