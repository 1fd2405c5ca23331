/*
 * Sets up a RecyclerView with a ListAdapter and forwards delegate reloads and data updates to it,
 * serving callers as an IListView. One init overload must run first, because reloadDelegates and
 * updateDataNotify use the adapter it creates.
 */
package com.calverex.smart.uispec.list.manager;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.uispec.list.adapter.ListAdapter;
import com.calverex.smart.uispec.list.bean.IUIItemBean;
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate;
import com.calverex.smart.uispec.list.view.IListView;

import java.util.List;

public class RecyclerViewManager implements IListView {
    private ListAdapter mAdapter;
    private RecyclerView mRVList;

    public void init(RecyclerView rvTask, List<BaseUIDelegate> tDelegates) {
        mRVList = rvTask;
        // A new adapter is made on each call, so calling init again replaces the adapter and drops
        // its items.
        mAdapter = new ListAdapter();
        mAdapter.setDelegates(tDelegates);
        mRVList.setAdapter(mAdapter);
    }

    public void init(RecyclerView rvTask, List<BaseUIDelegate> tDelegates, RecyclerView.LayoutManager layoutManager) {
        init(rvTask, tDelegates);
        // Set after init has attached the adapter, so the delegates are already registered.
        mRVList.setLayoutManager(layoutManager);
    }

    public void init(RecyclerView rvTask, RecyclerView.LayoutManager layoutManager) {
        mRVList = rvTask;
        // No delegates are registered here; until reloadDelegates supplies some, the adapter has
        // none to render items.
        mAdapter = new ListAdapter();
        mRVList.setAdapter(mAdapter);
        mRVList.setLayoutManager(layoutManager);
    }

    public void reloadDelegates(List<BaseUIDelegate> tDelegates) {
        mAdapter.reloadDelegates(tDelegates);
    }

    @Override
    public void updateDataNotify(List<IUIItemBean> list) {
        mAdapter.updateDataNotify(list);
    }
}
