/*
 * Declares what a text field with a clear button offers on top of the round-corner operations it
 * inherits: listener hookup, colors, icon, hint, text size, padding, text setting, single-line
 * omission, and access to the trimmed content and the underlying editor.
 */
package com.calverex.smart.widget.common.materialclearedittext

import android.graphics.drawable.Drawable
import android.text.TextWatcher
import android.view.View
import com.calverex.smart.uicommoncomponents.api.IThingCommonRoundCorner
import com.calverex.smart.widget.ThingEditText

interface IMaterialClearEditText : IThingCommonRoundCorner {

    fun setEditTextFocusChangeListener(listener: View.OnFocusChangeListener)
    fun setClearClickListener(listener: View.OnClickListener)
    /**
     * Despite the add prefix, the shown implementation keeps only one watcher, and a later call
     * replaces the earlier one.
     */
    fun addEditTextChangedListener(textWatcher: TextWatcher)
    fun setEditTextBackgroundColor(etBgColor: Int)
    fun setEditClearImgTintColor(imgTintColor: Int)
    fun setClearIcon(etDeleteIcon: Drawable?)
    fun setEditHint(etHint: String?)
    fun setShowClearButton(show: Boolean)
    fun setEditTextSize(textSize: Float)
    fun setContentViewPadding(left: Int, top: Int, right: Int, bottom: Int)
    fun setEditTextStr(str: String)
    fun setSigleOmit(isSingleOmit: Boolean)
    fun getEditTextContent(): String
    fun clearEditTextFocus()
    fun getEditText(): ThingEditText?
}
