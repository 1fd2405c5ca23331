/*
 * Shared click handling for text-row delegates. It lazily builds one IOperator that sets a single
 * View.OnClickListener on each bound row's itemView. That listener turns a click into onItemClick
 * with the TextBean stored as the view's tag. The item listener is read when the click happens, so
 * it can be set or replaced after rows are bound.
 */
package com.calverex.smart.uispec.list.plug.text.clickable;

import android.view.View;

import com.calverex.smart.uispec.list.operate.IOperator;
import com.calverex.smart.uispec.list.plug.text.AbsTextViewHolder;
import com.calverex.smart.uispec.list.plug.text.OnTextItemClickListener;
import com.calverex.smart.uispec.list.plug.text.TextBean;

/**
 * 这个类是可以和其他UIDelegate一起复用捏
 */

public class Clickable implements IClickAble {
    private IOperator<AbsTextViewHolder> mOperator;

    /**
     * The clicked view's tag must be a TextBean or null, because any other tag fails the cast.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnTextItemClickListener != null) {
                mOnTextItemClickListener.onItemClick((TextBean) v.getTag());
            }
        }
    };

    private OnTextItemClickListener mOnTextItemClickListener = null;


    @Override
    public void setOnTextItemClickListener(OnTextItemClickListener onTextItemClickListener) {
        mOnTextItemClickListener = onTextItemClickListener;
    }

    @Override
    public IOperator generateOperator() {
        // The operator is created once and cached, so every call returns the same instance.
        if (mOperator == null) {
            mOperator = new IOperator<AbsTextViewHolder>() {

                @Override
                public void listenerBind(AbsTextViewHolder vh) {
                    vh.itemView.setOnClickListener(mOnClickListener);
                }

            };
        }
        return mOperator;
    }
}
