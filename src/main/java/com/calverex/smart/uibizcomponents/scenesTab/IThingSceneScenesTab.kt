/*
 * Declares what a scenes tab exposes: its feature bean and more icon, a click listener for that
 * icon, and a ViewPager binding that updateIndicator refreshes.
 */
package com.calverex.smart.uibizcomponents.scenesTab

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.calverex.smart.uibizcomponents.scenesTab.bean.ThingSceneScenesTabFeatureBean
import com.calverex.smart.widget.ThingTextView

interface IThingSceneScenesTab {
    fun getFeature(): ThingSceneScenesTabFeatureBean?

    fun obtainMoreIcon(): ThingTextView?

    fun setMoreOnClickListener(listener: View.OnClickListener?)

    fun setViewPager(viewpager: ViewPager?)

    fun updateIndicator()
}
