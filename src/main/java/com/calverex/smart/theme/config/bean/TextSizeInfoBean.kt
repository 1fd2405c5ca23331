/*
 * Holds one text style; JSON keys f, p and h match the property names.
 */
package com.calverex.smart.theme.config.bean

data class TextSizeInfoBean (
    var f:Float? = null, //font-size
    var p: Float? = null,//margin-bottom((%line-height)*(%font-size))
    var h:Float? = null //line-height
)
