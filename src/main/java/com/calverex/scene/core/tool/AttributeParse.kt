/*
 * Reads single-bit flags out of an integer attribute; each method masks exactly one bit, so the
 * flags are independent.
 */
package com.calverex.scene.core.tool

/**
 * For example, attr 36 (32 + 4) makes isStickyOnTop and hasPreCondition true and every other check
 * false.
 */
class AttributeParse(private val attr: Int) {

    fun isStickyOnTop(): Boolean {
        return (this.attr and 4) == 4
    }

    fun isBoundForPanel(): Boolean {
        return (this.attr and 16) == 16
    }

    fun hasPreCondition(): Boolean {
        return (this.attr and 32) == 32
    }

    fun isBoundForWifiPanel(): Boolean {
        return (this.attr and 64) == 64
    }

//    sdk-attr-0x80 isLocalLinkage
    fun isLocalLinkage(): Boolean {
        return 128 == (this.attr and 128)
    }

//    sdk-attr-0x400 isNewLocalScene
    fun isNewLocalScene(): Boolean {
          return 1024 == (this.attr and 1024)
    }


}
