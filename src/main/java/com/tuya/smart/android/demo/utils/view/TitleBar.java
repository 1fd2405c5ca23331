/*
 * Inflates its own layout into itself and finds the three views once. The click handlers set up in
 * the constructor read the listener at click time, so it can be set or replaced later. With no
 * listener, clicks do nothing, and each setter writes straight to its view.
 */
package com.tuya.smart.android.demo.utils.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.android.demo.R;

/**
 * A title bar view: a back button on the left, the title in the middle and an optional text
 * button on the right; clicks on the two buttons go to the TitleBarBtnClickListener.
 */
public class TitleBar extends RelativeLayout {

    public interface TitleBarBtnClickListener {
        void leftClick();

        void rightClick();
    }

    private final ImageView mIvLeft;
    private final TextView mTvTitle;
    private final TextView mTvRight;
    /**
     * Null until `setTitleBarListener` is called; it can be replaced, or cleared with null.
     */
    private TitleBarBtnClickListener mListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With `attachToRoot` true, the layout's views become children of this `RelativeLayout`.
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this, true);
        mIvLeft = findViewById(R.id.iv_title_bar_left);
        mTvTitle = findViewById(R.id.tv_title_bar_title);
        mTvRight = findViewById(R.id.tv_title_bar_right);
        mIvLeft.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.leftClick();
            }
        });
        mTvRight.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.rightClick();
            }
        });
    }

    public void setTitleBarListener(TitleBarBtnClickListener listener) {
        mListener = listener;
    }

    public void setTitleBarTextView(String title) {
        mTvTitle.setText(title);
    }

    public void setTitleBackgroundColor(int color) {
        // Colours the whole bar; `color` is an ARGB int, not a resource id.
        setBackgroundColor(color);
    }

    public void setRightTextView(String text) {
        mTvRight.setText(text);
    }

    /** color as "#AARRGGBB" or "#RRGGBB". */
    public void setRightTextViewColor(String color) {
        // `Color.parseColor` throws `IllegalArgumentException` for text it can't read.
        mTvRight.setTextColor(Color.parseColor(color));
    }

    /** View.VISIBLE, INVISIBLE or GONE. */
    public void setRightTextViewVisible(int visibility) {
        mTvRight.setVisibility(visibility);
    }
}
