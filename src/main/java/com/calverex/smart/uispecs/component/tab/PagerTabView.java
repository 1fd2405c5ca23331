/*
 * A pager tab view that inflates a layout holding a title, an icon-font glyph, an image icon and a
 * dot marker, and offers setters to fill and style them. Both constructors call initView first,
 * since every setter uses the views it looks up. Call setTitle before setIconfont or setIconImage,
 * because those add a 6dp top margin to the title only if it is already visible. updateStyle
 * applies one colour to the title, the glyph and the image tint.
 */
package com.calverex.smart.uispecs.component.tab;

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

import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.util.Utils;

public class PagerTabView extends RelativeLayout {
    private Context mContext;
    private TextView mTitle;
    private TextView mIconfont;
    private ImageView mDot;
    private ImageView mIcon;
    /**
     * Starts as the default typeface; updateFount compares against it to skip reapplying an equal
     * typeface.
     */
    private Typeface mFont = Typeface.DEFAULT;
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
        mContext = context;
        // Inflating with this as the root attaches the layout's children directly to this view.
        View root = LayoutInflater.from(context).inflate(R.layout.uispecs_layout_pagertab_imagetabview, this);
        mTitle = root.findViewById(R.id.tv_title);
        mIconfont = root.findViewById(R.id.tv_iconfont);
        mDot = root.findViewById(R.id.iv_dot);
        mIcon = root.findViewById(R.id.icon);
        rv = root.findViewById(R.id.rl_rv);
        mIconfont.setTypeface(mFont);
    }

    public void updateFount(Typeface fount) {
        if (!fount.equals(mFont)) {
            mFont = fount;
            if (mIconfont != null) {
                mIconfont.setTypeface(fount);
            }
        }
    }

    public void setTitle(String title) {
        // A null or empty title leaves the title view's visibility and text as they were.
        if (!TextUtils.isEmpty(title)) {
            mTitle.setVisibility(VISIBLE);
            mTitle.setText(title);
        }
    }

    public void setIconfont(Spanned iconfont) {
        if (iconfont != null) {
            rv.setVisibility(VISIBLE);
            mIconfont.setText(iconfont);
            // The cast needs the title's parent in the inflated layout to be a LinearLayout.
            if (mTitle.getVisibility() == VISIBLE) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
                params.topMargin = Utils.convertDpToPixel(mContext, 6.0F);
                mTitle.setLayoutParams(params);
            }
        }
    }

    public void setIconImage(Uri imageUri) {
        if (imageUri != null) {
            rv.setVisibility(VISIBLE);
            mIcon.setImageURI(imageUri);
            if (mTitle.getVisibility() == VISIBLE) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
                params.topMargin = Utils.convertDpToPixel(mContext, 6.0F);
                mTitle.setLayoutParams(params);
            }
        }
    }

    public void showDot() {
        mDot.setVisibility(View.VISIBLE);
    }

    public void hideDot() {
        // INVISIBLE keeps the dot's space, so the tab's layout does not shift when the dot
        // toggles.
        mDot.setVisibility(View.INVISIBLE);
    }

    /**
     * Sizes are in pixels, and SRC_IN tints only the opaque pixels of the image with textColor.
     */
    public void updateStyle(float textSize, int textColor, int textStyle, float iconFontSize) {
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mTitle.setTextColor(textColor);
        mTitle.setTypeface(Typeface.defaultFromStyle(textStyle));

        mIconfont.setTextColor(textColor);
        mIconfont.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconFontSize);

        mIcon.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
    }

    public void updateStyle(float textSize, int textColor, int textStyle) {
        // getDimension returns pixels, matching the pixel unit the four-argument overload uses.
        updateStyle(textSize, textColor, textStyle, getContext().getResources().getDimension(R.dimen.thing_sp_15));
    }
}
