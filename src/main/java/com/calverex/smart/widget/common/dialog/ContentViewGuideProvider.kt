/*
 * Guide-style body: the close button follows the dialog's setting and there is no divider. The
 * horizontal two-button layout is used only when a negative button exists, no neutral one does and
 * horizontal orientation is requested; otherwise the three-button layout is used.
 */
package com.calverex.smart.widget.common.dialog

import android.widget.LinearLayout

import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog

class ContentViewGuideProvider(dialog: IThingCommonDialog) : BaseContentViewProvider(dialog) {
    override val showCloseButton: Boolean = dialog.showCloseButton

    override val showDivider: Boolean
        get() = false

    override fun getButtonsLayoutId(): Int {
        return if (hasNegativeButton.not() || hasNeutralButton || dialog.doubleButtonsOrientation != LinearLayout.HORIZONTAL) {
            R.layout.thing_common_dialog_guide_tripple_buttons_layout
        } else {
            R.layout.thing_common_dialog_guide_double_buttons_layout_horizontal
        }
    }
}
