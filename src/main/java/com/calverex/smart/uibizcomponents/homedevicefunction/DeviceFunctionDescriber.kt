/*
 * Supplies the icon, title and status text views of one device function item by looking them up by
 * id inside the given root view. It also returns a fixed feature setting and the root view itself,
 * so a UI bean can write values straight into the item.
 */
package com.calverex.smart.uibizcomponents.homedevicefunction

import android.view.View
import com.calverex.smart.uibizcomponents.api.R
import com.calverex.smart.uibizcomponents.homedevicefunction.api.IDeviceFunctionDescriber
import com.calverex.smart.uibizcomponents.homedevicefunction.feature.HomeDeviceFunctionFeatureBean
import com.calverex.smart.widget.ThingTextView

/**
 * An simple implementation of [IDeviceFunctionDescriber]
 */
class DeviceFunctionDescriber(private val view: View) : IDeviceFunctionDescriber {

    /**
     * Each lookup runs once, on first access, and the result is reused, so the ids must exist in
     * the inflated layout.
     */
    private val icon: ThingTextView by lazy {
        view.findViewById(R.id.iconView)
    }

    private val title: ThingTextView by lazy {
        view.findViewById(R.id.titleView)
    }

    private val status: ThingTextView by lazy {
        view.findViewById(R.id.statusView)
    }

    /**
     * Every read builds a new bean with the icon font style set, so changes made to a returned
     * instance are not kept.
     */
    override val featureBean: HomeDeviceFunctionFeatureBean?
        get() = HomeDeviceFunctionFeatureBean().apply {
            iconfontStyle = "default_iconfont"
        }
    override val iconView: ThingTextView?
        get() = icon
    override val titleView: ThingTextView?
        get() = title
    override val statusView: ThingTextView?
        get() = status

    override fun getSelf(): View = view
}
