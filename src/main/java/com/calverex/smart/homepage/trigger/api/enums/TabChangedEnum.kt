package com.calverex.smart.homepage.trigger.api.enums

/*tab 切换操作*/
enum class TabChangedEnum {
    /*tab 进入*/
    ENTER,
    /*tab 离去*/
    LEAVE
}
