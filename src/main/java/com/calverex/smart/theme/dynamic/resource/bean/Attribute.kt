package com.calverex.smart.theme.dynamic.resource.bean

/**
 * @description 声明属性类
 */
data class Attribute(
    var namespace:String = "",
    var prefix:String = "",
    var name:String = "",
    var value:String = "",
    var type:String = ""
)
