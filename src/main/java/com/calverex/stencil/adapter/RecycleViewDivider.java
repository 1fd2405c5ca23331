/*
 * Draws a separator after each RecyclerView child and reserves space for it through
 * getItemOffsets. The separator is the theme's listDivider drawable by default, a given drawable
 * resource instead, or a solid paint rectangle. The chained constructors first check the
 * orientation and load the theme drawable, then replace the drawable or add the paint. With the
 * color constructor both the theme drawable and the paint rectangle are drawn, the paint last.
 * onDraw picks drawHorizontal or drawVertical from the orientation, and both use mDividerHeight as
 * the thickness.
 */
package com.calverex.stencil.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class RecycleViewDivider
        extends RecyclerView.ItemDecoration {
    private Paint mPaint;
    private Drawable mDivider;
    private int mDividerHeight = 2;
    private int mOrientation;

    /**
     * One attribute, so the drawable is read at index 0.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    /**
     * Only RecyclerView.VERTICAL or HORIZONTAL is accepted; any other value throws.
     */
    public RecycleViewDivider(Context context, int orientation) {
        if (orientation != RecyclerView.VERTICAL &&
                orientation != RecyclerView.HORIZONTAL) {
            throw new IllegalArgumentException("Invalid parameters");
        }

        this.mOrientation = orientation;
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    public RecycleViewDivider(Context context,
                               int orientation, int drawableId) {
        this(context, orientation);
        mDivider = ContextCompat.getDrawable(context, drawableId);
        // Thickness follows the drawable; one with no intrinsic height keeps the default.
        if (mDivider.getIntrinsicHeight() >= 0) {
            mDividerHeight = mDivider.getIntrinsicHeight();
        }
    }

    public RecycleViewDivider(Context context,
                               int orientation, int dividerHeight, int dividerColor) {
        this(context, orientation);
        // The given thickness is used as is for both the reserved offset and the drawn rectangle,
        // whatever the drawable's own height.
        mDividerHeight = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Space is reserved after each item: below it in a VERTICAL list, right of it in a
        // HORIZONTAL one, e.g. 2px with the default.
        if (mOrientation == RecyclerView.VERTICAL) {
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        // A HORIZONTAL list gets lines to the right of children and a VERTICAL one lines below
        // them, in the space reserved above.
        if (mOrientation == RecyclerView.HORIZONTAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * Spans the parent's width inside its padding, starting just below each child's bottom margin;
     * a child with bottom 100 and margin 8 at thickness 2 gets a line from 108 to 110. Only
     * attached children are drawn.
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDividerHeight;
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }

    /**
     * The same for a horizontal list: a strip right of each child's right margin, spanning the
     * parent's height inside its padding.
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDividerHeight;
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }
}
