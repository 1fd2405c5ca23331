/*
 * Arranges child views in rows that wrap onto the next line when a row is full, and fills them
 * from a FlowAdapter. setAdapter registers this layout as the adapter's change listener and
 * renders at once, and onChange renders again. Each render shows and binds the view holders for
 * positions below getCount, then hides any cached views beyond that count, so surplus views are
 * set gone here rather than removed.
 */
package com.calverex.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.calverex.smart.uispecs.component.flowLayout.FlowAdapter;
import com.calverex.smart.uispecs.component.util.ViewUtil;

/**
 * 流布局
 *
 */
public class FlowLayout extends FlexboxLayout implements FlowAdapter.OnAdapterDataChanged {

    private FlowAdapter mAdapter;

    public FlowLayout(Context context) {
        super(context);
        init();
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so children run left to right and wrap instead of overflowing
     * a single row.
     */
    private void init() {
        setFlexDirection(FlexDirection.ROW);
        setFlexWrap(FlexWrap.WRAP);
    }

    public void setAdapter(FlowAdapter adapter){
        // Children are cleared only when replacing an earlier adapter; on the first call any
        // existing children stay.
        if (mAdapter!=null){
            removeAllViews();
        }
        this.mAdapter = adapter;
        adapter.setOnAdapterDataChanged(this);
        dataChanged();
    }

    public FlowAdapter getAdapter(){
        return mAdapter;
    }


    /**
     * Example: with 5 cached views and a count of 3, positions 0 to 2 are made visible and bound,
     * and positions 3 and 4 are set gone.
     */
    private void dataChanged(){
        if (mAdapter!=null){
            int cout = mAdapter.getCount();
            for (int i=0;i<cout;i++){
                ViewUtil.setViewVisible(mAdapter.getView(this,i).itemView);
                mAdapter.onBindViewHolder(mAdapter.getView(this,i),i);
            }
            //超出数据数量的缓存视图 隐藏
            if (mAdapter.getCacheViewCount()>mAdapter.getCount()){
                for (int gone=mAdapter.getCount();gone<mAdapter.getCacheViewCount();gone++){
                    ViewUtil.setViewGone(mAdapter.getView(this,gone).itemView);
                }
            }
        }
    }

    /**
     * Invoked by the adapter through the listener registered in setAdapter, so data changes redraw
     * the layout.
     */
    @Override
    public void onChange() {
        dataChanged();
    }
}
