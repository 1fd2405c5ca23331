/*
 * Primary-style body: there is never a close button, there is always a divider, and button height
 * is overridden. Both negative and neutral labels give three buttons, only a negative label gives
 * a horizontal pair, and anything else, including a neutral label alone, gives the single-button
 * layout.
 */
package com.calverex.smart.widget.common.dialog

import android.content.Context

import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog

class ContentViewPrimaryProvider(dialog: IThingCommonDialog) :
    BaseContentViewProvider(dialog) {
    override val showCloseButton: Boolean
        get() = false
    override val showDivider: Boolean
        get() = true

    override fun customButtonHeightPixels(context: Context): Int {
        // For example, if T6.h were 20, the height would be 52 dp converted to pixels.
        return ThingThemeUtil.dp2px(context, ThingTheme.getDimen("T6.h") + 32f)
    }

    override fun getButtonsLayoutId(): Int {
        return if (hasNegativeButton && hasNeutralButton) {
            R.layout.thing_common_dialog_primary_tripple_buttons_layout
        } else if (hasNegativeButton) {
            R.layout.thing_common_dialog_primary_double_buttons_layout_horizontal
        } else {
            R.layout.thing_common_dialog_primary_single_button_layout
        }
    }
}
