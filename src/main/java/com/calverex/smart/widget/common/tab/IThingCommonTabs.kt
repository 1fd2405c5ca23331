/*
 * Exposes the horizontal ThingTabs view held by a tabs widget, or null when it is absent.
 */
package com.calverex.smart.widget.common.tab

import com.calverex.smart.widget.ThingTabs

interface IThingCommonTabs {
    /**
     * 获取tabs
     */
    fun getTabs(): ThingTabs?
}
