/*
 * Builds a single-title dialog header whose size, color and weight all follow one bold flag; the
 * constructor stores the settings and then styles the inflated title view.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.calverex.smart.uispecs.R;

/**
 * TitleManager class implements the title controls, including text
 */
public class TitleManager extends ITitleManager {

    private TextView mTvTitle;
    private String title;
    private boolean bold;

    //bold: true : set text bold  , false: disable
    public TitleManager(Context mContext, String title, boolean bold) {
        super(mContext, R.layout.uipsecs_layout_family_dialog_title);
        this.title = title;
        this.bold = bold;
        initView();
    }

    private void initView() {
        mTvTitle = (TextView) mContentView.findViewById(R.id.tv_title);
        // A null or empty title leaves the layout's own text in place.
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
        TextPaint textPaint = mTvTitle.getPaint();
        // For example, bold true gives 16dip text in uispecs_text_color_title with fake bold, and
        // false gives 14dip text in the secondary color.
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bold ? 16 : 14);
        mTvTitle.setTextColor(activityWeakReference.get().getResources().getColor(bold ? R.color.uispecs_text_color_title : R.color.uispecs_text_color_title_second));
        textPaint.setFakeBoldText(bold);
    }

}
