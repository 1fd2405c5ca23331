/*
 * Maps each target kind to its string value, e.g. TARGET_CLOUD_SCENE to "cloudscene".
 */
package com.tuya.smart.scene.execute.model

enum class TargetType(val value: String) {
    TARGET_GATEWAY("gateway"),
    TARGET_GROUP("group"),
    TARGET_DEVICE("device"),
    TARGET_INFRARE("infrare"),
    TARGET_CLOUD_SCENE("cloudscene"),
}
