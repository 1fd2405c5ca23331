/*
 * Supplies the pad size bean by calling ThemeConfig.getInternalSizeConfig with true.
 */
package com.calverex.smart.theme.config

import com.calverex.smart.theme.config.bean.SizeBean

internal object PadSizeBeanInitializer : () -> SizeBean {
    override fun invoke(): SizeBean {
        return ThemeConfig.getInternalSizeConfig(true);
    }
}
