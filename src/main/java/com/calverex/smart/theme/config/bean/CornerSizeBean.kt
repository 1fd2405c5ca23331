/*
 * Holds corner size values that fastjson maps from upper-case JSON keys such as C1 and C1_1 onto
 * the lower-case properties.
 */
package com.calverex.smart.theme.config.bean

import com.alibaba.fastjson.annotation.JSONField

/**
 * Every field is nullable and defaults to null, so keys absent from the JSON stay null.
 */
data class CornerSizeBean(
    @JSONField(name = "C1")
    var c1: Float? = null,
    @JSONField(name = "C1_1")
    var c1_1: Float? = null,
    @JSONField(name = "C1_2")
    var c1_2: Float? = null,
    @JSONField(name = "C1_3")
    var c1_3: Float? = null,
    @JSONField(name = "C2")
    var c2: Float? = null,
    @JSONField(name = "C2_2")
    var c2_2: Float? = null,
    @JSONField(name = "C2_3")
    var c2_3: Float? = null,
    @JSONField(name = "C3_1")
    var c3_1: Float? = null,
    @JSONField(name = "C3_2")
    var c3_2: Float? = null,
    @JSONField(name = "C3_3")
    var c3_3: Float? = null,
    @JSONField(name = "C3_4")
    var c3_4: Float? = null
)
