/*
 * Maps audit states to the integer codes 0, 1 and 2.
 */
package com.tuya.scene.core.enumerate

/**
 * 审核状态
 */
enum class AuditStatus(val status: Int) {
    PENDING(0),
    PASSED(1),
    NOT_PASSED(2)
}
