/*
 * Builds a dialog header from a title and a secondary tip text, hiding each one when it is empty.
 * The constructors chain to the full one, defaulting isOnLeft to true and hasLine to false. The
 * full constructor stores the settings and then calls initView, which reads them to set
 * visibility, text and title styling on the inflated views.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.edittext.AlignTextVIew;

/**
 * TitleAndTipManager class  controls the title content
 */
public class TitleAndTipManager extends ITitleManager {

    private TextView mTvTitle, mTvTip;
    private String title, tip;
    private boolean bold, isOnLeft = true, hasLine = false;
    private View mViewLine;

    public TitleAndTipManager(Context context, String title, String tip, boolean bold) {
        this(context, title, tip, bold, true);
    }

    //isOnLeft: passed to the tip view when it is an AlignTextVIew
    public TitleAndTipManager(Context mContext, String title, String tip, boolean bold, boolean isOnLeft) {
        this(mContext, title, tip, bold, isOnLeft, false);
    }

    //hasLine: true shows the line view, false leaves it as laid out
    public TitleAndTipManager(Context mContext, String title, String tip, boolean bold, boolean isOnLeft, boolean hasLine) {
        super(mContext, R.layout.uipsecs_layout_family_dialog_title_and_tip);
        this.title = title;
        this.tip = tip;
        this.bold = bold;
        this.isOnLeft = isOnLeft;
        this.hasLine = hasLine;
        // initView must run after the fields are assigned, since it reads every one of them.
        initView();
    }

    private void initView() {
        mTvTitle = (TextView) mContentView.findViewById(R.id.tv_title);
        mTvTip = (TextView) mContentView.findViewById(R.id.tv_tip);
        mViewLine = mContentView.findViewById(R.id.view_line);

        // Only a true value changes the line; false keeps whatever visibility the layout gives it.
        if(hasLine){
            mViewLine.setVisibility(View.VISIBLE);
        }

        // show title
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(title);
        } else {
            mTvTitle.setVisibility(View.GONE);

        }

        // show tips text
        if (!TextUtils.isEmpty(tip)) {
            mTvTip.setVisibility(View.VISIBLE);
            // The alignment flag reaches the tip only when the view in the layout is an
            // AlignTextVIew; a plain TextView ignores isOnLeft.
            if (mTvTip instanceof AlignTextVIew)
                ((AlignTextVIew) mTvTip).setIsOnLeft(isOnLeft);
            mTvTip.setText(tip);
        } else {
            mTvTip.setVisibility(View.GONE);
        }

        // set textview bold
        TextPaint textPaint = mTvTitle.getPaint();
        // Bold selects 16dip, the title color and fake bold; otherwise the title gets 14dip, the
        // secondary title color and no fake bold. Fake bold is set on the paint in both branches,
        // so neither branch keeps an earlier paint setting.
        if (bold) {
            mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            mTvTitle.setTextColor(activityWeakReference.get().getResources().getColor(R.color.uispecs_text_color_title));
            textPaint.setFakeBoldText(true);
        } else {
            mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            mTvTitle.setTextColor(activityWeakReference.get().getResources().getColor(R.color.uispecs_text_color_title_second));
            textPaint.setFakeBoldText(false);
        }
    }

}
