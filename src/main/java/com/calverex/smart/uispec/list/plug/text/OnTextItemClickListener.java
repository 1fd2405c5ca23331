/*
 * Single-method callback taking the clicked row's TextBean.
 */
package com.calverex.smart.uispec.list.plug.text;

/**
 * Told when a text row of the list is clicked, with the row's bean.
 */
public interface OnTextItemClickListener {
    void onItemClick(TextBean bean);
}
