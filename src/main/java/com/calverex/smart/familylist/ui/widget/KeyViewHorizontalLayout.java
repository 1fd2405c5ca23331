/*
 * A horizontal row ViewGroup. It first measures the first visible child flagged extra, so that
 * child claims width before the others, and then measures the remaining children in index order,
 * each bounded by the width still left. Margins count toward the running width, and every child
 * gets exactly the inner height. onLayout places visible children strictly in index order along
 * the top padding, so flagging a child changes only the measurement order, not its position.
 */
package com.calverex.smart.familylist.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.calverex.smart.familylist.ui.R;

/**
 * 先测量第一个标记为extra的child，其余children依次占用剩余宽度。
 */
public class KeyViewHorizontalLayout extends ViewGroup {
    public KeyViewHorizontalLayout(Context context) {
        super(context);
    }

    public KeyViewHorizontalLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public KeyViewHorizontalLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int selfWidth = 0;
        // The inner size after padding: each child is measured AT_MOST against the width left over
        // and EXACTLY at this height.
        int selfWidthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()
                - getPaddingRight();
        int selfHeightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop()
                - getPaddingBottom();
        int count = getChildCount();
        View extraView = null;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
            // Only the first visible extra child is measured in this loop; break stops after it.
            // Example: inner width 300, margins 8 + 8 and a measured width of 100 give selfWidth
            // 116, so the next child with no margins may take at most 184.
            if (child.getVisibility() != GONE && layoutParams.extra) {
                selfWidth += layoutParams.leftMargin + layoutParams.rightMargin;
                int width = selfWidthSize - selfWidth;
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(selfHeightSize, MeasureSpec.EXACTLY));
                selfWidth += child.getMeasuredWidth();
                extraView = child;
                break;
            }
        }
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Skips the extra child already measured; the others are measured in index order, each
            // limited by what remains.
            if (child == extraView) {
                continue;
            }
            if (child.getVisibility() != GONE) {
                LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
                selfWidth += layoutParams.leftMargin + layoutParams.rightMargin;
                int width = selfWidthSize - selfWidth;
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(selfHeightSize, MeasureSpec.EXACTLY));
                selfWidth += child.getMeasuredWidth();
            }
        }
        // An exact width spec is kept as given. Otherwise the width is the children's total plus
        // horizontal padding, and the height spec is passed through unchanged.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(MeasureSpec.makeMeasureSpec(selfWidth + getPaddingLeft() +
                            getPaddingRight(), MeasureSpec.EXACTLY),
                    heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean b, int left, int top, int right, int bottom) {
        int count = getChildCount();
        // Each child starts after the previous child's width and margins, in index order rather
        // than measurement order.
        int offset = getPaddingLeft();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
                offset += layoutParams.leftMargin;
                child.layout(offset, getPaddingTop(),
                        offset + child.getMeasuredWidth(),
                        getPaddingTop() + child.getMeasuredHeight());
                offset += child.getMeasuredWidth() + layoutParams.rightMargin;
            }
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Copies only the width and height from p; extra stays false.
        return new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public static class LayoutParams extends MarginLayoutParams {
        /**
         * Set from the extra_view attribute in the AttributeSet constructor; every other
         * constructor leaves it false.
         */
        boolean extra = false;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.ExtraLayout_Layout);
            extra = a.getBoolean(R.styleable.ExtraLayout_Layout_extra_view, false);
            a.recycle();
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

    }
}
