/*
 * Names the activator screens that can be launched or embedded, each paired with its router
 * string; getViewContainer and MesosphereBean take these values to pick a screen.
 */
package com.calverex.smart.activator.plug.mesosphere

/**
 *
 *  各个动作界面的标识
 */
enum class ActivatorPlugRouterName(val router: String) {
    DEVICELIST("device-list"),
    AUTOSCAN("auto-scan"),
    CONNECT_CLOUD_ACTIVE("conect_cloud_active"),
    SEARCH_RESULT("search-result"),
    DEVICE_DISCOVER("device-discover"),
    DEVICE_GUIDE("device-guide"),
    INPUT_WIFI("activator-input-wifi"),
    HOME_ENTRANCE("activator-home-entrance"),
    PANEL_SEARCH("activator-panel-search"),
    SCAN_QRCODE("activator-scan-qrcode")
}
