/*
 * Measures the grid with an AT_MOST height far beyond any screen, so `GridView` sizes itself to
 * all its rows instead of scrolling inside its parent.
 */
package com.tuya.smart.android.demo.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid that shows all its rows (as tall as its content), for use inside a scrolling list.
 */
public class MyGridView extends GridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifted right by 2 because a `MeasureSpec` keeps its mode in the top two bits; a size of
        // `Integer.MAX_VALUE` would overflow into them.
        int expand = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expand);
    }
}
