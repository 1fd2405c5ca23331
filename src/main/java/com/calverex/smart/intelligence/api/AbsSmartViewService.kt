package com.calverex.smart.intelligence.api

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.calverex.smart.api.service.MicroService

/**
 * onTabEnter and onTabLeave have empty bodies, so only implementations that react to tab switches
 * override them. The other members are abstract.
 */
abstract class AbsSmartViewService : MicroService() {
    /**
     * 获取根Fragment
     */
    abstract fun getFragment(): Fragment?

    /**
     * 设置根Fragment
     */
    abstract fun updateFragment(fragment: Fragment?)

    /**
     * 获取主页Tab的指示器View， 红色Dot
     */
    abstract fun getIndicatorView(context: Context): View?

    /**
     * 修改指示器View的状态
     * @param visible true 预警中， false 正常状态
     */
    abstract fun changeRedDotVisibility(visible: Boolean)

    /**
     * Tab 进入
     */
    open fun onTabEnter(fragment: Fragment) {}

    /**
     * Tab 离开
     */
    open fun onTabLeave(fragment: Fragment) {}
}
