/*
 * Holder for a blank row that sizes and colors its view from an EmptyBean on every bind.
 */
package com.calverex.smart.uispec.list.plug.empty;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.base.utils.ThingSizeUtils;

public class EmptyViewHolder extends RecyclerView.ViewHolder{

    public EmptyViewHolder(View itemView) {
        super(itemView);
    }

    public void update(Context context, EmptyBean bean){
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        // A positive dp height is converted to pixels; zero or less keeps the inflated height.
        if (bean.getHeightDp()>0)
            layoutParams.height = ThingSizeUtils.dip2px(context,bean.getHeightDp());
        itemView.setLayoutParams(layoutParams);
        // The value is applied as a resource id; 0 leaves the background unchanged.
        if (bean.getColor()!=0)
            itemView.setBackgroundResource(bean.getColor());
    }
}
