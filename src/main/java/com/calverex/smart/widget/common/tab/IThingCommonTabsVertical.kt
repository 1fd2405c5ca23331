/*
 * Exposes the ThingTabsVertical view held by a tabs widget, or null when it is absent.
 */
package com.calverex.smart.widget.common.tab

import com.calverex.smart.widget.ThingTabsVertical

interface IThingCommonTabsVertical {
    /**
     * 获取tabs vertical
     */
    fun getTabsVertical(): ThingTabsVertical?
}
