package com.tuya.smart.android.demo.base.adapter;

import android.view.View;

/**
 * 用于recyclerView itemview 中的check boxget checked状态
 */
public interface CheckClickListener {
    /**
     * isChecked carries the check box state of the item at position when it was clicked.
     */
    void onItemClick(View v, int position, boolean isChecked);
}
