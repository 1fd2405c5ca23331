/*
 * A container that reloads on request; refresh returns nothing.
 */
package com.calverex.smart.intelligence.api

interface IRefreshContainer {
    fun refresh()
}
