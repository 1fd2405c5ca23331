/*
 * Three notification channels an automation can use; the entries carry no codes.
 */
package com.calverex.smart.scene.model.constant

/**
 * Ways an automation can notify the user.
 */
enum class PushType {
    PUSH_TYPE_APP,
    PUSH_TYPE_SMS,
    PUSH_TYPE_VOICE
}
