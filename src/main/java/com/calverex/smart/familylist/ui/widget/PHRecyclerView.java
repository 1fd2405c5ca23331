/*
 * RecyclerView whose measured height is capped at two thirds of one screen side: the long side on
 * phones, the short side on tablets. On tablets its width is also forced to exactly one third of
 * the long side. The constructors read the display metrics once, and getSize picks which side to
 * use; onMeasure then applies both caps on every measure pass.
 */
package com.calverex.smart.familylist.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.stencil.utils.PadUtil;

public class PHRecyclerView extends RecyclerView {

    /**
     * Height cap in pixels, fixed at construction. Example: a 1080x2340 phone gives 2340 * 2 / 3 =
     * 1560.
     */
    private int mMaxHeight;

    /**
     * Width in pixels used only when pad is true. Example: a 2560x1600 tablet gives 2560 / 3 =
     * 853.
     */
    private int mMaxWidth = 0;

    private final boolean pad;

    public PHRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public PHRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PHRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        pad = PadUtil.isPad();
        mMaxHeight = (int) (getSize(displayMetrics, false, pad) * 2.0f / 3.0f);
        mMaxWidth = (int) (getSize(displayMetrics, true, pad) * 1.0f / 3.0f);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The parent's height spec is replaced by AT_MOST with the cap, so the list can be shorter
        // than the cap but never taller.
        int at_most = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);

        if (pad) {
            // On tablets the parent's width spec is ignored and an EXACTLY spec is used, so the
            // width is fixed regardless of layout params.
            int width = MeasureSpec.makeMeasureSpec(mMaxWidth, MeasureSpec.EXACTLY);
            super.onMeasure(width, at_most);
        } else {
            super.onMeasure(widthSpec, at_most);
        }
    }

    /**
     * Returns the long side (max) or the short side (min) of the display. Tablets swap which side
     * feeds width and height, so the result does not depend on orientation.
     */
    private int getSize(DisplayMetrics displayMetrics, boolean width, boolean isPad) {
        if (isPad) {
            return width
                    ? Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels)
                    : Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        } else {
            return width
                    ? Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels)
                    : Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
        }
    }

}
