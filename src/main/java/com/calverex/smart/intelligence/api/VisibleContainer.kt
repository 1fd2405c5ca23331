/*
 * A container that reports whether it is currently visible.
 */
package com.calverex.smart.intelligence.api

interface VisibleContainer {
    fun isContainerVisible(): Boolean
}
