/*
 * Splits rules into tap-to-run scenes and automations by the cloud's genre code.
 */
package com.calverex.smart.scene.model.constant

/**
 * Tap-to-run scene or automation; type is the rule genre the cloud uses (1 scene, 2 automation).
 */
enum class SceneType(val type: Int) {
    SCENE_TYPE_MANUAL(1),
    SCENE_TYPE_AUTOMATION(2)
}
