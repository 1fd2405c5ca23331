/*
 * Describes the pieces a home room tab is built from: its feature settings, a component name, the
 * tab strip, a mask view and an action text view.
 */
package com.calverex.smart.uibizcomponents.homeRoomTab.api

import android.view.View
import com.calverex.smart.uibizcomponents.homeRoomTab.bean.ThingHomeRoomTabFeatureBean
import com.calverex.smart.widget.ThingTabs
import com.calverex.smart.widget.ThingTextView

/**
 * Describer for [ThingHomeRoomTab]
 */
interface IHomeRoomTabDescriber {

    val featureBean: ThingHomeRoomTabFeatureBean

    val componentName: String

    val tabView: ThingTabs

    val maskView: View

    val actionView: ThingTextView
}
