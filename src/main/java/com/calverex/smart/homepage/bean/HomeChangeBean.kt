package com.calverex.smart.homepage.bean

import com.calverex.smart.home.sdk.bean.HomeBean

/**
 * 家庭变化参数
 */
data class HomeChangeBean(
        var families: List<HomeBean>?,
        var home: HomeBean?
)
