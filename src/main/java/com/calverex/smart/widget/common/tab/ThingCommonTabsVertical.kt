/*
 * Inflates a vertical tabs layout into this RelativeLayout, keeps its ThingTabsVertical child, and
 * forwards ViewPager binding and tab click listeners to it. Unlike the horizontal wrapper, it
 * reads no styled attributes.
 */
package com.calverex.smart.widget.common.tab

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.widget.ThingTabsVertical

class ThingCommonTabsVertical @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), IThingCommonTabsVertical {


    private var tabsViewVertical: ThingTabsVertical? = null

    init {
        init()
    }

    private fun init() {
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.thing_common_tabs_vertical, this)
        // Inflating with this as root attaches the layout and returns this, so the child is found
        // among the inflated views.
        tabsViewVertical = inflate.findViewById(R.id.thing_tabs_vertical)
    }

    /**
     * Both forwarders do nothing if the child view was not found.
     */
    fun setViewPager(viewPager: ViewPager) {
        tabsViewVertical?.setViewPager(viewPager)
    }

    fun setOnItemTabClickListener(onItemTabClickListener: ThingTabsVertical.OnItemTabClickListener) {
        tabsViewVertical?.setOnItemTabClickListener(onItemTabClickListener)
    }

    override fun getTabsVertical(): ThingTabsVertical? {
        return tabsViewVertical
    }
}
