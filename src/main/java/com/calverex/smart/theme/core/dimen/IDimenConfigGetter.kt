/*
 * Contract for looking up a themed dimension as a Float, by string name or by DimenType.
 */
package com.calverex.smart.theme.core.dimen

import com.calverex.smart.theme.config.type.DimenType

interface IDimenConfigGetter {

    fun getDimen(dimenName: String): Float

    fun getDimen(dimenType: DimenType): Float
}
