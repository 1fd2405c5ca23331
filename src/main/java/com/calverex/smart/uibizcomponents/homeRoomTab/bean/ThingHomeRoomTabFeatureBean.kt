package com.calverex.smart.uibizcomponents.homeRoomTab.bean

import com.calverex.smart.uibizcomponents.bean.FeatureBaseBean

/**
 * The configurable features of the home room tab (its iconfont style).
 */
class ThingHomeRoomTabFeatureBean : FeatureBaseBean()
