/*
 * Home UI item holding a nullable scene id, compared by value.
 */
package com.calverex.smart.device.list.api.bean

import com.calverex.smart.device.list.api.bean.ui.IHomeUIItem

data class DeleteRecommendScene(val sceneId: String?) : IHomeUIItem
