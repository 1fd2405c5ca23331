/*
 * Renders section subheadings: it accepts SubHeadingTextBean items, inflates the subheading layout
 * and has SubHeadingViewHolder set the text and padding. It passes along the context stored at
 * construction for the dp-to-pixel conversion.
 */
package com.calverex.smart.uispec.list.plug.text.subheading;

import android.content.Context;
import android.view.View;

import com.calverex.smart.uispec.list.bean.IUIItemBean;
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate;
import com.calverex.smart.uispec.list.operate.IOperator;
import com.calverex.smart.uispecs.R;

/**
 * 副标题，通常用于表示模块分割
 */

public class SubHeadingDelegate extends BaseUIDelegate<SubHeadingTextBean, SubHeadingViewHolder> {
    private Context mContext;
    public SubHeadingDelegate(Context context) {
        super(context);
        mContext=context;
    }

    @Override
    protected boolean isUIItemBeanYouT(IUIItemBean item) {
        return item instanceof SubHeadingTextBean;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.baselist_delegate_subheading;
    }

    @Override
    protected void updateViewHolder(SubHeadingViewHolder vh, SubHeadingTextBean item) {
        vh.update(mContext,item);
    }

    @Override
    protected SubHeadingViewHolder generateViewHolder(View itemView) {
        return new SubHeadingViewHolder(itemView);
    }

    @Override
    protected IOperator generateOperator() {
        // No operator is returned, so this delegate supplies nothing for binding click listeners
        // to subheading rows.
        return null;
    }

}
