/*
 * Adds spacing for what the code treats as a two-column grid: every item gets mSpaceRow below it,
 * and items at even layout positions (0, 2, 4) also get mSpace on their right with no left offset.
 */
package com.calverex.smart.permission.ui.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration{
    private int mSpace;
    private int mSpaceRow;

    public SpacesItemDecoration(int space, int spaceRow) {
        this.mSpace =  space;
        this.mSpaceRow =  spaceRow;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.bottom = mSpaceRow;
        //只对左侧一列的条目设置右间距
        if (parent.getChildLayoutPosition(view) % 2 == 0){
            outRect.left = 0;
            outRect.right = mSpace;
        }
    }
}
