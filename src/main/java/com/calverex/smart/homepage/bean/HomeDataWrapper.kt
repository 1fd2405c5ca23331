package com.calverex.smart.homepage.bean

import android.app.Activity
import com.calverex.smart.home.sdk.bean.HomeBean

/**
 * Home Manager的返回参数
 */
data class HomeDataWrapper(
        val activity: Activity,
        @Deprecated("优先使用success字段，航母改造后homeBean会一直是null")
        var homeBean: HomeBean? = null,
        var success: Boolean = false,
        var errCode: String? = null,
        var errMsg: String? = null
)
