/*
 * Extends the clickable-text holder with an icon shown in a Fresco SimpleDraweeView. update first
 * lets the parent set the title and red dot. Then, for IconTitleBean items only, it picks the icon
 * source: an http or https URL takes precedence over a resource id, and the same themed tint is
 * applied either way.
 */
package com.calverex.smart.uispec.list.plug.text.icontitle;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextBean;
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextViewHolder;
import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.util.TextViewDrawableShader;

public class IconTitleViewHolder extends ClickableTextViewHolder {

    private SimpleDraweeView simpleDraweeView;

    private Context mContext;

    public IconTitleViewHolder(Context context,View itemView) {
        super(itemView);
        mContext=context;
        simpleDraweeView=itemView.findViewById(R.id.iv_menu_list_item_image);
        TextView tvMore = itemView.findViewById(R.id.iv_more);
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
        if (item instanceof IconTitleBean) {
            IconTitleBean iconTitleBean = (IconTitleBean) item;
            boolean hasUrlRes = false;
            if (!TextUtils.isEmpty(iconTitleBean.getIconUrl())) {
                if (iconTitleBean.getIconUrl().startsWith("https://") || iconTitleBean.getIconUrl().startsWith("http://")) {
                    hasUrlRes = true;
                    simpleDraweeView.setImageURI(Uri.parse(iconTitleBean.getIconUrl()));
                }
            }
            // A resource id of 0 means no icon. With no usable URL and an id of 0, the view keeps
            // whatever image it last displayed.
            if (!hasUrlRes &&iconTitleBean.getIconResId()!=0){
                simpleDraweeView.setActualImageResource(iconTitleBean.getIconResId());
            }
            // SRC_IN keeps the image's alpha and replaces its colour, so network and resource
            // icons alike are drawn as solid shapes in the themed colour.
            simpleDraweeView.setColorFilter(ContextCompat.getColor(mContext, R.color.themed_personal_image_color), PorterDuff.Mode.SRC_IN);

        }
    }

}
