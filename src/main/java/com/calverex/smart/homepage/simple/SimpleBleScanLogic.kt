/*
 * Reacts to the shared "start_auto_scan" data stream. After addListener registers an observer
 * bound to the fragment's lifecycle, each emission calls DeviceReady only while the fragment is
 * both resumed and visible. The one-argument constructor supplies a default DeviceReady. That
 * default pops the discovery response view over the fragment's activity if the fragment is a
 * VisibleContainer reporting itself visible.
 */
package com.calverex.smart.homepage.simple

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import com.calverex.smart.activator.plug.mesosphere.ThingDeviceActivatorManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.homepage.api.VisibleContainer
import com.calverex.smart.homepage.getService

class SimpleBleScanLogic(private val fragment: Fragment, private val deviceReady: DeviceReady) {

    private val callback : Observer<Boolean> by lazy {
        Observer<Boolean>{
            L.d("ScanBlock", "receive scan result")
            // The emitted Boolean is never read, so any emission, true or false, leads to this
            // check.
            if ((fragment.isResumed && fragment.isVisible)){
                L.d("ScanBlock", "notify fragment handle device ready")
                deviceReady.onDeviceReady()
            }
        }
    }


    /**
     * With this default, both the observer's resumed-and-visible check and isContainerVisible must
     * pass before the view pops.
     */
    constructor(fragment: Fragment) : this(fragment, object: DeviceReady{
        override fun onDeviceReady() {
            if (fragment is VisibleContainer && fragment.isContainerVisible()){
                val iThingDiscover = ThingDeviceActivatorManager.getDiscoverManager()
                iThingDiscover.popResponseView(fragment.requireActivity())
            }
        }

    })


    fun addListener(){
        getService(AbsHomeCommonLogicService::class)?.addDataObserver("start_auto_scan", fragment, callback)
    }

}
