/*
 * A base adapter for a flow-style container. It keeps the data list and a cache of view holders
 * indexed by position. The container registers an OnAdapterDataChanged to receive each newly
 * created item view and data-change notices, and it calls getView and then onBindViewHolder for
 * each position. Binding stores the item's data as the view tag, and the shared click listener
 * passes that tag to the item click listener. Holders are added to the cache and never removed, so
 * the cache count can exceed getCount after the data shrinks.
 */
package com.calverex.smart.uispecs.component.flowLayout;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class FlowAdapter<VH extends FlowAdapter.ViewHolder, T> {

    public static abstract class ViewHolder<T> {

        public final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public void update(T data) {
            // The tag must be set before the UI update, because the click listener reads the bound
            // data from the tag.
            itemView.setTag(data);
            updateUI(data);
        }

        protected abstract void updateUI(T data);
    }


    public interface OnAdapterDataChanged {
        void addView(View child);

        void onChange();
    }

    public interface OnSceneItemClickListener {
        void onItemClick(View v, Object data);
    }

    private OnAdapterDataChanged mOnAdapterDataChanged;

    /**
     * Item 调整值，首次设置父控件宽度时获取
     */
    protected int mItemAdjust = -1;

    private OnSceneItemClickListener mOnItemClickListener;

    /**
     * One listener instance is shared by all item views and reports the clicked view together with
     * its tag.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, v.getTag());
            }
        }
    };

    /**
     * ViewHolder 缓存
     */
    private List<VH> mViewHolderCache = new ArrayList<>();

    protected List<T> mDataList = new ArrayList<>();

    /**
     * The width argument is unused; only the first call asks the subclass for the adjustment,
     * because -1 marks it as not yet computed.
     */
    public void setParentWidth(int width) {
        if (mItemAdjust == -1) {
            mItemAdjust = getItemAdjust();
        }
    }

    public void setOnItemClickListener(OnSceneItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void onBindViewHolder(VH vh, int position) {
        vh.update(mDataList.get(position));
    }

    public void updateData(List<T> data) {
        mDataList.clear();
        // The caller's list is copied into this adapter's own list, so later changes to it have no
        // effect until updateData is called again.
        mDataList.addAll(data);
        notifyDataSetChanged();
    }

    public ViewHolder getView(ViewGroup viewGroup, int position) {
        if (!mViewHolderCache.isEmpty()) {
            // A position already in the cache returns the existing holder unbound; otherwise a new
            // holder is created and its view is handed to the container.
            if (position < mViewHolderCache.size()) {
                return mViewHolderCache.get(position);
            }
        }
        VH vh = onCreateViewHolder(viewGroup);
        // setOnAdapterDataChanged must be called before any holder is created here, because this
        // call has no null check.
        mOnAdapterDataChanged.addView(vh.itemView);

        mViewHolderCache.add(vh);
        vh.itemView.setOnClickListener(mOnClickListener);
        return vh;
    }

    public int getCount() {
        return mDataList.size();
    }

    public int getCacheViewCount() {
        return mViewHolderCache.size();
    }

    public void notifyDataSetChanged() {
        if (mOnAdapterDataChanged != null) {
            mOnAdapterDataChanged.onChange();
        }
    }

    public void setOnAdapterDataChanged(OnAdapterDataChanged onAdapterDataChanged) {
        mOnAdapterDataChanged = onAdapterDataChanged;
    }

    public abstract VH onCreateViewHolder(ViewGroup parent);

    protected abstract int getItemAdjust();
}
