/*
 * Reads single flag bits from an integer attribute mask, ignoring all other bits.
 */
package com.tuya.scene.core.tool

class AttributeParse(private val attr: Int) {

    fun isStickyOnTop(): Boolean {
        // The and binds tighter than ==, so with attr 36 (0x24), 36 and 4 gives 4 and the result
        // is true.
        return 4 == attr and 0x4
    }

    fun isBoundForPanel(): Boolean {
        return 16 == attr and 0x10
    }

    fun hasPreCondition(): Boolean {
        return 32 == attr and 0x20
    }

    fun isBoundForWifiPanel(): Boolean {
        return 64 == attr and 0x40
    }

    fun isLocalLinkage(): Boolean {
        return 128 == attr and 0x80
    }

    fun isNewLocalScene(): Boolean {
        return 1024 == attr and 0x400
    }
}
