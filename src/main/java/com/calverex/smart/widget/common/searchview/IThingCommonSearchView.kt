/*
 * Adds setters for the edit background, the vertical padding and the focus and cancel listeners to
 * the base search widget contract.
 */
package com.calverex.smart.widget.common.searchview

import android.view.View
import com.calverex.smart.widget.common.searchview.api.IThingCommonSearchWidget

interface IThingCommonSearchView : IThingCommonSearchWidget {
    fun setSearchEditBackgroud(bgColor: Int)

    fun setSearchPaddingTop(paddingTop: Int)

    fun setSearchPaddingBottom(paddingBottom: Int)

    fun setEditTextFocusChangeListener(listener: View.OnFocusChangeListener)

    fun setCancelClickListener(listener: View.OnClickListener)
}
