/*
 * Builds one tab of a horizontal pager tab strip from an inflated item layout, with the same
 * title, icon-font, image and dot setters as the vertical tab. Unlike the vertical tab, a null
 * icon leaves the rv container as it was. Adding an icon while the title is visible pushes the
 * title down with a 6 dp top margin. The title is a ThingTextView, so updateStyle also passes it a
 * fill color, a corner radius and padding.
 */
package com.calverex.smart.widget.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.baseuicomponents.R;
import com.calverex.smart.widget.ThingTextView;

public class PagerTabView extends RelativeLayout {

    private ThingTextView mTitle;
    private TextView mIconfont;
    private ImageView mDot;
    private ImageView mIcon;
    private Typeface mFont= Typeface.DEFAULT;
    /**
     * Kept from initView for the dp-to-px conversion in the icon setters.
     */
    private Context mContext;
    private RelativeLayout rv;

    public PagerTabView(Context context) {
        super(context);

        initView(context);
    }

    public PagerTabView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.thing_base_ui_tab_layout_horizontal_item, this);
        mTitle = view.findViewById(R.id.tv_title);
        mIconfont =  view.findViewById(R.id.tv_iconfont);
        mDot = view.findViewById(R.id.iv_dot);
        mIcon = view.findViewById(R.id.icon);

        rv = view.findViewById(R.id.rl_rv);
        mIconfont.setTypeface(mFont);
    }

    public void updateFount(Typeface typeface) {
        if(!typeface.equals(mFont)) {
            mFont = typeface;
            if(this.mIconfont != null) {
                this.mIconfont.setTypeface(typeface);
            }
        }
    }

    public void setTitle(String title) {
        if(!TextUtils.isEmpty(title)) {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(title);
        }
    }

    public void setIconFont(Spanned content) {
        if(null != content) {
            rv.setVisibility(View.VISIBLE);
            mIconfont.setText(content);
            // The margin is applied only if the title is already VISIBLE, so setTitle must come
            // before setIconFont for the gap to appear. The cast requires the title's layout
            // params to be LinearLayout.LayoutParams; otherwise a ClassCastException is thrown.
            if(mTitle.getVisibility() == View.VISIBLE){
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
                layoutParams.topMargin =  ThingThemeUtil.dp2px(mContext,6);
                mTitle.setLayoutParams(layoutParams);
            }
        }
    }

    public void setIconImage(Uri uri) {
        if(null != uri) {
            rv.setVisibility(View.VISIBLE);
            // Unlike the vertical tab, the image is set straight from the URI on a plain
            // ImageView, with no custom request options.
            mIcon.setImageURI(uri);
            if(mTitle.getVisibility() == View.VISIBLE){
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
                layoutParams.topMargin =  ThingThemeUtil.dp2px(mContext,6);
                mTitle.setLayoutParams(layoutParams);
            }
        }
    }

    public void showDot(){
        mDot.setVisibility(View.VISIBLE);
    }

    public void hideDot(){
        mDot.setVisibility(View.INVISIBLE);
    }

    /**
     * GONE frees the dot's space in the layout, unlike the INVISIBLE used by hideDot.
     */
    public void goneDot() {
        mDot.setVisibility(View.GONE);
    }

    public void updateStyle(float titleSize, int titleColor, int titleStyle, float iconFountSize,boolean isSensitiveTinting,
                            int fillColor, float cornerRadius, float paddingH, float paddingV) {
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleSize);
        mTitle.setTextColor(titleColor);
        mTitle.setTypeface(Typeface.defaultFromStyle(titleStyle));

        mIconfont.setTextColor(titleColor);
        mIconfont.setTextSize(TypedValue.COMPLEX_UNIT_PX,iconFountSize);

        if(isSensitiveTinting){
            mIcon.setColorFilter(titleColor, PorterDuff.Mode.SRC_IN);
        }

        mTitle.setFillColor(fillColor);
        mTitle.setCornerRadiusInPx(cornerRadius);
        // Float paddings are truncated toward zero, so 12.7 px becomes 12 px; paddingH goes to
        // left and right and paddingV to top and bottom.
        mTitle.setPadding((int)paddingH,(int)paddingV,(int)paddingH,(int) paddingV);
    }
}
