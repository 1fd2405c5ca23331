/*
 * Defines the contract for a text input with a clear button and round corners from
 * IThingCommonRoundCorner. It covers text and hint, an input limit, focus, editor-action and
 * text-change listeners, and appearance settings for size, colors and padding. getEditText exposes
 * the underlying ThingEditText as a nullable value.
 */
package com.calverex.smart.widget.common.clearedittext

import android.graphics.drawable.Drawable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.calverex.smart.uicommoncomponents.api.IThingCommonRoundCorner
import com.calverex.smart.widget.ThingEditText

interface IClearEditText :IThingCommonRoundCorner{

    fun setEditTextStr(str: String)

    val editTextContent: String

    fun setEditHint(hintText: String?)

    fun setMaxInputCount(maxCount: Int)

    fun setClearClickListener(listener: View.OnClickListener)

    fun clearEditTextFocus()

    fun setOnEditorActionListener(listener: TextView.OnEditorActionListener?)

    fun addEditTextChangedListener(textWatcher: TextWatcher)

    fun setShowClearButton(show: Boolean)

    fun setEditTextFocusChangeListener(listener: View.OnFocusChangeListener)

    fun setClearIcon(etDeleteIcon: Drawable?)
    /**
     * color值
     * */
    fun setEditClearImgTintColor(imgTintColor:Int)

    /**
     * Takes EditorInfo IME_* flags; the chosen action is reported to the listener given to
     * setOnEditorActionListener.
     */
    fun setImeOptions(imeOptions: Int)

    fun setEditTextSize(textSize: Float)

    fun setEnable(enable: Boolean)
    /**
     * Color值
     * */
    fun setEditTextBackgroundColor(bgColor: Int)

    fun setSigleOmit(isSingleOmit: Boolean)

    fun setContentViewPadding(left:Int,top:Int,right:Int,bottom:Int)

    /**
     * The return type is nullable, so callers must handle a missing ThingEditText.
     */
    fun getEditText(): ThingEditText?

}
