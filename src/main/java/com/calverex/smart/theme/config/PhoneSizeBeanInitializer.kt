/*
 * Supplies the phone size bean by calling ThemeConfig.getInternalSizeConfig with false.
 */
package com.calverex.smart.theme.config

import com.calverex.smart.theme.config.bean.SizeBean

internal object PhoneSizeBeanInitializer : () -> SizeBean {
    override fun invoke(): SizeBean {
        return ThemeConfig.getInternalSizeConfig(false);
    }
}
