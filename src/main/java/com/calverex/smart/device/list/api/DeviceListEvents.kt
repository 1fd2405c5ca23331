/*
 * String keys naming device-list events: the list service and its provider being created, and card
 * actions such as switch toggles, on and off clicks, long presses, data-point clicks, showing the
 * data-point controller, name clicks and group icon clicks.
 */
package com.calverex.smart.device.list.api

class DeviceListEvents {
    companion object {
        const val DEVICE_LIST_CREATED = "device_list_service_created"
        const val DEVICE_LIST_PROVIDER_CREATED = "device_list_provider_created"
        const val DEVICE_CARD_SWITCH_CLICK = "device_card_switch_click"
        const val DEVICE_CARD_LONG_PRESS = "device_card_long_press"
        const val DEVICE_CARD_DP_CLICK = "device_card_dp_click"
        const val DEVICE_CARD_SHOW_DP_COLLECTION_CONTROLLER = "device_card_show_dp_controller"
        const val DEVICE_CARD_SWITCH_OFF_CLICK = "device_card_switch_off_click"
        const val DEVICE_CARD_SWITCH_ON_CLICK = "device_card_switch_on_click"
        const val DEVICE_CARD_NAME_CLICK = "device_card_name_click"

        //群组图标点击
        const val DEVICE_CARD_GROUP_ICON_CLICK = "device_card_group_icon_click"
    }
}
