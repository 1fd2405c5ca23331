/*
 * Gives each scene environment constant a fixed integer type code.
 */
package com.tuya.scene.core

enum class EnvType(val type: Int) {
    NATIVE(0),
    RN(1)
}
