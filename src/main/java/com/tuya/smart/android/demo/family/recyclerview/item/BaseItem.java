/*
 * Pairs one piece of data with the RecyclerView row that shows it. The adapter asks the item for
 * its view type and layout, calls bindViews to fill a row, and calls releaseViews before the row
 * is reused. Both first bind the item's ButterKnife fields to the holder's itemView, so subclasses
 * reach the row's views through their own fields.
 */
package com.tuya.smart.android.demo.family.recyclerview.item;

import android.content.Context;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

/**
 * One row of a BaseRVAdapter list, holding its data: it names its layout and view type, and fills
 * the row (its @BindView fields are bound to the row's views first) or clears it for reuse.
 */
public abstract class BaseItem<T> {
    private final T mData;
    /**
     * Set only by bindViews, from the row's view, and getColor depends on it.
     */
    private Context mContext;

    public BaseItem(T data) {
        mData = data;
    }

    public T getData() {
        return mData;
    }

    public abstract int getViewType();

    public abstract int getLayoutId(int viewType);

    /** Fills the row's views from the data. */
    public abstract void onSetViewsData(BaseViewHolder holder, int position, int dataCount);

    /** Clears what onSetViewsData put into the row before it shows another item. */
    public abstract void onReleaseViews(BaseViewHolder holder, int position, int dataCount);

    /** Binds this item's view fields to the row and fills it; called by BaseRVAdapter. */
    public void bindViews(BaseViewHolder holder, int position, int dataCount) {
        mContext = holder.itemView.getContext();
        ButterKnife.bind(this, holder.itemView);
        onSetViewsData(holder, position, dataCount);
    }

    /** Binds this item's view fields to the row and clears it; called by BaseRVAdapter. */
    public void releaseViews(BaseViewHolder holder, int position, int dataCount) {
        // Binding again points the fields at this holder's row, not at whichever row the item last
        // filled.
        ButterKnife.bind(this, holder.itemView);
        onReleaseViews(holder, position, dataCount);
    }

    /** A colour of the row's context; valid once the item is bound to a row. */
    protected int getColor(int colorRes) {
        return ContextCompat.getColor(mContext, colorRes);
    }
}
