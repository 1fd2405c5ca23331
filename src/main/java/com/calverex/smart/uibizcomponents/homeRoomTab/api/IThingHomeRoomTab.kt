package com.calverex.smart.uibizcomponents.homeRoomTab.api

import android.view.View
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2

/**
 * thing home room tab
 */
interface IThingHomeRoomTab {
    /**
     * [ThingTabs.setViewPager]
     */
    fun setViewPager(viewpager: ViewPager)
    /**
     * Overload for ViewPager2 so the tab can bind to either pager type.
     */
    fun setViewPager(viewpager: ViewPager2)

    /**
     * refresh the ui status of indicator
     */
    fun updateIndicator()

    /**
     *  set click-listener for [actionView]
     */
    fun setMoreOnClickListener(listener:View.OnClickListener)

    /**
     * get the gradient view for tool bar extend
     */
    fun getGradientView(): View?

    /**
     * get the action view
     */
    fun getActionView(): View?
}
