/*
 * Groups the image, padding, corner, text and icon font size sets into one config object.
 */
package com.calverex.smart.theme.config.bean

import com.alibaba.fastjson.annotation.JSONField

data class SizeBean(
    @Volatile
    var image: ImageSizeBean? = null,
    @Volatile
    var padding: SpaceSizeBean? = null,
    @Volatile
    var circle: CornerSizeBean? = null,
    @JSONField(name = "new_circle")
    @Volatile
    var newCircle: Map<String, CornerSizeBean>? = null,
    @Volatile
    var text: TextSizeBean? = null,
    @Volatile
    var iconfont: IconFontSize? = null,
)
