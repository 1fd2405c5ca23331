/*
 * Singleton that looks up themed dimension values as Floats by delegating to ThemeConfig, taking
 * either a raw name or a DimenType.
 */
package com.calverex.smart.theme.core.dimen

import com.calverex.smart.theme.config.ThemeConfig
import com.calverex.smart.theme.config.type.DimenType

object DimenConfigGetter : IDimenConfigGetter {
    override fun getDimen(dimenName: String): Float {
        return ThemeConfig.getDimen(dimenName)
    }

    override fun getDimen(dimenType: DimenType): Float {
        // The enum constant's name is used as the lookup key exactly as declared.
        return ThemeConfig.getDimen(dimenType.name)
    }
}
