/*
 * Callback that receives a new visibility value whenever it changes.
 */
package com.calverex.smart.homepage.api

interface VisibilityListener {

    fun onVisibilityChanged(visibility : Int)
}
