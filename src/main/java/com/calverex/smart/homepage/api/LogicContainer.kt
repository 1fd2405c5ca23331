/*
 * Lets callers add or remove event types from automatic start.
 */
package com.calverex.smart.homepage.api

interface LogicContainer {
    fun addAutoStart(type: String)
    fun removeFromAutoStart(type: String)
}
