/*
 * Holds one row's root view for RecyclerView; BaseItem binds and fills the row from itemView.
 */
package com.tuya.smart.android.demo.family.recyclerview.item;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The row holder of BaseRVAdapter; the row's BaseItem binds its views from itemView.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
