/*
 * Action strategy kinds, each with a strategy string equal to its name.
 */
package com.tuya.scene.core.enumerate

enum class ActionStrategy(val strategy: String) {
    EDGE("EDGE"),
    REPEAT("REPEAT"),
    LIMITED("LIMITED")
}
