/*
 * Renders plain clickable text rows: it accepts ClickableTextBean items, inflates the
 * clickable-text layout, builds a ClickableTextViewHolder for each row and passes the bean to its
 * update. Clicks go through a private Clickable, whose operator sets one listener on each row and
 * reports the tapped bean to the OnTextItemClickListener given here.
 */
package com.calverex.smart.uispec.list.plug.text.clickable;

import android.content.Context;
import android.view.View;

import com.calverex.smart.uispec.list.bean.IUIItemBean;
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate;
import com.calverex.smart.uispec.list.operate.IOperator;
import com.calverex.smart.uispec.list.plug.text.OnTextItemClickListener;
import com.calverex.smart.uispecs.R;

/**
 * 文字点击界面
 */

public class ClickableTextUIDelegate extends BaseUIDelegate<ClickableTextBean, ClickableTextViewHolder> {
    private IClickAble mClickable = new Clickable();

    public ClickableTextUIDelegate(Context context) {
        super(context);
    }

    @Override
    protected boolean isUIItemBeanYouT(IUIItemBean item) {
        // instanceof is also true for subclasses, IconTitleBean included, since
        // IconTitleUIDelegate passes one to update(ClickableTextBean).
        return item instanceof ClickableTextBean;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.baselist_delegate_text_clickable;
    }


    public void setOnTextItemClickListener(OnTextItemClickListener onTextItemClickListener) {
        mClickable.setOnTextItemClickListener(onTextItemClickListener);
    }

    @Override
    protected IOperator generateOperator() {
        return mClickable.generateOperator();
    }


    @Override
    protected void updateViewHolder(ClickableTextViewHolder clickableTextViewHolder, ClickableTextBean clickableTextBean) {
        clickableTextViewHolder.update(clickableTextBean);
    }

    @Override
    protected ClickableTextViewHolder generateViewHolder(View itemView) {
        return new ClickableTextViewHolder(itemView);
    }
}
