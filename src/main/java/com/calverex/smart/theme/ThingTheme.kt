package com.calverex.smart.theme

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.serializer.NameFilter
import com.calverex.smart.theme.config.ThemeConfig
import com.calverex.smart.theme.config.bean.CornerSizeBean
import com.calverex.smart.theme.config.bean.IconFontSize
import com.calverex.smart.theme.config.bean.ImageSizeBean
import com.calverex.smart.theme.config.bean.SpaceSizeBean
import com.calverex.smart.theme.config.bean.TextSizeBean
import com.calverex.smart.theme.config.type.DimenType
import com.calverex.smart.theme.core.color.ColorBackgroundBlender
import com.calverex.smart.theme.core.color.ColorMainBlender
import com.calverex.smart.theme.core.color.ColorTextBlender
import com.calverex.smart.theme.core.color.IColorBackgroundBlender
import com.calverex.smart.theme.core.color.IColorMainBlender
import com.calverex.smart.theme.core.dimen.DimenConfigGetter
import com.calverex.smart.theme.core.dimen.IDimenConfigGetter
import com.calverex.smart.theme.core.extension.AppUiMode
import com.calverex.smart.theme.core.extension.IAppUiMode
import com.calverex.smart.theme.core.extension.IThemeToolBox
import com.calverex.smart.theme.core.extension.ThemeToolBox
import com.calverex.smart.theme.core.font.FontConfigGetter
import com.calverex.smart.theme.core.font.IFontConfigGetter

/**
 * Thing Theme module use ThingTheme to get R.color.
 * You can use R.color directly.
 * Other modules can use a simple method to obtain the current theme R.color
 * @see com.calverex.smart.theme.ThingTheme.getColor
 * @see com.calverex.smart.theme.ThingTheme.getDimen
 */
object ThingTheme : IThemeToolBox by ThemeToolBox(),
    IFontConfigGetter by FontConfigGetter(),
    IColorBackgroundBlender by ColorBackgroundBlender(),
    IColorMainBlender by ColorMainBlender(),
    IAppUiMode by AppUiMode(),
    IDimenConfigGetter by DimenConfigGetter {

    /**
     * Backs both the deprecated debug flag and the dynamic toggle, so setting either one changes
     * both.
     */
    private var mDynamicToggle: Boolean = false

    @Deprecated("\u8fd9\u4e2abool\u6807\u8bb0\u4e00\u5f00\u59cb\u662f\u4e3adebugtool\u8bbe\u8ba1\uff0c\u540e\u7eed\u5df2\u7ecf\u6f14\u53d8\u6210\u52a8\u6001\u5316\u80fd\u529b\u7684\u5f00\u5173\u3002\u76ee\u524d\u9664\u4e86debugtool\u4f7f\u7528\uff0c\u9996\u9875\u76ae\u80a4\uff0cIot\u626b\u7801\u9884\u89c8\u7b49\u4e1a\u52a1\u9700\u6c42\u6d89\u53ca\u52a8\u6001\u5316\u529f\u80fd\u4e5f\u5728\u4f7f\u7528\uff0c\u4f7f\u7528\u8bed\u4e49\u66f4\u4e3a\u7b26\u5408\u7684mDynamicToggle\u6765\u66ff\u6362")
    private var mDebug: Boolean
        get() = mDynamicToggle
        set(value) {
            mDynamicToggle = value
        }

    /**
     * This method is used to get the color dynamically(recommended to deprecate)
     * Use 'ContextCompat.getColor'
     */
    fun getColor(context: Context, @ColorRes resId: Int): Int {
        // Resolves against the given context, so the color follows that context's current
        // resources and night mode.
        return ContextCompat.getColor(context, resId)
    }

    /**
     * This method is used to get the dimen dynamically(recommended to deprecate)
     * Use 'context.resources.getDimension'
     */
    fun getDimen(context: Context, @DimenRes resId: Int) : Float {
        return context.resources.getDimension(resId)
    }

    fun getThemeConfigJson(): String {
        // Serializes whatever theme bean is current at call time; later theme changes are not
        // reflected in an earlier string.
        return JSON.toJSONString(ThemeConfig.getCurrentThemeBean())
    }

    @JvmOverloads
    fun getSizeConfigJson(adjustCornerValueByType : Boolean = false): String {
        // With adjustment on, corner values come from the type-adjusted size config instead of the
        // raw one.
        val jsonObj = if(adjustCornerValueByType)
            ThemeConfig.adjustedOverallSizeConfigBean
        else ThemeConfig.overallSizeConfigBean
        // fastjson ignores @JSONField names on Kotlin data classes, so size bean keys
        // are upper-cased here to keep them consistent with the other side
        return JSON.toJSONString(jsonObj, object : NameFilter {
            override fun process(`object`: Any?, name: String?, value: Any?): String {
                // Only the five size bean types get upper-cased keys. The outer wrapper and every
                // other object keep their names unchanged, and a null name becomes an empty
                // string.
                return when(`object`) {
                    is ImageSizeBean, is SpaceSizeBean , is CornerSizeBean , is TextSizeBean, is IconFontSize-> {
                        // For example, a property named small is written as SMALL, in any locale.
                        name.orEmpty().uppercase()
                    }
                    else -> name.orEmpty()
                }
            }
        })
    }

    @Deprecated("It is recommended to use setDynamicToggle instead")
    fun setDebug(debug: Boolean) {
        // This sets the same flag as setDynamicToggle.
        mDebug = debug
    }

    @Deprecated("It is recommended to use isDynamicToggleOn instead")
    fun isDebug(): Boolean {
        return mDebug
    }

    fun setDynamicToggle(on : Boolean) {
        mDynamicToggle = on
    }

    /**
     * Read-only view of the flag; change it with setDynamicToggle.
     */
    fun isDynamicToggleOn(): Boolean = mDynamicToggle
}
