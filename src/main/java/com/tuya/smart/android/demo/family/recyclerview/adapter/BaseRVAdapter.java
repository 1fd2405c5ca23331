/*
 * Keeps its own copy of the items. Each item gives the view type of its position, and
 * onCreateViewHolder finds the layout by taking the first item with that view type. Binding sets
 * the click listener first, then lets the item release and refill the row.
 */
package com.tuya.smart.android.demo.family.recyclerview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.demo.family.recyclerview.item.BaseItem;
import com.tuya.smart.android.demo.family.recyclerview.item.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over BaseItem rows: each item names its layout and fills its row; a row
 * click reports the item and its position to the OnItemViewClickListener.
 */
public class BaseRVAdapter<T extends BaseItem> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnItemViewClickListener<T> {
        /** parentPosition and itemViewPosition are both the row's position in the flat list. */
        void onItemViewClick(T data, int parentPosition, int itemViewPosition);
    }

    private final List<T> mItems = new ArrayList<>();
    private OnItemViewClickListener<T> mListener;

    /** Shows items in place of the rows shown before. */
    public void setItemViewList(List<T> items) {
        // Copies the given items into the adapter's own list, so null just empties it and later
        // changes to the caller's list don't appear until the next call.
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setOnItemViewClickListener(OnItemViewClickListener<T> listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getViewType();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the first matching item's layout is used for a view type, so items that share a
        // view type must share a layout.
        int layoutId = 0;
        for (T item : mItems) {
            if (item.getViewType() == viewType) {
                layoutId = item.getLayoutId(viewType);
                break;
            }
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder holder, int position) {
        final T item = mItems.get(position);
        if (mListener != null) {
            // The listener is attached only if one exists at bind time, so a listener set later
            // reaches rows only once they are bound again.
            holder.itemView.setOnClickListener(v -> {
                // Reads the holder's position at click time instead of the bound position, so a
                // row that has moved since binding still reports the right item; NO_POSITION, as
                // for a row being removed, drops the click.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    mListener.onItemViewClick(mItems.get(pos), pos, pos);
                }
            });
        }
        // After the row click, so that an item that handles clicks itself keeps its own listener.
        item.releaseViews(holder, position, mItems.size());
        // Both hooks get the list size as dataCount, for example 5 for rows 0 to 4.
        item.bindViews(holder, position, mItems.size());
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
