/*
 * Gives Java callers a static entry point that forwards to the TextView.setIconfont extension;
 * @JvmOverloads also adds an overload that leaves out the style name.
 */
package com.calverex.smart.uibizcomponents.iconfonts

import android.widget.TextView
import java.io.IOException
import kotlin.jvm.JvmStatic

object ThingIconfontTextViewUtils {

    /**
     * 设置iconfont
     * @param iconfontStyle iconfont 样式文件名，不包括后缀
     * @param name iconfont 名称
     */
    @JvmStatic
    @Throws(IOException::class)
    @JvmOverloads
    fun setIconfont(
        textView: TextView,
        iconfontStyle: String? = null,
        name: String
    ) {
        textView.setIconfont(iconfontStyle, name)
    }
}
