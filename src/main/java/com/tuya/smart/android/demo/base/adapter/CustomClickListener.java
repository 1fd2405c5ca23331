/*
 * Callback for a tap on a RecyclerView row, given the tapped view and its position.
 */
package com.tuya.smart.android.demo.base.adapter;

import android.view.View;

/**
 * 自定义recyclerView 的item点击事件
 */
public interface CustomClickListener {
    void onItemClick(final View view, final int position);
}
