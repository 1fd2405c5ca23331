package com.calverex.smart.uibizcomponents.homedevicefunction.feature

import com.calverex.smart.uibizcomponents.bean.FeatureBaseBean

/**
 * The configurable features of a home device function item (its iconfont style).
 */
class HomeDeviceFunctionFeatureBean : FeatureBaseBean()
