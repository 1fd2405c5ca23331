/*
 * Caches the device limit published on the shared "device_limit" data stream in maxAllowNum, which
 * stays 0 until a value arrives. When an owner is given the registration is bound to its
 * lifecycle; otherwise it lasts until removeObserver is called.
 */
package com.calverex.smart.homepage.simple

import android.os.Bundle

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.homepage.getService

class SimpleMaxAllowDeviceNumLogic(private val lifecycleOwner: LifecycleOwner?) {

    var maxAllowNum = 0

    private val callback : Observer<Int> by lazy {
        Observer<Int>{
            maxAllowNum = it
        }
    }

    fun addMaxAllowNumChangeListener() {
        getService(AbsHomeCommonLogicService::class)?.let {
            if (lifecycleOwner == null) {
                it.addDataObserver("device_limit", callback)
            } else {
                it.addDataObserver("device_limit", lifecycleOwner, callback)
            }
            // The "get" action is sent only after the observer is added, so its answer can land in
            // maxAllowNum.
            val bundle = Bundle()
            bundle.putString("action", "get")
            it.executeBlock("device_limit", bundle)
        }
    }

    fun removeObserver(){
        getService(AbsHomeCommonLogicService::class)?.apply {
            // Passes the same lazily created callback instance that was registered, so the service
            // can match and remove it.
            removeDataObserver("device_limit", callback)
        }
    }
}
