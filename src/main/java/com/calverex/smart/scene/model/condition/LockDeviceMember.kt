/*
 * Immutable record of one member with a checked flag.
 */
package com.calverex.smart.scene.model.condition

/**
 * Avatar and name may be null; memberId may not.
 */
data class LockDeviceMember(
        val memberAvatar: String?,
        val memberName: String?,
        val memberId: Long,
        val checked: Boolean
)
