/*
 * Extends the device card describer with getters for the large card's extra views: a status
 * helper, a function label, a function grid and a recommendation container. Each getter may return
 * null, and the linear card bean then skips that view.
 */
package com.calverex.smart.uibizcomponents.homedevicelinearcard

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.uibizcomponents.home.devicecard.api.IDeviceCardDescriber
import com.calverex.smart.widget.ThingTextView

interface ILargeDeviceCardDescriber : IDeviceCardDescriber {
    fun getStatusHelperView(): View?
    fun getDevFuncTextView(): ThingTextView?
    fun getDevFuncRecyclerView(): RecyclerView?
    fun getRecommendView(): LinearLayout?
}
