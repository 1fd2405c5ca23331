/*
 * Caps its measured height at half the display height, whatever height the parent offers.
 */
package com.calverex.smart.permission.ui.dialog;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The permission list of the dialog: a RecyclerView that grows with its rows up to half the
 * screen's height, then scrolls.
 */
public class PermissionUIRecyclerView extends RecyclerView {

    public PermissionUIRecyclerView(Context context) {
        super(context);
    }

    public PermissionUIRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PermissionUIRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // For example, a display 2000 pixels tall gives a cap of 1000 pixels.
        int maxHeight = getResources().getDisplayMetrics().heightPixels / 2;
        // AT_MOST lets a short list stay only as tall as its rows; the parent's heightSpec is
        // ignored, so even a taller parent cannot raise the cap.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
    }
}
