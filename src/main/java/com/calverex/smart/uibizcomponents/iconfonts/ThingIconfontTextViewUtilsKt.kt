/*
 * Applies an iconfont glyph to a TextView, taking the style from the THING_ICONFONT_STYLE
 * application meta-data when none is passed.
 */
@file:JvmName("ThingIconfontTextViewUtilsKt")

package com.calverex.smart.uibizcomponents.iconfonts

import android.widget.TextView
import java.io.IOException

/**
 * 设置iconfont
 * @param iconfontStyle iconfont 样式文件名，不包括后缀
 * @param name iconfont 名称
 */
@Throws(IOException::class)
@JvmOverloads
fun TextView.setIconfont(
    iconfontStyle: String? = null,
    name: String
) {
    var style = iconfontStyle
    if (style.isNullOrEmpty()) {
        val appInfo = context.applicationInfo
        val metaData = appInfo.metaData
        style = metaData?.getString("THING_ICONFONT_STYLE")
    }

    val typeface = TypefaceManager.instance(context).getTypeface(style)
    if (typeface != null) {
        setTypeface(typeface)
    }
    // A null style makes the manager use its default style, and an unknown glyph name sets null
    // text.
    text = TypefaceManager.instance(context).getIconfontValue(style, name)
}
