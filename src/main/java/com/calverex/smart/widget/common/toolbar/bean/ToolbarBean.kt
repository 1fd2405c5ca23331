package com.calverex.smart.widget.common.toolbar.bean

import android.view.View

/**
 * One action of ThingCommonToolbar: an icon (resId is a drawable) or a text (text, or resId as a
 * string), and what a click on it does.
 */
data class ToolbarBean @JvmOverloads constructor(
    val actionType: ToolbarActionType,
    val resId: Int? = null,
    val clickListener: View.OnClickListener? = null,
    val text: String? = null,
    val textType: TextType = TextType.Normal
)
