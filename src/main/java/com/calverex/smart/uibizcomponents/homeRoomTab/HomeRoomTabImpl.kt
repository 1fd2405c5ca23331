/*
 * Implements IThingHomeRoomTab by forwarding to the tab strip, action view and mask view that an
 * IHomeRoomTabDescriber supplies. setup() styles those views. The other methods bind a ViewPager
 * or ViewPager2, refresh the indicator, register the more-button listener, or hand the views out.
 * Each forwarding call is skipped when its view is null.
 */
package com.calverex.smart.uibizcomponents.homeRoomTab

import android.view.View
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.calverex.smart.uibizcomponents.api.R
import com.calverex.smart.uibizcomponents.homeRoomTab.api.IHomeRoomTabDescriber
import com.calverex.smart.uibizcomponents.homeRoomTab.api.IThingHomeRoomTab
import com.calverex.smart.uibizcomponents.iconfonts.setIconfont
import java.io.IOException

/**
 * 这个组件主要用于行为的实现，对应的API文件参考 [IThingHomeRoomTab].
 *
 * **注意：这里主要是对 IThingHomeRoomTab 组件的初始化的行为操作**
 */
class HomeRoomTabImpl(val describer: IHomeRoomTabDescriber) : IThingHomeRoomTab {

    @Throws(IOException::class)
    fun setup() {
        // May throw IOException from the icon font helper. The style comes from the describer's
        // feature bean.
        describer.actionView?.setIconfont(describer.featureBean.iconfontStyle, "segement_more_IC3_N3")
        describer.tabView?.setIndicatorMode(3)
        describer.tabView?.disableTabDot()
        // Gives the view returned by getGradientView its mask drawable.
        describer.maskView?.setBackgroundResource(R.drawable.ui_biz_homeroomtab_mask)
    }

    override fun setViewPager(viewpager: ViewPager) {
        describer.tabView?.setViewPager(viewpager)
    }

    override fun setViewPager(viewpager: ViewPager2) {
        describer.tabView?.setViewPager(viewpager)
    }

    override fun updateIndicator() {
        describer.tabView?.updateIndicator()
    }

    override fun setMoreOnClickListener(listener: View.OnClickListener) {
        describer.actionView?.setOnClickListener(listener)
    }

    override fun getActionView(): View? {
        return describer.actionView
    }

    override fun getGradientView(): View? {
        return describer.maskView
    }

}
