/*
 * Renders rows with an icon and a title: it accepts IconTitleBean items, inflates the text-image
 * layout and creates IconTitleViewHolder rows. Because those rows extend ClickableTextViewHolder,
 * the clickable base type still fits. Clicks are wired as for plain clickable text, through a
 * private Clickable and its shared operator.
 */
package com.calverex.smart.uispec.list.plug.text.icontitle;

import android.content.Context;
import android.view.View;

import com.calverex.smart.uispec.list.bean.IUIItemBean;
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate;
import com.calverex.smart.uispec.list.operate.IOperator;
import com.calverex.smart.uispec.list.plug.text.OnTextItemClickListener;
import com.calverex.smart.uispec.list.plug.text.clickable.Clickable;
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextViewHolder;
import com.calverex.smart.uispec.list.plug.text.clickable.IClickAble;
import com.calverex.smart.uispecs.R;

public class IconTitleUIDelegate extends BaseUIDelegate<IconTitleBean, ClickableTextViewHolder> {

   private IClickAble mClickable=new Clickable();

    public IconTitleUIDelegate(Context context) {
        super(context);
    }

    @Override
    protected boolean isUIItemBeanYouT(IUIItemBean item) {
        return item instanceof IconTitleBean;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.baselist_delegate_text_image_click;
    }

    public void setOnTextItemClickListener(OnTextItemClickListener onTextItemClickListener) {
        mClickable.setOnTextItemClickListener(onTextItemClickListener);
    }

    @Override
    protected void updateViewHolder(ClickableTextViewHolder clickableTextViewHolder, IconTitleBean clickableTextBean) {
        // update is virtual, so on an IconTitleViewHolder this call also loads the icon, not only
        // the title and red dot.
        clickableTextViewHolder.update(clickableTextBean);
    }

    @Override
    protected IconTitleViewHolder generateViewHolder(View itemView) {
        // The delegate's context is passed in because the holder resolves the icon tint colour
        // from it.
        return new IconTitleViewHolder(mContext, itemView);
    }

    @Override
    protected IOperator generateOperator() {
        return mClickable.generateOperator();
    }
}
