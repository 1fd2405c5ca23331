/*
 * Tracks the current family id from the shared "home_family" data stream and forwards changes to
 * an optional listener. addListener registers a lifecycle-bound observer first and then runs the
 * "home_family" block, so the observer is already in place for that run's result.
 */
package com.calverex.smart.homepage.simple

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.homepage.getService

class SimpleFamilyIdLogic(private val lifecycleOwner: LifecycleOwner, private val familyChange : OnFamilyChange?) {

    var familyId : Long = 0L

    // the first received id is only stored, later changes are reported
    private var ignored = false

    fun addListener(){
        getService(AbsHomeCommonLogicService::class)?.apply {
            addDataObserver("home_family", lifecycleOwner, Observer<Long> { newId ->
                val oldValue = familyId
                // For example, going from 0 to 5 only stores 5, and a later change from 5 to 7
                // reports 7. A first id of 0 equals the initial value, so it is skipped entirely
                // and ignored stays false.
                if (oldValue != newId){
                    familyId = newId
                    if (ignored){
                        familyChange?.onFamilyChange(familyId)
                    }
                    ignored = true
                }
            })
            executeBlock("home_family")
        }
    }

}
