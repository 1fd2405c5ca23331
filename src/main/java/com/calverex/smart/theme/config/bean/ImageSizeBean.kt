/*
 * Holds eight optional image sizes that fastjson reads from and writes to the JSON keys I0 through
 * I7.
 */
package com.calverex.smart.theme.config.bean

import com.alibaba.fastjson.annotation.JSONField

/**
 * With all defaults null, a key absent from the JSON leaves its size null.
 */
data class ImageSizeBean(
    @JSONField(name = "I0") var i0: Float? = null,
    @JSONField(name = "I1") var i1: Float? = null,
    @JSONField(name = "I2") var i2: Float? = null,
    @JSONField(name = "I3") var i3: Float? = null,
    @JSONField(name = "I4") var i4: Float? = null,
    @JSONField(name = "I5") var i5: Float? = null,
    @JSONField(name = "I6") var i6: Float? = null,
    @JSONField(name = "I7") var i7: Float? = null
)
