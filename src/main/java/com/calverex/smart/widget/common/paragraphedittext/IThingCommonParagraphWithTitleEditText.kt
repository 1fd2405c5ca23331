/*
 * Declares the settings a titled paragraph editor exposes: the title text and colour, the spacing,
 * width and count of the edit boxes, the character limit per box, their text colour, and hooks for
 * text-change and focus-change listeners.
 */
package com.calverex.smart.widget.common.paragraphedittext

import android.text.TextWatcher
import android.view.View

interface IThingCommonParagraphWithTitleEditText {
    /**
     * 设置标题
     */
    fun setTitleText(title: String)

    /**
     * 设置标题色
     */
    fun setTitleTextColor(textColor: Int)

    /**
     * 设置编辑框右边距
     */
    fun setPetTextboxSpacing(textboxSpacing: Float)

    /**
     * 设置编辑框宽度
     */
    fun setPetTextboxWidth(textboxWidth: Float)

    /**
     * 设置编辑框个数
     */
    fun setPetTextboxMaxNum(textboxMaxNum: Int)

    /**
     * 设置编辑框每行文字个数
     */
    fun setPetTextboxMaxTextNum(textboxMaxTextNum: Int)

    /**
     * 设置编辑框文本颜色
     */
    fun setPetTextColor(textColor: Int)

    /**
     * 设置文字变化监听
     */
    fun addEditTextChangedListener(textWatcher: TextWatcher)

    /**
     * 设置编辑框获取焦点监听
     */
    fun setEditTextFocusChangeListener(listener: View.OnFocusChangeListener)
}
