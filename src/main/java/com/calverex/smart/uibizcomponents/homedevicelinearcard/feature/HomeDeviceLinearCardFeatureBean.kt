/*
 * Extends the home device card settings with nullable function column counts for phone and pad,
 * plus padding and item-space tokens defaulting to "P0".
 */
package com.calverex.smart.uibizcomponents.homedevicelinearcard.feature

import com.calverex.smart.uibizcomponents.home.devicecard.feature.HomeDeviceCardFeatureBean

class HomeDeviceLinearCardFeatureBean : HomeDeviceCardFeatureBean() {

    var devFuncColumn: Int? = null

    var padDevFuncColumn: Int? = null

    var padding: String = "P0"

    var itemSpace: String = "P0"
}
