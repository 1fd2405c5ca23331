/*
 * Holds optional SizeBean sets under the JSON keys phone and pad.
 */
package com.calverex.smart.theme.config.bean

data class SizeConfigBean(
    var phone: SizeBean? = null,
    var pad: SizeBean? = null
)
