/*
 * Binds button-style text rows in the list: the delegate claims ButtonTextBean items, inflates the
 * button layout, builds a ButtonTextViewHolder for each row and fills it from the bean. A private
 * Clickable handles clicks. Its shared operator puts one click listener on each row and forwards
 * the tapped bean to the OnTextItemClickListener set here.
 */
package com.calverex.smart.uispec.list.plug.text.button;

import android.content.Context;
import android.view.View;

import com.calverex.smart.uispec.list.bean.IUIItemBean;
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate;
import com.calverex.smart.uispec.list.operate.IOperator;
import com.calverex.smart.uispec.list.plug.text.OnTextItemClickListener;
import com.calverex.smart.uispec.list.plug.text.clickable.Clickable;
import com.calverex.smart.uispec.list.plug.text.clickable.IClickAble;
import com.calverex.smart.uispecs.R;

/**
 * button文本
 */

public class ButtonTextUIDelegate extends BaseUIDelegate<ButtonTextBean, ButtonTextViewHolder> {
    /**
     * Each delegate owns its own Clickable, so a listener set here reaches only this delegate's
     * rows.
     */
    private IClickAble mClickAble = new Clickable();

    public ButtonTextUIDelegate(Context context) {
        super(context);
    }

    @Override
    protected boolean isUIItemBeanYouT(IUIItemBean item) {
        return item instanceof ButtonTextBean;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.baselist_delegate_text_button;
    }

    /**
     * This can be called before or after the operator is generated, because Clickable reads the
     * listener at click time.
     */
    public void setOnTextItemClickListener(OnTextItemClickListener onTextItemClickListener) {
        mClickAble.setOnTextItemClickListener(onTextItemClickListener);
    }

    @Override
    protected void updateViewHolder(ButtonTextViewHolder vh, ButtonTextBean item) {
        vh.setHoldViewInterface(mHolderViewListener);
        vh.update(item);
    }

    @Override
    protected ButtonTextViewHolder generateViewHolder(View itemView) {
        return new ButtonTextViewHolder(itemView);
    }

    @Override
    protected IOperator generateOperator() {
        return mClickAble.generateOperator();
    }

}
