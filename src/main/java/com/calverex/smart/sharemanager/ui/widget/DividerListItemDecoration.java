/*
 * Adds gaps between RecyclerView items and paints each gap with mPaint. getItemOffsets reserves
 * the space and onDraw fills it, choosing drawVertical or drawHorizontal from mOrientation.
 * Reserved space follows the LinearLayoutManager's orientation instead, so the painted rectangles
 * line up with the gaps only when both agree. Three constructors paint transparently and take a
 * size in dp, while the four-argument one takes pixels and a color resource.
 */
package com.calverex.smart.sharemanager.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.utils.DensityUtil;

public class DividerListItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL_LIST = 0;
    public static final int VERTICAL_LIST = 1;
    /**
     * Gap thickness in pixels, shared by the offsets and the drawing.
     */
    private int mDividerSize = 0;
    private int mOrientation;
    private Paint mPaint;

    /**
     * True only for the final index; with count 5, that is position 4.
     */
    private boolean isLastColum(int position, int count) {
        return position + 1 == count;
    }

    public DividerListItemDecoration() {
        setOrientation(VERTICAL_LIST);
        // The color is fully transparent, so these dividers reserve space without a visible line.
        this.mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.mPaint.setColor(Color.TRANSPARENT);
        this.mPaint.setStyle(Paint.Style.FILL);
        // One pixel, used as is without dp conversion.
        this.mDividerSize = 1;
    }

    public DividerListItemDecoration(Context context, int dividerDp) {
        setOrientation(VERTICAL_LIST);
        this.mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.mPaint.setColor(Color.TRANSPARENT);
        this.mPaint.setStyle(Paint.Style.FILL);
        // dividerDp is converted to pixels through DensityUtil.dip2px.
        this.mDividerSize = DensityUtil.dip2px(context, dividerDp);
    }

    public DividerListItemDecoration(Context context, int orientation, int dividerDp) {
        setOrientation(orientation);
        this.mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.mPaint.setColor(Color.TRANSPARENT);
        this.mPaint.setStyle(Paint.Style.FILL);
        this.mDividerSize = DensityUtil.dip2px(context, dividerDp);
    }

    /**
     * dividerSize is taken as pixels without conversion, and colorRes is a color resource id
     * resolved through the context.
     */
    public DividerListItemDecoration(Context context, int orientation, int dividerSize, int colorRes) {
        setOrientation(orientation);
        this.mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.mPaint.setColor(context.getResources().getColor(colorRes));
        this.mPaint.setStyle(Paint.Style.FILL);
        this.mDividerSize = dividerSize;
    }

    /**
     * Throws IllegalArgumentException for anything but 0 or 1, so a bad orientation fails inside
     * the constructor.
     */
    public void setOrientation(int orientation) {
        if (orientation == HORIZONTAL_LIST || orientation == VERTICAL_LIST) {
            this.mOrientation = orientation;
            return;
        }
        throw new IllegalArgumentException("invalid orientation");
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        if (this.mOrientation == VERTICAL_LIST) {
            drawVertical(canvas, recyclerView);
        } else {
            drawHorizontal(canvas, recyclerView);
        }
    }

    /**
     * Draws one strip per attached child between the padded left and right edges, from the child's
     * bottom plus its margin down by mDividerSize; bottom 200, margin 8 and size 3 give a strip
     * from 208 to 211.
     */
    public void drawVertical(Canvas canvas, RecyclerView recyclerView) {
        int paddingLeft = recyclerView.getPaddingLeft();
        int width = recyclerView.getWidth() - recyclerView.getPaddingRight();
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = recyclerView.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) childAt.getLayoutParams();
            int bottom = childAt.getBottom() + layoutParams.bottomMargin;
            int dividerBottom = this.mDividerSize + bottom;
            // no divider below the last item
            if (isLastColum(i, childCount)) {
                // The index counts attached children, so the last child currently laid out gets a
                // zero-height strip even if more adapter items follow off screen.
                dividerBottom = bottom;
            }
            canvas.drawRect(paddingLeft, bottom, width, dividerBottom, this.mPaint);
        }
    }

    /**
     * Strips start at each child's right edge plus its margin and span the padded height; unlike
     * drawVertical, the last child gets one too.
     */
    public void drawHorizontal(Canvas canvas, RecyclerView recyclerView) {
        int paddingTop = recyclerView.getPaddingTop();
        int height = recyclerView.getHeight() - recyclerView.getPaddingBottom();
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = recyclerView.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) childAt.getLayoutParams();
            int right = childAt.getRight() + layoutParams.rightMargin;
            canvas.drawRect(right, paddingTop, this.mDividerSize + right, height, this.mPaint);
        }
    }

    /**
     * Vertical lists get a bottom gap on every item, the last included, and a layout manager that
     * is not a LinearLayoutManager counts as vertical. In horizontal lists the first adapter item
     * gets the gap on both sides and the others only on the right, so size 4 gives offsets 4,0,4,0
     * for the first item and 0,0,4,0 for the rest.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
        int orientation = recyclerView.getLayoutManager() instanceof LinearLayoutManager ? ((LinearLayoutManager) recyclerView.getLayoutManager()).getOrientation() : LinearLayoutManager.VERTICAL;
        if (orientation == LinearLayoutManager.VERTICAL) {
            rect.set(0, 0, 0, this.mDividerSize);
        } else if (childAdapterPosition == 0) {
            int size = this.mDividerSize;
            rect.set(size, 0, size, 0);
        } else {
            rect.set(0, 0, this.mDividerSize, 0);
        }
    }
}
