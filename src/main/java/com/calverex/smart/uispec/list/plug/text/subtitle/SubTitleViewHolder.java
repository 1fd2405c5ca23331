/*
 * Holds the title and subtitle views of one clickable subtitle row and fills them from a
 * SubTitleClickableBean. The constructor puts the "more" drawable in the subtitle's drawable
 * slots, tinted with the theme's N6 color through TextViewDrawableShader. update lets the base
 * class apply its part first and then writes the bean's text and subtitle.
 */
package com.calverex.smart.uispec.list.plug.text.subtitle;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispec.list.plug.text.AbsTextViewHolder;
import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.util.TextViewDrawableShader;

/**
 * <p>Description: 点击 <p>
 */
public class SubTitleViewHolder extends AbsTextViewHolder<SubTitleClickableBean> {

    private TextView title;
    private TextView subTitle;

    public SubTitleViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.menu_list_title);
        subTitle = itemView.findViewById(R.id.menu_list_sub_title);
        // The third entry is the right-hand slot in the usual left, top, right, bottom drawable
        // order, so the arrow follows the subtitle text.
        TextViewDrawableShader.setDrawable(subTitle,
                new Drawable[]{null, null, ContextCompat.getDrawable(itemView.getContext(), R.drawable.baselist_text_more),null},
                ColorStateList.valueOf(ThingTheme.INSTANCE.B6().getN6()));
    }

    @Override
    public void update(SubTitleClickableBean bean) {
        super.update(bean);
        title.setText(bean.getText());

        // A null or empty subtitle is written as an empty string, so a recycled row does not keep
        // the subtitle of the bean it showed before.
        if (TextUtils.isEmpty(bean.getSubTitle())) {
            subTitle.setText("");
        } else {
            subTitle.setText(bean.getSubTitle());
        }
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getSubTitle() {
        return subTitle;
    }
}
