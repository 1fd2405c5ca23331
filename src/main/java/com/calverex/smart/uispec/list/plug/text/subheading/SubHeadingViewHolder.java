/*
 * Fills a subheading row with the bean's text and, when requested, padding given in dp, but only
 * if the row's root view is a TextView.
 */
package com.calverex.smart.uispec.list.plug.text.subheading;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.base.utils.ThingSizeUtils;

public class SubHeadingViewHolder extends RecyclerView.ViewHolder {

    public SubHeadingViewHolder(View itemView) {
        super(itemView);
    }
    public void update(Context context,SubHeadingTextBean mSubHeadingTextBean) {
        // If the root view is not a TextView, nothing is set. Left padding is applied only
        // together with top or bottom padding. For example, left 16, top 0, bottom 8 sets 16dp, 0
        // and 8dp in pixels, while left 16 with top and bottom both 0 leaves the padding
        // unchanged.
        if (itemView instanceof TextView) {
            ((TextView) itemView).setText(mSubHeadingTextBean.getText());
            // Padding is changed only when top or bottom is non-zero; the right padding is then
            // kept as it is.
            if (mSubHeadingTextBean.getBottomPadding()!= 0
                   ||mSubHeadingTextBean.getTopPadding()!=0) {
                ((TextView)itemView).setPadding(ThingSizeUtils.dip2px(context,mSubHeadingTextBean.getLeftPadding()),ThingSizeUtils.dip2px(context,mSubHeadingTextBean.getTopPadding()),itemView.getPaddingRight(),ThingSizeUtils.dip2px(context,mSubHeadingTextBean.getBottomPadding()));
            }

        }


    }
}
