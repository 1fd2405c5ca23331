/*
 * Callback receiving the bean of a clicked list item.
 */
package com.calverex.smart.uispec.list.operate;

public interface OnItemClickListener<T> {
    void onItemClick(T bean);
}
