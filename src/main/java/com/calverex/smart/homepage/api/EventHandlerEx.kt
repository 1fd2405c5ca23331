/*
 * Adds an object-argument handling path to EventHandler.
 */
package com.calverex.smart.homepage.api

interface EventHandlerEx: EventHandler {

    fun handleEx(any: Any?): Boolean
}
