/*
 * Supplies the integer GuideMaskLayer uses to sort guides, lowest first.
 */
package com.calverex.smart.homepage.mask

interface OrderGetter {

    fun order(): Int

}
