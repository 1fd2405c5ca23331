package com.calverex.smart.uispec.list.plug.text;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.uispec.list.delegate.BaseUIDelegate;

/**
 * Base holder for text rows: update tags the item view with its bean, and BaseUIDelegate injects
 * its HolderViewListener on creation for subclasses to use.
 */
public abstract class AbsTextViewHolder<T extends TextBean> extends RecyclerView.ViewHolder{

    protected BaseUIDelegate.HolderViewListener holderViewListener;


    public AbsTextViewHolder(View itemView) {
        super(itemView);
    }

    public void update(T bean){
        // Storing the bean as the view tag lets handlers read it back from the view with getTag.
        itemView.setTag(bean);
    }

    public void setHoldViewInterface(BaseUIDelegate.HolderViewListener holderViewListener) {
        this.holderViewListener = holderViewListener;
    }
}
