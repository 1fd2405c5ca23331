/*
 * Callback that receives the search content, which may be null.
 */
package com.calverex.smart.widget.common.searchview.api

interface OnSearchListener {
    fun onSearch(content: String?)
}
