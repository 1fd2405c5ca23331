/*
 * Callback for a long press on a RecyclerView row, given the view and its position.
 */
package com.tuya.smart.android.demo.base.adapter;

import android.view.View;

public interface CustomItemLongClickListener {
    void onItemClick(final View view, final int position);
}
