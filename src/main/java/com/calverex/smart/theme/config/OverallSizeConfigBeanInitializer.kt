/*
 * Builds the unadjusted size configuration from deepCopy results of ThemeConfig's phone and pad
 * size beans, with no corner adjustment.
 */
package com.calverex.smart.theme.config

import com.calverex.smart.theme.config.bean.SizeConfigBean
import com.calverex.smart.theme.config.util.deepCopy

internal object OverallSizeConfigBeanInitializer : () -> SizeConfigBean {
    override fun invoke(): SizeConfigBean {
        return SizeConfigBean(
            ThemeConfig.phoneSizeBean.deepCopy(),
            ThemeConfig.padSizeBean.deepCopy()
        )
    }
}
