/*
 * RecyclerView adapter whose view types come from BaseUIDelegate instances registered with the
 * inherited delegates manager; the item list holds IUIItemBean values, and each item is rendered
 * by the delegate that claims it.
 */
package com.calverex.smart.uispec.list.adapter;

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;
import com.calverex.smart.uispec.list.bean.IUIItemBean;
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate;

import java.util.ArrayList;
import java.util.List;

public class ListAdapter extends ListDelegationAdapter<List<IUIItemBean>> {

    /**
     * Tracks the delegates registered with delegatesManager so reloadDelegates can remove exactly
     * those.
     */
    private List<BaseUIDelegate> mDelegates = new ArrayList<>();

    public ListAdapter() {

    }

    /**
     * 设置AdapterDelegate
     */
    public void setDelegates(List<BaseUIDelegate> delegates) {
        mDelegates.addAll(delegates);
        for (BaseUIDelegate uiDelegate : mDelegates) {
            delegatesManager.addDelegate(uiDelegate);
        }
    }

    public void reloadDelegates(List<BaseUIDelegate> delegates) {
        // Unregisters the current delegates before clearing the list, so old view types do not
        // stay in the manager.
        for (BaseUIDelegate uiDelegate : mDelegates) {
            delegatesManager.removeDelegate(uiDelegate);
        }
        mDelegates.clear();
        setDelegates(delegates);
    }

    public void updateDataNotify(List<IUIItemBean> beans) {
        // Replaces the whole item list and redraws everything; there is no diffing, so every
        // visible row rebinds.
        setItems(beans);
        notifyDataSetChanged();
    }
}
