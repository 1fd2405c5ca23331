/*
 * Style settings for a home device card, adding nullable colour strings for the on state, the off
 * state and the Bluetooth-offline state.
 */
package com.calverex.smart.uibizcomponents.home.devicecard.feature

import com.calverex.smart.uibizcomponents.bean.FeatureBaseBean

open class HomeDeviceCardFeatureBean : FeatureBaseBean() {

    /**
     * 开模式，开时的颜色
     */
    var switchOpenColor: String? = null

    /**
     * 关模式，关时的颜色
     */
    var switchCloseColor: String? = null

    /**
     * 蓝牙离线时的颜色
     */
    var bleOfflineColor: String? = null
}
