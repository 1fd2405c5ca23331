/*
 * Builds a lookup from short underscore keys to reflected fields of HomeItemUIBean, so each listed
 * property can be found by its key.
 */
package com.calverex.smart.device.list.api.bean.ui

import java.lang.reflect.Field

fun getFieldMap(): Map<String, Field> {
    val fieldMap = mapOf(
        "id" to "_id_",
        "title" to "_name_",
        "nodeId" to "_node_",
        "isOnline" to "_online_",
        "isUpdating" to "_upgrade_",
        "isShared" to "_share_",
        "switchStatus" to "_switch_status_",
        "switchType" to "_switch_type_",
        "switchDpIds" to "_switch_ids_",
        "isShowAllSubItems" to "_open_function_area_",
        "iconUrl" to "_icon_",
        "clientSortId" to "_all_sort_id_",
        "roomSortId" to "_room_sort_id_",
        "deviceUiBeanList" to "_operable_dp_",
        "mMonitorUIBean" to "_warn_",
        "mSensorUIBeanList" to "_display_dp_",
        "mSceneRecommendUIBean" to "_recommend_scene_",
        "mBleOnlineStatus" to "_ble_online_",
        "bleXDeviceStatus" to "_blex_",
        "isLocalDev" to "_local_dev_",
        "haveTranslatableDp" to "_have_translatable_dp",
        "deviceCardHint" to "_hint_"
    )
    val result = HashMap<String, Field>()
    // Only declared fields whose names appear in the table are kept; a renamed field drops out
    // without error, and inherited fields are not seen.
    HomeItemUIBean::class.java.declaredFields.forEach { field ->
        fieldMap[field.name]?.let { key ->
            result[key] = field
        }
    }
    return result
}
