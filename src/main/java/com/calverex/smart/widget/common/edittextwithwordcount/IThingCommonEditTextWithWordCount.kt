/*
 * Declares a rounded-corner text input contract: setting an input count limit, hint and background
 * colour, attaching one text watcher and one focus listener, and reading or replacing the text.
 */
package com.calverex.smart.widget.common.edittextwithwordcount

import android.text.TextWatcher
import android.view.View

import com.calverex.smart.uicommoncomponents.api.IThingCommonRoundCorner

interface IThingCommonEditTextWithWordCount : IThingCommonRoundCorner {

    fun setEditTextCountNum(countNum: Int)

    fun setEditTextHint(hint: String?)

    fun setEditTextBgColor(bgColor: Int)

    fun addEditTextChangedListener(textWatcher: TextWatcher)

    fun setEditTextFocusChangeListener(listener: View.OnFocusChangeListener)

    fun getText(): String

    fun setText(text: String)
}
