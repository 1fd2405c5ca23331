/*
 * Renders TitleTextBean items as a plain title row, passing the inflated view to
 * TitleTextViewHolder. There is no click or listener handling: generateOperator returns null, so
 * no operator is offered to the base delegate for these rows.
 */
package com.calverex.smart.uispec.list.plug.text.title;

import android.content.Context;
import android.view.View;

import com.calverex.smart.uispec.list.bean.IUIItemBean;
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate;
import com.calverex.smart.uispec.list.operate.IOperator;
import com.calverex.smart.uispecs.R;

public class TitleTextUIDelegate extends BaseUIDelegate<TitleTextBean, TitleTextViewHolder> {

    public TitleTextUIDelegate(Context context) {
        super(context);
    }

    @Override
    protected boolean isUIItemBeanYouT(IUIItemBean uiItemBean) {
        return uiItemBean instanceof TitleTextBean;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.baselist_delegate_text_title;
    }

    @Override
    protected TitleTextViewHolder generateViewHolder(View itemView) {
        // The holder casts the whole item view to TextView, so this layout's root must be a
        // TextView.
        return new TitleTextViewHolder(itemView);
    }

    @Override
    protected void updateViewHolder(TitleTextViewHolder holder, TitleTextBean data) {
        holder.update(data);
    }

    @Override
    protected IOperator generateOperator() {
        return null;
    }
}
