/*
 * Binds SubTitleClickableBean items to a row layout with a title and a subtitle, and creates one
 * SubTitleViewHolder for each inflated row. Click handling goes through one Clickable object. The
 * listener given to setOnTextItemClickListener is stored on that object, and the same object
 * builds the operator that the base delegate asks for.
 */
package com.calverex.smart.uispec.list.plug.text.subtitle;

import android.content.Context;
import android.view.View;

import com.calverex.smart.uispec.list.bean.IUIItemBean;
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate;
import com.calverex.smart.uispec.list.operate.IOperator;
import com.calverex.smart.uispec.list.plug.text.OnTextItemClickListener;
import com.calverex.smart.uispec.list.plug.text.clickable.Clickable;
import com.calverex.smart.uispec.list.plug.text.clickable.IClickAble;
import com.calverex.smart.uispecs.R;

public class SubTitleClickableUIDelegate extends BaseUIDelegate<SubTitleClickableBean, SubTitleViewHolder> {

    /**
     * Shared by setOnTextItemClickListener and generateOperator, so the stored listener and the
     * returned operator come from one object.
     */
    private IClickAble mClickable = new Clickable();

    public SubTitleClickableUIDelegate(Context context) {
        super(context);
    }

    @Override
    protected boolean isUIItemBeanYouT(IUIItemBean uiItemBean) {
        return uiItemBean instanceof  SubTitleClickableBean;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.baselist_delegate_text_clickable_subtitle;
    }

    @Override
    protected SubTitleViewHolder generateViewHolder(View itemView) {
        return new SubTitleViewHolder(itemView);
    }

    @Override
    protected void updateViewHolder(SubTitleViewHolder holder, SubTitleClickableBean data) {
        holder.update(data);
    }

    public void setOnTextItemClickListener(OnTextItemClickListener listener) {
        mClickable.setOnTextItemClickListener(listener);
    }

    @Override
    protected IOperator generateOperator() {
        return mClickable.generateOperator();
    }
}
