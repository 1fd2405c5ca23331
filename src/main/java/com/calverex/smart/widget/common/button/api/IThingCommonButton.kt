package com.calverex.smart.widget.common.button.api

import androidx.annotation.IntDef

/**
 * The common button type interface.
 * It standardizes the button's size and style.
 */
interface IThingCommonButton {

    /**
     * Values must match the companion constants; buttonType setters are checked against these at
     * compile time only.
     */
    @IntDef(TYPE_PRIMARY, TYPE_SECONDARY, TYPE_PRIMARY_GUIDE, TYPE_SECONDARY_GUIDE)
    @Retention(AnnotationRetention.SOURCE)
    annotation class ButtonType

    /**
     * SOURCE retention means these constraints are lint checks only; any Int is accepted at
     * runtime.
     */
    @IntDef(SIZE_LARGE, SIZE_SMALL)
    @Retention(AnnotationRetention.SOURCE)
    annotation class ButtonSize

    /**
     * Get or set the button style including color etc.
     */
    @get:ButtonType
    @setparam:ButtonType
    var buttonType: Int

    /**
     * Get or set the button size.
     */
    @get:ButtonSize
    @setparam:ButtonSize
    var buttonSize: Int

    companion object {
        /**
         * These numbers are also what the XML attribute values map to, so reordering them changes
         * existing layouts.
         */
        const val TYPE_PRIMARY = 0
        const val TYPE_SECONDARY = 1
        const val TYPE_PRIMARY_GUIDE = 2
        const val TYPE_SECONDARY_GUIDE = 3

        /**
         * 0 is the default when no size attribute is given.
         */
        const val SIZE_LARGE = 0
        const val SIZE_SMALL = 1
    }

}
