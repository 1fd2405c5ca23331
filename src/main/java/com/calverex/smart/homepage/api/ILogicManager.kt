/*
 * Contract that fires events by type to an attached container and drives its lifecycle.
 */
package com.calverex.smart.homepage.api

import android.os.Bundle

interface ILogicManager {

    fun attachContainer(logicContainer: LogicContainer)

    fun fire(type: String, args: Bundle? = null)

    fun fireEx(type: String, any: Any? = null)

    fun dispatchInitComplete()

    fun resume()

    fun destroy()

    fun detachContainer()
}
