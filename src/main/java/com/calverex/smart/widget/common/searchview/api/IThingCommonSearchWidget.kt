/*
 * Declares what a search widget exposes: hint and maximum-length input settings and reading the
 * current text. It also covers styling the search area and icon, and registering search, click and
 * text-change callbacks.
 */
package com.calverex.smart.widget.common.searchview.api

import android.graphics.drawable.Drawable
import android.text.TextWatcher
import com.calverex.smart.widget.common.clearedittext.ThingCommonClearEditText
import com.calverex.smart.widget.common.searchview.SearchClickCallBack

interface IThingCommonSearchWidget {
    /**
     * 设置搜索框提示文字
     * param hint 提示文字
     */
    fun setSearchInputHint(hint: String?)

    /**
     * 设置最长搜索词条数
     * param count 最长搜索词条数
     */
    fun setSearchInputMaxCount(count: Int)

    /**
     * Returns the text currently in the search box as a non-null String.
     */
    fun getInputText(): String

    /**
     * 设置搜索监听
     */
    fun setOnSearchListener(listener: OnSearchListener?)

    /**
     * 设置搜索区域背景
     */
    fun setSearchViewBackground(bg: Drawable?)

    /**
     * 设置搜索区域高度
     */
    fun setSearchHeight(svHeight: Int)

    /**
     * Registers the callback that is notified when the search action is clicked.
     */
    fun setSearchClickListener(searchListener: SearchClickCallBack)

    /**
     * 添加 EditText Change监听
     */
    fun addEditTextChangedListener(textWatcher: TextWatcher)

    /**
     * 获取搜索框对象
     */
    fun getCommonClearEditText(): ThingCommonClearEditText?

    /**
     * 设置搜索图标
     */
    fun setSearchIcon(searchIcon: Drawable?)
}
