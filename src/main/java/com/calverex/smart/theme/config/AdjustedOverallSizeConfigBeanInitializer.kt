/*
 * Builds the size configuration whose phone and pad beans get corner values adjusted for the
 * current theme's button, alert and card corner types.
 */
package com.calverex.smart.theme.config

import com.calverex.smart.theme.config.bean.SizeConfigBean
import com.calverex.smart.theme.config.util.deepCopy

internal object AdjustedOverallSizeConfigBeanInitializer : () -> SizeConfigBean {
    override fun invoke(): SizeConfigBean {
        // The adjust calls below act on these deepCopy results, not on ThemeConfig's phoneSizeBean
        // and padSizeBean directly.
        val phoneSizeBean = ThemeConfig.phoneSizeBean.deepCopy()
        val padSizeBean = ThemeConfig.padSizeBean.deepCopy()
        // Padding p1 of each bean is passed as the last argument; a missing padding or p1 falls
        // back to 0f.
        val wValue = phoneSizeBean.padding?.p1 ?: 0f
        val wPadValue = padSizeBean.padding?.p1 ?: 0f
        // Corner types are read once here, so the result reflects whichever theme is current when
        // invoke runs.
        val currentThemeBean = ThemeConfig.getCurrentThemeBean()
        // Each corner kind, passed as 1 for button, 2 for alert and 3 for card, is applied to
        // phone and pad alike; a null corner gives a null type.
        ThemeConfig.run {
            val buttonCornerType = currentThemeBean.corner?.buttonCornerType
            adjustCornerValueForRightAngle(
                1,
                buttonCornerType,
                phoneSizeBean,
                wValue
            )
            adjustCornerValueForRightAngle(
                1,
                buttonCornerType,
                padSizeBean,
                wPadValue
            )
            val alertCornerType = currentThemeBean.corner?.alertCornerType
            adjustCornerValueForRightAngle(
                2,
                alertCornerType,
                phoneSizeBean,
                wValue
            )
            adjustCornerValueForRightAngle(
                2,
                alertCornerType,
                padSizeBean,
                wPadValue
            )
            val cardCornerType = currentThemeBean.corner?.cardCornerType
            adjustCornerValueForRightAngle(
                3,
                cardCornerType,
                phoneSizeBean,
                wValue
            )
            adjustCornerValueForRightAngle(
                3,
                cardCornerType,
                padSizeBean,
                wPadValue
            )
        }
        // Wraps the two beans, phone copy first and pad copy second.
        return SizeConfigBean(phoneSizeBean, padSizeBean)
    }
}
