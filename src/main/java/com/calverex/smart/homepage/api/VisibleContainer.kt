/*
 * Lets callers ask whether a container is currently visible.
 */
package com.calverex.smart.homepage.api

interface VisibleContainer {

    fun isContainerVisible() : Boolean
}
