/*
 * Keeps one shared theme and size configuration for the app. It merges JSON overrides into
 * built-in light and dark theme templates and into phone and pad size tables, then answers color,
 * font and dimension queries against whichever theme and device form is active. loadTheme rebuilds
 * both theme beans from fresh templates each time, then snapshots them into globalConfigBean; the
 * getters read lightThemeBean, darkThemeBean and globalConfigBean, which are lateinit, so
 * loadTheme must run before them. loadSizeConfig instead merges into the lazily built size beans
 * in place, so repeated loads stack. Its newCircle sync reads the current theme, so loadTheme
 * should run first.
 */
package com.calverex.smart.theme.config

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.parser.Feature
import com.calverex.smart.theme.config.bean.ColorAlphaBean
import com.calverex.smart.theme.config.bean.ColorBean
import com.calverex.smart.theme.config.bean.CornerBean
import com.calverex.smart.theme.config.bean.CornerSizeBean
import com.calverex.smart.theme.config.bean.FontBean
import com.calverex.smart.theme.config.bean.IconFontSize
import com.calverex.smart.theme.config.bean.ImageSizeBean
import com.calverex.smart.theme.config.bean.SizeBean
import com.calverex.smart.theme.config.bean.SizeConfigBean
import com.calverex.smart.theme.config.bean.SpaceSizeBean
import com.calverex.smart.theme.config.bean.TextSizeBean
import com.calverex.smart.theme.config.bean.TextSizeInfoBean
import com.calverex.smart.theme.config.bean.ThemeBean
import com.calverex.smart.theme.config.bean.ThemeConfigBean
import com.calverex.smart.theme.config.bean.ThemeConfigBeanHolder
import com.calverex.smart.theme.config.core.DimenTransformer
import com.calverex.smart.theme.config.core.FontTransformer
import com.calverex.smart.theme.config.core.ThemeColorTransformer
import com.calverex.smart.theme.config.core.ThemeForegroundColorTransformer
import com.calverex.smart.theme.config.type.CornerType
import com.calverex.smart.theme.config.type.ThemeType
import com.calverex.smart.theme.config.util.Log4Plugin
import java.util.Locale

object ThemeConfig : IThemeConfig {

    /**
     * Fills every field of the all-zero "pure_straight" corner table in getInternalCornerSizeMap.
     */
    private const val ZERO_F = 0f

    /**
     * Rebuilt from the light template on every initThemeConfig, then overlaid with the top-level
     * fields of the theme config; getCurrentThemeBean returns it while globalUseDefaultTheme is
     * true.
     */
    private lateinit var lightThemeBean: ThemeBean

    /**
     * Rebuilt from the dark template on every initThemeConfig, then overlaid with the config's
     * blackTheme and light-theme fallbacks from configExtraForDarkTheme.
     */
    private lateinit var darkThemeBean: ThemeBean

    /**
     * Set only by createThemeConfigBean; its nested colors, corner, font and colorAlpha are the
     * same objects held by lightThemeBean, so later changes to those show through here.
     */
    private lateinit var globalConfigBean: ThemeConfigBean

    /**
     * 加载的 sizeConfig，未加载时为 null
     */
    @Volatile
    private var configBean: SizeConfigBean? = null

    /**
     * Picks padSizeBean over phoneSizeBean in getSizeBean; both beans exist independently and the
     * default is phone.
     */
    private var isPad: Boolean = false

    /**
     * True selects lightThemeBean and false selects darkThemeBean in getCurrentThemeBean;
     * loadTheme and setTheme both write it.
     */
    @Volatile
    private var globalUseDefaultTheme: Boolean = true

    /**
     * Built once on first access and then mutated in place by replaceSizeBean, so merged values
     * last for the life of the process rather than being reset on each load.
     */
    internal val phoneSizeBean: SizeBean by lazy {
        getInternalSizeConfig(false)
    }

    internal val padSizeBean: SizeBean by lazy {
        getInternalSizeConfig(true)
    }

    /**
     * Built once, on first read, by OverallSizeConfigBeanInitializer.
     */
    override val overallSizeConfigBean: SizeConfigBean by lazy {
        OverallSizeConfigBeanInitializer()
    }

    /**
     * Built once, on first read, by AdjustedOverallSizeConfigBeanInitializer.
     */
    override val adjustedOverallSizeConfigBean: SizeConfigBean by lazy {
        AdjustedOverallSizeConfigBeanInitializer()
    }

    /**
     * 当配置为直角时，同步修正 SizeBean 中对应场景的圆角取值。
     *
     * 注意：
     * - 它只在 cornerType 为 STRAIGHT 时生效。
     */
    internal fun adjustCornerValueForRightAngle(
        cornerScene: Int,
        cornerType: String?,
        sizeBean: SizeBean,
        cornerForRightAngle: Float,
    ) {
        // The nullable String equals extension returns false for a null cornerType, so null or any
        // type other than straight leaves sizeBean untouched; "straight" and "STRAIGHT" both pass.
        if (!cornerType.equals(CornerType.STRAIGHT.name, ignoreCase = true)) return
        // No circle table means there is nothing to adjust.
        val angle = sizeBean.circle ?: return
        // Scene values other than the three CornerScene constants fall through without any change;
        // BUTTON writes four fields, DIALOG three and CARD four.
        when (cornerScene) {
            CornerScene.BUTTON -> {
                angle.c1 = cornerForRightAngle
                angle.c1_1 = cornerForRightAngle
                angle.c1_2 = cornerForRightAngle
                angle.c1_3 = cornerForRightAngle
            }

            CornerScene.DIALOG -> {
                angle.c2 = cornerForRightAngle
                angle.c2_2 = cornerForRightAngle
                angle.c2_3 = cornerForRightAngle
            }

            CornerScene.CARD -> {
                angle.c3_1 = cornerForRightAngle
                angle.c3_2 = cornerForRightAngle
                angle.c3_3 = cornerForRightAngle
                angle.c3_4 = cornerForRightAngle
            }
        }
    }

    override fun loadSizeConfig(sizeConfigJson: String?) {
        // Null or empty input returns early, keeping the earlier configBean and every merge
        // already applied.
        if (sizeConfigJson.isNullOrEmpty()) {
            return
        }
        try {
            // DisableSpecialKeyDetect tells fastjson not to treat special keys such as $ref as
            // references, so the JSON is read as plain data.
            configBean = JSON.parseObject(
                sizeConfigJson,
                SizeConfigBean::class.java,
                Feature.DisableSpecialKeyDetect
            )

            // Touching phoneSizeBean or padSizeBean here forces its lazy creation before the
            // merge; a SizeConfig with only a pad section leaves the phone bean as built.
            configBean?.phone?.let {
                replaceSizeBean(it, phoneSizeBean)
            }
            configBean?.pad?.let {
                replaceSizeBean(it, padSizeBean)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Merges one size table into another, group by group. If the internal group is null, the
     * config group object is adopted whole and is then shared. Otherwise only the config's
     * non-null fields are copied. Example: phone padding starts with p2 = 8; config padding {p2:
     * 10} makes it 10 and keeps every other p value.
     */
    private fun replaceSizeBean(
        configSizeBean: SizeBean,
        internalSizeBean: SizeBean
    ) {
        configSizeBean.image?.let { image ->
            if (internalSizeBean.image == null) {
                internalSizeBean.image = image
            } else {
                internalSizeBean.image?.apply {
                    image.i0?.let { i0 = it }
                    image.i1?.let { i1 = it }
                    image.i2?.let { i2 = it }
                    image.i3?.let { i3 = it }
                    image.i4?.let { i4 = it }
                    image.i5?.let { i5 = it }
                    image.i6?.let { i6 = it }
                }
            }
        }
        configSizeBean.padding?.let { space ->
            if (internalSizeBean.padding == null) {
                internalSizeBean.padding = space
            } else {
                internalSizeBean.padding?.apply {
                    space.p0?.let { p0 = it }
                    space.p1?.let { p1 = it }
                    space.p2?.let { p2 = it }
                    space.p3?.let { p3 = it }
                    space.p4?.let { p4 = it }
                    space.p5?.let { p5 = it }
                    space.p6?.let { p6 = it }
                    space.p7?.let { p7 = it }
                    space.p8?.let { p8 = it }
                }
            }
        }
        configSizeBean.circle?.let { corner ->
            if (internalSizeBean.circle == null) {
                internalSizeBean.circle = corner
            } else {
                internalSizeBean.circle?.apply {
                    // A config c1_1 is written to both c1 and c1_1, so c1 follows c1_1 here and
                    // the config's own c1 is not read in this step; e.g. c1_1 = 10 sets both to
                    // 10.
                    corner.c1_1?.let {
                        c1 = it
                        c1_1 = it
                    }
                    corner.c1_2?.let { c1_2 = it }
                    corner.c1_3?.let { c1_3 = it }
                    corner.c2?.let { c2 = it }
                    corner.c2_2?.let { c2_2 = it }
                    corner.c2_3?.let { c2_3 = it }
                    corner.c3_1?.let { c3_1 = it }
                    corner.c3_2?.let { c3_2 = it }
                    corner.c3_3?.let { c3_3 = it }
                    corner.c3_4?.let { c3_4 = it }
                }
            }
        }

        // 按需合并新版 key-value 配置：只覆盖传入 SizeConfig 中存在的字段/圆角类型
        val configNewCircleMap = configSizeBean.newCircle
        // When the internal map is null, the config map is taken as is, which may itself be null.
        if (internalSizeBean.newCircle == null) {
            internalSizeBean.newCircle = configNewCircleMap
        } else {
            // getInternalCornerSizeMap builds it as a mutable map
            @Suppress("UNCHECKED_CAST")
            val internalNewCircleMap = internalSizeBean.newCircle as MutableMap<String, CornerSizeBean?>?
            if (configNewCircleMap != null && internalNewCircleMap != null) {
                // Keys missing internally are inserted as given, so a config can add a new corner
                // type. Keys already present are merged field by field with the same c1_1 to c1
                // rule used for circle. A null value under an existing key changes nothing.
                configNewCircleMap.keys.forEach { key ->
                    val internalAngle = internalNewCircleMap[key]
                    if (internalAngle == null) {
                        internalNewCircleMap[key] = configNewCircleMap[key]
                    } else {
                        configNewCircleMap[key]?.let { corner ->
                            corner.c1_1?.let {
                                internalAngle.c1 = it
                                internalAngle.c1_1 = it
                            }
                            corner.c1_2?.let { internalAngle.c1_2 = it }
                            corner.c1_3?.let { internalAngle.c1_3 = it }
                            corner.c2?.let { internalAngle.c2 = it }
                            corner.c2_2?.let { internalAngle.c2_2 = it }
                            corner.c2_3?.let { internalAngle.c2_3 = it }
                            corner.c3_1?.let { internalAngle.c3_1 = it }
                            corner.c3_2?.let { internalAngle.c3_2 = it }
                            corner.c3_3?.let { internalAngle.c3_3 = it }
                            corner.c3_4?.let { internalAngle.c3_4 = it }
                        }
                    }
                }
            }
        }

        // 用 newCircle 同步 circle
        val x = internalSizeBean.newCircle?.toMap()
        // 只要配置端提供了 newCircle，就用主题配置中的 ButtonCornerType/AlertCornerType/CardCornerType 对应的 newCircle 对象把 circle 里的圆角字段覆盖一遍
        if (configNewCircleMap != null && x != null) {
            // The sync runs only when the incoming config carried newCircle. It uses the theme
            // active at this moment, so a later setTheme does not re-sync circle. This reads the
            // lateinit theme beans, which is why loadTheme should come first.
            val currentThemeBean = getCurrentThemeBean()
            internalSizeBean.circle?.apply {
                // Lookups are exact, case-sensitive map keys. Example on phone with
                // buttonCornerType "angle": c1 takes 8 from the built-in "angle" entry, or 10 if
                // the config set that entry's c1_1 to 10. A type name with no key leaves the field
                // as it was.
                x[currentThemeBean.corner.buttonCornerType]?.c1?.let { c1 = it }
                x[currentThemeBean.corner.buttonCornerType]?.c1_1?.let { c1_1 = it }
                x[currentThemeBean.corner.buttonCornerType]?.c1_2?.let { c1_2 = it }
                x[currentThemeBean.corner.buttonCornerType]?.c1_3?.let { c1_3 = it }
                x[currentThemeBean.corner.alertCornerType]?.c2?.let { c2 = it }
                x[currentThemeBean.corner.alertCornerType]?.c2_2?.let { c2_2 = it }
                x[currentThemeBean.corner.alertCornerType]?.c2_3?.let { c2_3 = it }
                x[currentThemeBean.corner.cardCornerType]?.c3_1?.let { c3_1 = it }
                x[currentThemeBean.corner.cardCornerType]?.c3_2?.let { c3_2 = it }
                x[currentThemeBean.corner.cardCornerType]?.c3_3?.let { c3_3 = it }
                x[currentThemeBean.corner.cardCornerType]?.c3_4?.let { c3_4 = it }
            }
        }

        // Text sizes follow the same rule: adopt the whole group when the internal one is null,
        // otherwise copy each non-null t1 to t13.
        configSizeBean.text?.let { text ->
            if (internalSizeBean.text == null) {
                internalSizeBean.text = text
            } else {
                internalSizeBean.text?.apply {
                    text.t1?.let { t1 = it }
                    text.t2?.let { t2 = it }
                    text.t3?.let { t3 = it }
                    text.t4?.let { t4 = it }
                    text.t5?.let { t5 = it }
                    text.t6?.let { t6 = it }
                    text.t7?.let { t7 = it }
                    text.t8?.let { t8 = it }
                    text.t9?.let { t9 = it }
                    text.t10?.let { t10 = it }
                    text.t11?.let { t11 = it }
                    text.t12?.let { t12 = it }
                    text.t13?.let { t13 = it }
                }
            }
        }
        configSizeBean.iconfont?.let { iconfont ->
            if (internalSizeBean.iconfont == null) {
                internalSizeBean.iconfont = iconfont
            } else {
                // Copies each non-null ic0 to ic6 into the internal icon size object, then stores
                // that object back.
                val newIconSize = internalSizeBean.iconfont ?: IconFontSize()
                iconfont.ic0?.let { newIconSize.ic0 = it }
                iconfont.ic1?.let { newIconSize.ic1 = it }
                iconfont.ic2?.let { newIconSize.ic2 = it }
                iconfont.ic3?.let { newIconSize.ic3 = it }
                iconfont.ic4?.let { newIconSize.ic4 = it }
                iconfont.ic5?.let { newIconSize.ic5 = it }
                iconfont.ic6?.let { newIconSize.ic6 = it }
                internalSizeBean.iconfont = newIconSize
            }
        }
    }

    override fun setPad(isPad: Boolean) {
        // Only changes which size bean getSizeBean returns; it does not rebuild or merge anything.
        this.isPad = isPad
    }

//region Load and Create

    override fun loadTheme(configJson: String?, useDefaultTheme: Boolean) {
        // Delegates with forceUseConfigJson set to true, so a non-empty JSON wins over any bean
        // held by ThemeConfigBeanHolder.
        loadTheme(configJson, useDefaultTheme, true)
    }

    /**
     * The order matters. The flag is stored first, then both themes are rebuilt and merged, then
     * globalConfigBean is snapshotted from the new beans. Because each call starts from fresh
     * templates, overrides from an earlier loadTheme do not carry over.
     */
    override fun loadTheme(configJson: String?, useDefaultTheme: Boolean, forceUseConfigJson: Boolean) {
        globalUseDefaultTheme = useDefaultTheme
        initThemeConfig(configJson, forceUseConfigJson)
        createThemeConfigBean()
        setTheme(useDefaultTheme)
    }

    private fun initThemeConfig(configJson: String?, forceUseConfigJson: Boolean = true) {
        // Fresh template objects are assigned before parsing, so if parsing throws (there is no
        // catch here), both theme beans are already reset to plain templates.
        lightThemeBean = getInternalTemplateLightTheme()
        darkThemeBean = getInternalTemplateDarkTheme()
        var config: ThemeConfigBean

        // Source priority: forced non-empty JSON, then the bean in ThemeConfigBeanHolder, then
        // non-empty JSON, then the light template. Example: forceUseConfigJson false with a holder
        // bean present uses the holder bean even when JSON is given.
        if (!configJson.isNullOrEmpty() && forceUseConfigJson) {
            Log4Plugin.printConfig(configJson)
            config = JSON.parseObject(
                configJson, ThemeConfigBean::class.java, Feature.DisableSpecialKeyDetect
            )
        } else if (ThemeConfigBeanHolder.getThemeConfigBean() != null) {
            Log4Plugin.printByteCodeBeanInstance(ThemeConfigBeanHolder.getThemeConfigBean()!!)
            config = ThemeConfigBeanHolder.getThemeConfigBean()!!
        } else if (!configJson.isNullOrEmpty()) {
            config = JSON.parseObject(
                configJson, ThemeConfigBean::class.java, Feature.DisableSpecialKeyDetect
            )
        } else {
            // With no input at all, the light template is serialized and parsed back, so the light
            // overrides equal the template values.
            config = JSON.parseObject(
                JSON.toJSONString(getInternalTemplateLightTheme()),
                ThemeConfigBean::class.java,
                Feature.DisableSpecialKeyDetect
            )
        }

        // The top-level config fields make up the light override; blackTheme supplies the dark
        // override.
        val configTheme = ThemeBean(
            config.colors, config.font, config.colorAlpha, config.corner, config.maskAlpha
        )

        replaceConfig(lightThemeBean, configTheme)
        replaceConfig(darkThemeBean, config.blackTheme)
        // Runs after replaceConfig on the dark bean, so the light-theme fallbacks here replace any
        // dark template values for corner types and fonts.
        configExtraForDarkTheme(config.blackTheme)
    }

    private fun configExtraForDarkTheme(balckConfigBean: ThemeBean?) {
        // With no blackTheme, the dark bean keeps its template corner and font and gets no
        // fallback from light.
        if (balckConfigBean == null) return

        // 黑色主题的圆角也需要重写一下
        balckConfigBean.corner?.let {
            // 黑色主题没配置的属性使用亮色主题的配置
            if (!balckConfigBean.corner.alertCornerType.isNullOrEmpty()) {
                // A non-empty dark value wins. A blank one takes the light bean's value, which is
                // already merged. Example: light buttonCornerType "straight" plus a dark corner
                // with only alertCornerType "angle" gives dark button "straight" and alert
                // "angle".
                darkThemeBean.corner.alertCornerType =
                    balckConfigBean.corner.alertCornerType
            } else {
                darkThemeBean.corner.alertCornerType =
                    lightThemeBean.corner.alertCornerType
            }
            if (!balckConfigBean.corner.cardCornerType.isNullOrEmpty()) {
                darkThemeBean.corner.cardCornerType =
                    balckConfigBean.corner.cardCornerType
            } else {
                darkThemeBean.corner.cardCornerType =
                    lightThemeBean.corner.cardCornerType
            }
            if (!balckConfigBean.corner.buttonCornerType.isNullOrEmpty()) {
                darkThemeBean.corner.buttonCornerType =
                    balckConfigBean.corner.buttonCornerType
            } else {
                darkThemeBean.corner.buttonCornerType =
                    lightThemeBean.corner.buttonCornerType
            }
        } ?:let {
            //如果黑色主题没有单独配置，那就是用light的corner
            darkThemeBean.corner = lightThemeBean.corner
        }


        // 黑色主题的字体也需要重写一下
        balckConfigBean.font?.let {
            //黑色主题没配置就用亮色主题的
            if (!balckConfigBean.font.appFont.isNullOrEmpty()) {
                // Fonts use the same rule: a non-empty dark font wins, otherwise the light bean's
                // font is copied.
                darkThemeBean.font.appFont = balckConfigBean.font.appFont
            }else {
                darkThemeBean.font.appFont = lightThemeBean.font.appFont
            }
            if (!balckConfigBean.font.appBoldFont.isNullOrEmpty()) {
                darkThemeBean.font.appBoldFont = balckConfigBean.font.appBoldFont
            }else {
                darkThemeBean.font.appBoldFont = lightThemeBean.font.appBoldFont
            }
        } ?:let {
            // 如果黑色主题没有单独配置，那就是用light的font
            darkThemeBean.font = lightThemeBean.font
        }

    }

    /**
     * Copies overrides onto templateBean. Strings are copied only when non-empty, alpha values and
     * maskAlpha only when non-null. A null configBean or null group changes nothing. Example:
     * colors {m2: ""} keeps the template m2, while colorAlpha {n1: 0.8} sets n1 to 0.8.
     */
    private fun replaceConfig(templateBean: ThemeBean, configBean: ThemeBean?) {
        if (configBean == null) {
            return
        }
        configBean.colors?.let {
            if (!configBean.colors.b1.isNullOrEmpty()) templateBean.colors.b1 = configBean.colors.b1
            if (!configBean.colors.b2.isNullOrEmpty()) templateBean.colors.b2 = configBean.colors.b2
            if (!configBean.colors.b3.isNullOrEmpty()) templateBean.colors.b3 = configBean.colors.b3
            if (!configBean.colors.b4.isNullOrEmpty()) templateBean.colors.b4 = configBean.colors.b4
            if (!configBean.colors.b5.isNullOrEmpty()) templateBean.colors.b5 = configBean.colors.b5
            if (!configBean.colors.m1.isNullOrEmpty()) templateBean.colors.m1 = configBean.colors.m1
            if (!configBean.colors.m2.isNullOrEmpty()) templateBean.colors.m2 = configBean.colors.m2
            if (!configBean.colors.m3.isNullOrEmpty()) templateBean.colors.m3 = configBean.colors.m3
            if (!configBean.colors.m4.isNullOrEmpty()) templateBean.colors.m4 = configBean.colors.m4
            if (!configBean.colors.m5.isNullOrEmpty()) templateBean.colors.m5 = configBean.colors.m5
        }
        configBean.colorAlpha?.let {
            if (configBean.colorAlpha.n1 != null) templateBean.colorAlpha.n1 = configBean.colorAlpha.n1
            if (configBean.colorAlpha.n2 != null) templateBean.colorAlpha.n2 = configBean.colorAlpha.n2
            if (configBean.colorAlpha.n3 != null) templateBean.colorAlpha.n3 = configBean.colorAlpha.n3
            if (configBean.colorAlpha.n4 != null) templateBean.colorAlpha.n4 = configBean.colorAlpha.n4
            if (configBean.colorAlpha.n5 != null) templateBean.colorAlpha.n5 = configBean.colorAlpha.n5
            if (configBean.colorAlpha.n6 != null) templateBean.colorAlpha.n6 = configBean.colorAlpha.n6
            if (configBean.colorAlpha.n7 != null) templateBean.colorAlpha.n7 = configBean.colorAlpha.n7
            if (configBean.colorAlpha.n8 != null) templateBean.colorAlpha.n8 = configBean.colorAlpha.n8
            if (configBean.colorAlpha.n9 != null) templateBean.colorAlpha.n9 = configBean.colorAlpha.n9
        }
        configBean.corner?.let {
            if (!configBean.corner.alertCornerType.isNullOrEmpty()) {
                templateBean.corner.alertCornerType = configBean.corner.alertCornerType
            }
            if (!configBean.corner.cardCornerType.isNullOrEmpty()) {
                templateBean.corner.cardCornerType = configBean.corner.cardCornerType
            }
            if (!configBean.corner.buttonCornerType.isNullOrEmpty()) {
                templateBean.corner.buttonCornerType = configBean.corner.buttonCornerType
            }
        }
        configBean.font?.let {
            if (!configBean.font.appFont.isNullOrEmpty()) templateBean.font.appFont = configBean.font.appFont
            if (!configBean.font.appBoldFont.isNullOrEmpty()) templateBean.font.appBoldFont = configBean.font.appBoldFont
        }

        configBean.maskAlpha?.let {
            templateBean.maskAlpha = configBean.maskAlpha
        }
    }

    /**
     * Builds the combined view that getThemeConfigBean returns. The light fields are stored by
     * reference and blackTheme is the dark bean itself, not a copy.
     */
    private fun createThemeConfigBean() {
        val themeConfigBean = ThemeConfigBean()
        val light = getLightThemeBean()
        val dark = getDarkThemeBean()
        themeConfigBean.colors = light.colors
        themeConfigBean.colorAlpha = light.colorAlpha
        themeConfigBean.corner = light.corner
        themeConfigBean.font = light.font
        themeConfigBean.maskAlpha = light.maskAlpha
        themeConfigBean.blackTheme = dark

        globalConfigBean = themeConfigBean
    }

//endregion Load and Create

//region Get

    override fun setTheme(useDefaultTheme: Boolean) {
        // Only flips the flag. Size beans whose circle was synced in replaceSizeBean keep the
        // values of the earlier theme.
        globalUseDefaultTheme = useDefaultTheme
    }

    override fun getCurrentThemeBean(): ThemeBean {
        // Read on every color, font and dimension lookup, so a setTheme call affects later lookups
        // at once.
        return if (globalUseDefaultTheme) lightThemeBean else darkThemeBean
    }

    override fun getLightThemeBean(): ThemeBean {
        return lightThemeBean
    }

    override fun getDarkThemeBean(): ThemeBean {
        return darkThemeBean
    }

    override fun getThemeConfigBean(): ThemeConfigBean {
        return globalConfigBean
    }

    override fun getSizeBean(): SizeBean {
        // Phone is returned unless setPad(true) was called.
        return if (isPad) padSizeBean else phoneSizeBean
    }

    override fun getThemeColor(type: ThemeType): Int {
        return ThemeColorTransformer.getColor(type, getCurrentThemeBean())
    }

    override fun getThemeColor(type: ThemeType, themeBean: ThemeBean): Int {
        // Resolves against the given theme bean, whatever the global light or dark flag says.
        return ThemeColorTransformer.getColor(type, themeBean)
    }

    override fun getThemeForegroundColor(foregroundThemeType: ThemeType, backgroundThemeType: ThemeType): Int {
        return ThemeForegroundColorTransformer.getColor(
            foregroundThemeType, backgroundThemeType, getCurrentThemeBean()
        )
    }

    override fun getThemeForegroundColor(foregroundThemeType: ThemeType, bgColor: Int): Int {
        // Delegates with forceMRule set to false.
        return getThemeForegroundColor(foregroundThemeType, bgColor, false)
    }

    override fun getThemeForegroundColor(foregroundThemeType: ThemeType, bgColor: Int, forceMRule: Boolean): Int {
        return ThemeForegroundColorTransformer.getColor(
            foregroundThemeType, bgColor, getCurrentThemeBean(), forceMRule
        )
    }

    override fun getThemeForegroundColor(
        foregroundThemeType: ThemeType, backgroundThemeType: ThemeType, themeBean: ThemeBean
    ): Int {
        return ThemeForegroundColorTransformer.getColor(foregroundThemeType, backgroundThemeType, themeBean)
    }

    override fun getFont(type: ThemeType): String {
        return FontTransformer.getFont(type, getCurrentThemeBean())
    }

    override fun getDimen(type: String): Float {
        // Passes the active theme, the active phone or pad size bean and the raw loaded size
        // config, which is null until loadSizeConfig has parsed one.
        return DimenTransformer.getDimen(type, getCurrentThemeBean(), getSizeBean(), configBean)
    }

//endregion Get

//region templateConfig

    public fun getInternalTemplateLightTheme(): ThemeBean {
        // Each call builds new objects, which lets initThemeConfig reset and mutate them without
        // touching earlier results.
        val colorBean = ColorBean(
            "#F8F8F8",
            "#FFFFFF",
            "#FFFFFF",
            "#FFFFFF",
            "#FFFFFF",
            "",
            "#FF5A28",
            "#FF4444",
            "#00CC99",
            "#1989FA",
            "#FF5A28"
        )
        val fontBean = FontBean("", "")
        val colorAlphaBean = ColorAlphaBean(
            0.9f, 0.7f, 0.5f, 0.3f, 0.7f, 0.2f, 0.1f, 0.4f, 0.05f
        )
        // All three corner types default to the lowercase "angle", which matches a key built by
        // getInternalCornerSizeMap.
        val cornerBean = CornerBean(
            CornerType.ANGLE.name.lowercase(Locale.getDefault()),
            CornerType.ANGLE.name.lowercase(Locale.getDefault()),
            CornerType.ANGLE.name.lowercase(Locale.getDefault())
        )
        // The light template uses maskAlpha 0, the dark template 0.7.
        return ThemeBean(colorBean, fontBean, colorAlphaBean, cornerBean, 0f)
    }

    public fun getInternalTemplateDarkTheme(): ThemeBean {
        val colorBean = ColorBean(
            "#000000",
            "#1A1A1A",
            "#1A1A1A",
            "#1A1A1A",
            "#1A1A1A",
            "",
            "#FF5A28",
            "#FF4444",
            "#00CC99",
            "#1989FA",
            "#FF5A28"
        )
        val fontBean = FontBean("", "")
        val colorAlphaBean = ColorAlphaBean(
            1f, 0.7f, 0.5f, 0.3f, 0.7f, 0.2f, 0.1f, 0.7f, 0.05f
        )
        val cornerBean = CornerBean(
            CornerType.ANGLE.name.lowercase(Locale.getDefault()),
            CornerType.ANGLE.name.lowercase(Locale.getDefault()),
            CornerType.ANGLE.name.lowercase(Locale.getDefault())
        )
        return ThemeBean(colorBean, fontBean, colorAlphaBean, cornerBean, 0.7f)
    }

    /**
     * Each call returns new objects. The pad tables mostly hold larger values than the phone ones.
     */
    internal fun getInternalSizeConfig(isPad: Boolean): SizeBean {
        val imageSize = if (isPad) ImageSizeBean(
            16f, 20f, 24f, 32f, 40f, 56f, 64f, 80f
        ) else ImageSizeBean(
            12f, 16f, 20f, 24f, 32f, 40f, 56f, 64f
        )
        val spaceSize = if (isPad) SpaceSizeBean(
            0f, 8f, 12f, 20f, 24f, 28f, 32f, 36f, 40f, 56f
        ) else SpaceSizeBean(
            0f, 4f, 8f, 12f, 16f, 20f, 24f, 28f, 32f, 40f
        )

        // These default circle values equal the "angle" entry of newCircle for the same device,
        // matching the template's default "angle" corner types, though they are separate objects.
        val cornerDataBean = if (isPad) CornerSizeBean(
            12f, 12f, 8f, 6f, 20f, 32f, 32f, 20f, 16f, 12f, 8f
        ) else CornerSizeBean(
            8f, 8f, 6f, 4f, 16f, 24f, 32f, 16f, 12f, 8f, 4f
        )
        // newCircle receives the same spaceSize instance, so its "straight" entry is derived from
        // p1.
        val newCircle = getInternalCornerSizeMap(isPad, spaceSize)
        val textSize = TextSizeBean().apply {
            t1 = if (isPad) TextSizeInfoBean(13f, 1f, 20f)
            else TextSizeInfoBean(
                11f, 1f, 16f
            )
            t2 = if (isPad) TextSizeInfoBean(14f, 2f, 20f)
            else TextSizeInfoBean(
                12f, 2f, 16f
            )
            t3 = if (isPad) TextSizeInfoBean(15f, 3f, 20f)
            else TextSizeInfoBean(
                13f, 1f, 20f
            )
            t4 = if (isPad) TextSizeInfoBean(16f, 4f, 24f)
            else TextSizeInfoBean(
                14f, 2f, 20f
            )
            t5 = if (isPad) TextSizeInfoBean(17f, 3f, 24f)
            else TextSizeInfoBean(
                15f, 3f, 20f
            )
            t6 = if (isPad) TextSizeInfoBean(18f, 4f, 28f)
            else TextSizeInfoBean(
                16f, 4f, 24f
            )
            t7 = if (isPad) TextSizeInfoBean(20f, 4f, 32f)
            else TextSizeInfoBean(
                17f, 3f, 24f
            )
            t8 = if (isPad) TextSizeInfoBean(22f, 4f, 36f)
            else TextSizeInfoBean(
                18f, 4f, 28f
            )
            t9 = if (isPad) TextSizeInfoBean(24f, 6f, 40f)
            else TextSizeInfoBean(
                20f, 4f, 32f
            )
            t10 = if (isPad) TextSizeInfoBean(26f, 6f, 44f)
            else TextSizeInfoBean(
                22f, 4f, 36f
            )
            t11 = if (isPad) TextSizeInfoBean(28f, 6f, 48f)
            else TextSizeInfoBean(
                24f, 6f, 40f
            )
            t12 = if (isPad) TextSizeInfoBean(32f, 6f, 56f)
            else TextSizeInfoBean(
                28f, 6f, 48f
            )
            t13 = if (isPad) TextSizeInfoBean(40f, 8f, 64f)
            else TextSizeInfoBean(
                32f, 6f, 56f
            )
        }
        val iconFont = if (isPad) IconFontSize(
            16f, 20f, 24f, 32f, 40f, 56f, 64f
        ) else IconFontSize(
            12f, 16f, 20f, 24f, 32f, 40f, 56f
        )
        return SizeBean(imageSize, spaceSize, cornerDataBean, newCircle, textSize, iconFont)
    }

    /**
     * Builds the default corner tables per corner type name. The map is created mutable because
     * replaceSizeBean casts it to MutableMap to merge and insert keys.
     */
    private fun getInternalCornerSizeMap(
        isPad: Boolean, spaceSizeBean: SpaceSizeBean
    ): Map<String, CornerSizeBean> {
        // Both branches are all zero, so pad and phone give the same pure_straight table.
        val pureStraight = if (isPad) {
            CornerSizeBean(
                ZERO_F, ZERO_F, ZERO_F, ZERO_F, ZERO_F, ZERO_F, ZERO_F,
                ZERO_F, ZERO_F, ZERO_F, ZERO_F
            )
        } else {
            CornerSizeBean(
                ZERO_F, ZERO_F, ZERO_F, ZERO_F, ZERO_F, ZERO_F, ZERO_F,
                ZERO_F, ZERO_F, ZERO_F, ZERO_F
            )
        }
        val largeAngle = if (isPad) {
            CornerSizeBean(
                26f, 26f, 20f, 17f, 20f, 32f, 32f, 20f, 16f, 12f, 8f
            )
        } else {
            CornerSizeBean(
                24f, 24f, 18f, 15f, 16f, 24f, 32f, 16f, 12f, 8f, 4f
            )
        }
        val space1 = spaceSizeBean.p1
        // Every field is p1, so straight corners are 4 on phone and 8 on pad.
        val straight = CornerSizeBean(
            space1, space1, space1, space1, space1, space1, space1, space1,
            space1, space1, space1
        )
        val angle = if (isPad) {
            CornerSizeBean(
                12f, 12f, 8f, 6f, 20f, 32f, 32f, 20f, 16f, 12f, 8f
            )
        } else {
            CornerSizeBean(
                8f, 8f, 6f, 4f, 16f, 24f, 32f, 16f, 12f, 8f, 4f
            )
        }
        // mutableMapOf keeps insertion order; the keys are the lowercase corner type names looked
        // up in replaceSizeBean.
        return mutableMapOf(
            "pure_straight" to pureStraight,
            "large_angle" to largeAngle,
            "straight" to straight,
            "angle" to angle
        )
    }

//endregion templateConfig

    object CornerScene {
        /**
         * 按钮场景：对应 newCircle 中的 ButtonCornerType
         *
         * 覆盖到 SizeBean.circle 的字段：
         * - c1
         * - c1_1
         * - c1_2
         * - c1_3
         */
        const val BUTTON: Int = 1

        /**
         * 弹窗场景：对应 newCircle 中的 AlertCornerType
         *
         * 覆盖到 SizeBean.circle 的字段：
         * - c2
         * - c2_2
         * - c2_3
         */
        const val DIALOG: Int = 2

        /**
         * 卡片场景：对应 newCircle 中的 CardCornerType
         *
         * 覆盖到 SizeBean.circle 的字段：
         * - c3_1
         * - c3_2
         * - c3_3
         * - c3_4
         */
        const val CARD: Int = 3
    }
}
