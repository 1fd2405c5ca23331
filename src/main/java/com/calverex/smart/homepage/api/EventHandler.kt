package com.calverex.smart.homepage.api

import android.os.Bundle

/**
 * Description : event handler
 */
interface EventHandler {

    /**
     * Used to order handlers registered for the same event type.
     */
    fun priority(): Int
    /**
     * @return proceed
     */
    fun handle(bundle: Bundle?): Boolean
}
