/*
 * Callback that receives the current input text when search is clicked.
 */
package com.calverex.smart.widget.common.searchview

interface SearchClickCallBack {
    fun onClickCallBack(inputText: String)
}
