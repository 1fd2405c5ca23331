/*
 * Resolves a dimension name from the theme config into a float size by reading values out of the
 * SizeBean tables through reflection. getDimen first splits an optional numeric multiplier off the
 * name. It then matches the rest to a DimenType constant, which may carry a font key after a dot
 * or underscore. It dispatches on the constant's prefix to the icon font, image, padding, text or
 * corner table. Corner names go through getCircleDimen, which uses SizeConfigBean and the
 * ThemeBean corner styles to choose between the new and the old corner configuration. Unknown
 * names, absent tables and failed lookups all yield 0f.
 */
package com.calverex.smart.theme.config.core

import com.calverex.smart.theme.config.bean.CornerSizeBean
import com.calverex.smart.theme.config.bean.IconFontSize
import com.calverex.smart.theme.config.bean.ImageSizeBean
import com.calverex.smart.theme.config.bean.SizeBean
import com.calverex.smart.theme.config.bean.SizeConfigBean
import com.calverex.smart.theme.config.bean.SpaceSizeBean
import com.calverex.smart.theme.config.bean.TextSizeBean
import com.calverex.smart.theme.config.bean.TextSizeInfoBean
import com.calverex.smart.theme.config.bean.ThemeBean
import com.calverex.smart.theme.config.type.CornerType
import com.calverex.smart.theme.config.type.DimenType
import com.calverex.smart.theme.config.type.TextDimenType
import java.util.Locale
import java.util.regex.Pattern

/**
 * 尺寸转换组件
 */
object DimenTransformer {

    /**
     * Group 1 is an optional leading number (digits with an optional fractional part) used as a
     * multiplier, and group 3 is the remaining name of word characters and dots; for example "2p1"
     * splits into "2" and "p1".
     */
    private const val REGEX = "^(\\d*([.]\\d*)?)?([\\w.]+)$"

    /**
     * Returns factor times the looked-up size; the factor stays 1 when no number is given, and a
     * prefix that does not parse, such as a lone "." in ".p1", makes the factor 0.
     */
    fun getDimen(_name: String, themeBean: ThemeBean, sizeBean: SizeBean, sizeConfigBean: SizeConfigBean?): Float {
        var dimenConfigName = _name
        var factor = 1f
        try {
            val pattern = Pattern.compile(REGEX)
            val matcher = pattern.matcher(_name)
            // A name containing characters outside the pattern, such as a hyphen, does not match,
            // so the whole input is kept as the name unchanged.
            if (matcher.find()) {
                val f = matcher.group(1)
                if (!f.isNullOrEmpty()) {
                    factor = f.toFloatOrNull() ?: 0f
                }
                dimenConfigName = matcher.group(3) ?: ""
            }
        } catch (e: java.lang.Exception) {

        }

        // Default font key for text sizes; it is replaced below when the name carries an explicit
        // key, as in "t1.f2".
        var fontKey = TextDimenType.F.name.lowercase(Locale.getDefault())
        try {
            // Matches DimenType ignoring case; on failure the name must be exactly two parts
            // joined by "." or "_", the first a DimenType constant and the second the font key,
            // otherwise the result is 0f.
            dimenConfigName = DimenType.valueOf(dimenConfigName.uppercase(Locale.ROOT)).name
        } catch (e: IllegalArgumentException) {
            if (dimenConfigName.contains(".")) {
                val list = dimenConfigName.split(".")
                if (list.size != 2) {
                    return 0f
                }
                try {
                    dimenConfigName = DimenType.valueOf(list[0].uppercase(Locale.ROOT)).name
                } catch (e: IllegalArgumentException) {
                    return 0f
                }
                fontKey = list[1]
            } else if (dimenConfigName.contains("_")) {
                val list = dimenConfigName.split("_")
                if (list.size != 2) {
                    return 0f
                }
                try {
                    dimenConfigName = DimenType.valueOf(list[0].uppercase(Locale.ROOT)).name
                } catch (e: IllegalArgumentException) {
                    return 0f
                }
                fontKey = list[1]
            } else {
                return 0f
            }
        }

        var dimen = 0f
        // Corner sizes return directly, so the numeric multiplier is not applied to them.
        if (dimenConfigName.startsWith("C")) {
            return getCircleDimen(dimenConfigName, themeBean, sizeBean, sizeConfigBean)
        } else {
            // IC must be tested before I, because names starting with IC would otherwise fall into
            // the image branch.
            if (dimenConfigName.startsWith("IC")) {
                sizeBean.iconfont?.let { iconFontSize ->
                    dimen = runCatching {
                        // Reads the IconFontSize field whose name equals the type name ignoring
                        // case; a null table, a missing field, a non-Float value or a reflection
                        // error all leave 0f, the errors through runCatching.
                        IconFontSize::class.java.declaredFields.find {
                            it.name.equals(dimenConfigName, true)
                        }?.run {
                            isAccessible = true
                            get(iconFontSize)
                        }?.run {
                            this as Float
                        }
                    }.getOrNull() ?: 0f
                }
            } else if (dimenConfigName.startsWith("I")) {
                sizeBean.image?.let { imageSizeBean ->
                    dimen = runCatching {
                        ImageSizeBean::class.java.declaredFields.find {
                            it.name.equals(dimenConfigName, true)
                        }?.run {
                            isAccessible = true
                            get(imageSizeBean)
                        }?.run {
                            this as Float
                        }
                    }.getOrNull() ?: 0f
                }
            } else if (dimenConfigName.startsWith("P")) {
                sizeBean.padding?.let { paddingSizeBean ->
                    dimen = runCatching {
                        SpaceSizeBean::class.java.declaredFields.find {
                            it.name.equals(dimenConfigName, true)
                        }?.run {
                            isAccessible = true
                            get(paddingSizeBean)
                        }?.run {
                            this as Float
                        }
                    }.getOrNull() ?: 0f
                }
            } else if (dimenConfigName.startsWith("T")) {
                sizeBean.text?.let { textSizeBean ->
                    val textSizeInfoBean = runCatching {
                        TextSizeBean::class.java.declaredFields.find {
                            it.name.equals(dimenConfigName, true)
                        }?.run {
                            isAccessible = true
                            get(textSizeBean)
                        }?.run {
                            this as TextSizeInfoBean
                        }
                    }.getOrNull() ?: return 0f

                    dimen = runCatching {
                        TextSizeInfoBean::class.java.declaredFields.find {
                            it.name.equals(fontKey, true)
                        }?.run {
                            isAccessible = true
                            get(textSizeInfoBean)
                        }?.run {
                            this as Float
                        }
                    }.getOrNull() ?: 0f
                }
            }
        }
        // Names whose prefix matches no branch leave dimen at 0, so the product is 0.
        return factor * dimen
    }

    /**
     * Returns the corner size for a C-prefixed type name, or 0f when the circle table is absent.
     */
    private fun getCircleDimen(dimenTypeName: String, themeBean: ThemeBean, sizeBean: SizeBean, sizeConfigBean: SizeConfigBean?): Float {
        sizeBean.circle?.let { circleBean->
            // 动态化引入新的圆：兼容老配置
            // 默认认为配置了的就是新的
            if(sizeConfigBean!=null
                  &&( sizeConfigBean.phone?.newCircle != null
                          ||  sizeConfigBean.pad?.newCircle != null)){
                // If either the phone or the pad config defines newCircle, the value is read
                // straight from the corner table by field name and the theme's corner styles are
                // ignored.
                return runCatching {
                    CornerSizeBean::class.java.declaredFields.find {
                        it.name.equals(dimenTypeName, true)
                    }?.run {
                        isAccessible = true
                        get(circleBean)
                    }?.run {
                        this as Float
                    }
                }.getOrNull() ?: 0f
            }

            val circleType: String
            // Old configuration: the name's prefix picks the corner style, C1 for button, C2 for
            // alert and C3 for card; any other C name gives 0f.
            if (dimenTypeName.startsWith("C1")) {
                circleType = themeBean.corner.buttonCornerType
            } else if (dimenTypeName.startsWith("C2")) {
                circleType = themeBean.corner.alertCornerType
            }else if(dimenTypeName.startsWith("C3")){
                circleType = themeBean.corner.cardCornerType
            }else{
                return 0f
            }

            // A straight corner style uses padding p1 instead of the corner table, or 0f when
            // there is no padding table.
            if (circleType == CornerType.STRAIGHT.name.lowercase(Locale.ROOT)) {
                return sizeBean.padding?.p1 ?: 0f
            }

            return runCatching {
                CornerSizeBean::class.java.declaredFields.find {
                    it.name.equals(dimenTypeName, true)
                }?.run {
                    isAccessible = true
                    get(circleBean)
                }?.run {
                    this as Float
                }
            }.getOrNull() ?: 0f
        }
        return 0f
    }
}
