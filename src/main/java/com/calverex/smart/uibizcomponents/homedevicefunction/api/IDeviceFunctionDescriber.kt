/*
 * Gives a UI bean access to one device function item: its optional feature settings, its icon,
 * title and status text views, and its root view.
 */
package com.calverex.smart.uibizcomponents.homedevicefunction.api

import android.view.View
import com.calverex.smart.uibizcomponents.homedevicefunction.feature.HomeDeviceFunctionFeatureBean
import com.calverex.smart.widget.ThingTextView

/**
 * Describer for [IThingHomeDeviceFunction]
 *
 */
interface IDeviceFunctionDescriber {

    /**
     * Each of these may be null, and callers skip writing to a view that is absent.
     */
    val featureBean: HomeDeviceFunctionFeatureBean?

    val iconView: ThingTextView?

    val titleView: ThingTextView?

    val statusView: ThingTextView?

    fun getSelf(): View
}
