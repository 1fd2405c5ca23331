/*
 * Condition kind codes. DEVICE (1) and GEOFENCE (10) equal the builders' literal entityType
 * constants.
 */
package com.tuya.scene.core.enumerate

enum class ConditionEntityType(val type: Int) {
    /**
     * 手动类型
     */
    MANUAL(99),

    WEATHER(3),
    SUN_RISE_SET(16),
    TIMER(6),
    DEVICE(1),
    PIR(7),
    CONDITION_CALCULATE(13),
    LOCK_MEMBER_GO_HOME(11),
    GEOFENCE(10),
}
