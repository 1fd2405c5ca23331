/*
 * Wraps a ThingTabs view, inflated from a layout into this RelativeLayout, and configures it from
 * two integer attributes read at construction. The line scroll attribute maps 0 to the fixed
 * LineScrollType and any other value to auto. The indicator mode integer is passed through
 * unchanged. ViewPager binding and tab click listeners are forwarded to the inner tabs view.
 */
package com.calverex.smart.widget.common.tab

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.widget.ThingTabs
import com.calverex.smart.widget.ThingTabsConfig

class ThingCommonTabs @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), IThingCommonTabs {

    /**
     * 0（等分）
     * 1（随内容）
     */
    private var tabIndicatorLineScrollMode = 0

    /**
     * Indicator mode read from the attributes and handed to ThingTabs as is; it defaults to 0.
     */
    private var tabIndicatorMode = 0

    private var tabsView: ThingTabs? = null

    init {
        init(context, attrs)
    }

    private fun init(context: Context?, attrs: AttributeSet?) {
        val inflate = LayoutInflater.from(context).inflate(R.layout.thing_common_tabs, this)
        // Inflating with this as root attaches the layout and returns this, so the lookup searches
        // the inflated children.
        tabsView = inflate.findViewById(R.id.thing_tabs)

        context?.let {
            val typedArray = it.obtainStyledAttributes(attrs, R.styleable.ThingCommonTabs)
            tabIndicatorLineScrollMode = typedArray.getInt(
                R.styleable.ThingCommonTabs_thing_common_tabs_lineScrollType,
                0
            )
            tabIndicatorMode = typedArray.getInt(
                R.styleable.ThingCommonTabs_thing_common_tabs_indicatorMode,
                0
            )
            typedArray.recycle()
        }
        initUI()
    }

    private fun initUI() {
        tabsView?.setIndicatorMode(tabIndicatorMode)
        // Example: an attribute value of 1, or any other nonzero value such as 2, selects auto;
        // only 0 selects fixed.
        val lineScrollType = if (tabIndicatorLineScrollMode == 0) {
            ThingTabsConfig.LineScrollType.fixed
        } else {
            ThingTabsConfig.LineScrollType.auto
        }
        tabsView?.setIndicatorLineScrollMode(lineScrollType)
    }

    fun setViewPager(viewPager: ViewPager) {
        tabsView?.setViewPager(viewPager)
    }

    fun setOnItemTabClickListener(onItemTabClickListener: ThingTabs.OnItemTabClickListener) {
        tabsView?.setOnItemTabClickListener(onItemTabClickListener)
    }

    override fun getTabs(): ThingTabs? {
        return tabsView
    }
}
