/*
 * Service contract for registering, starting and feeding home logic blocks. Blocks and handlers
 * are keyed by a type string. executeBlock triggers them with a Bundle and executeBlockEx with any
 * object. Data observers attach by block name, and the overloads choose whether they bind to a
 * lifecycle, are removed on destroy or are active only while resumed.
 */
package com.calverex.smart.homepage.api

import android.os.Bundle

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.calverex.smart.api.service.MicroService

abstract class AbsHomeCommonLogicService : MicroService() {

    abstract val logicManager : ILogicManager

    abstract fun onHomeActivityCreated(fragmentActivity: FragmentActivity)

    abstract fun registerInitialListener(listener: InitialCompleteListener)

    abstract fun addLogic(logic: BaseLogicBlock)

    abstract fun addEventHandler(type : String, handler : EventHandler)

    abstract fun removeEventHandler(type: String, handler: EventHandler)

    abstract fun <T> addDataObserver(blockName: String, observer: Observer<T>)
    abstract fun <T> addDataObserver(blockName: String, removeWhenDestroy: Boolean, observer: Observer<T>)
    abstract fun <T> addDataObserver(blockName: String, lifecycleOwner: LifecycleOwner, observer: Observer<T>)
    abstract fun <T> addDataObserver(blockName: String, lifecycleOwner: LifecycleOwner, onlyResume: Boolean, observer: Observer<T>)

    abstract fun <T> removeDataObserver(blockName: String, observer: Observer<T>)

    abstract fun executeBlockEx(blockName:String,any:Any? = null)

    /**
     * Accepts any number of type names in one call.
     */
    abstract fun addAutoStart(vararg name : String)

    abstract fun removeAutoStart(vararg name : String)

    /**
     * execute
     */
    abstract fun executeBlock(blockName:String,bundle: Bundle? = null)
}
