/*
 * Delegate that renders EmptyBean items as blank rows using the baselist_delegate_empty layout,
 * whose height and background come from the bean through EmptyViewHolder; it attaches no operator.
 */
package com.calverex.smart.uispec.list.plug.empty;

import android.content.Context;
import android.view.View;

import com.calverex.smart.uispec.list.bean.IUIItemBean;
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate;
import com.calverex.smart.uispec.list.operate.IOperator;
import com.calverex.smart.uispecs.R;

public class EmptyDelegate extends BaseUIDelegate<EmptyBean, EmptyViewHolder> {
    private Context mContext;

    public EmptyDelegate(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected boolean isUIItemBeanYouT(IUIItemBean uiItemBean) {
        // Matches EmptyBean instances and their subclasses, so this delegate handles exactly those
        // items.
        return uiItemBean instanceof EmptyBean;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.baselist_delegate_empty;
    }

    @Override
    protected void updateViewHolder(EmptyViewHolder holder, EmptyBean bean) {
        holder.update(mContext,bean);
    }

    @Override
    protected EmptyViewHolder generateViewHolder(View itemView) {
        return new EmptyViewHolder(itemView);
    }

    @Override
    protected IOperator generateOperator() {
        // Returning null makes the base class skip listener binding for these rows.
        return null;
    }

}
