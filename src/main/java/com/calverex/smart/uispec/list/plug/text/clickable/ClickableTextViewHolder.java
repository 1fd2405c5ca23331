/*
 * Holds the views of a clickable text row and fills them from a ClickableTextBean. The constructor
 * looks up the container, title, red dot and the "more" TextView once, and tints the drawable on
 * the "more" view with the theme colour N6. update lets the base holder do its shared work first,
 * then sets the title and the red dot's visibility.
 */
package com.calverex.smart.uispec.list.plug.text.clickable;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispec.list.plug.text.AbsTextViewHolder;
import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.util.TextViewDrawableShader;

public class ClickableTextViewHolder extends AbsTextViewHolder<ClickableTextBean> {

    private final View mView;

    private final TextView titleView;

    private ImageView ivRedDot;


    public ClickableTextViewHolder(View itemView) {
        super(itemView);
        mView = itemView.findViewById(R.id.fl_item);
        titleView = itemView.findViewById(R.id.menu_list_title);
        ivRedDot = itemView.findViewById(R.id.iv_red_dot);
        TextView tvMore = itemView.findViewById(R.id.iv_more);
        // Only the third entry of the drawable array is filled, so the "more" icon is the only
        // drawable passed to the shader. A single-colour ColorStateList tints it the same in every
        // state.
        TextViewDrawableShader.setDrawable(tvMore
                , new Drawable[]{
                        null,
                        null,
                        ContextCompat.getDrawable(itemView.getContext(), R.drawable.baselist_text_more),
                        null},
                ColorStateList.valueOf(ThingTheme.INSTANCE.B6().getN6()));
    }

    @Override
    public void update(ClickableTextBean item) {
        super.update(item);
        titleView.setText(item.getText());
        // GONE rather than INVISIBLE, so a row with hasNew false leaves no space where the dot
        // would be.
        ivRedDot.setVisibility(item.hasNew() ? View.VISIBLE : View.GONE);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public View getmView() {
        return mView;
    }

    public ImageView getIvRedDot() {
        return ivRedDot;
    }
}
