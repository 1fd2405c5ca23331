/*
 * Holds where a card routes: a mutable route type, plus an optional pid, i18nTime, uiinfo and
 * link.
 */
package com.calverex.smart.intelligence.api.bean

data class RouteInfo(
    var routeType: Int,
    val pid: String? = null,
    val i18nTime: Long? = null,
    val uiinfo: String? = null,
    var link: String? = null,
) {
    override fun toString(): String {
        return "routeType:$routeType, pid:$pid, i18nTime:$i18nTime, uiinfo:$uiinfo, link:$link"
    }
}
