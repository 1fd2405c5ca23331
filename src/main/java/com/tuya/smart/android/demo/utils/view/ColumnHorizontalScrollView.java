/*
 * Adds nothing to `HorizontalScrollView`. It only supplies the code and layout constructors, so it
 * behaves exactly like its parent.
 */
package com.tuya.smart.android.demo.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A horizontal row of columns (tabs) that scrolls sideways.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {
    public ColumnHorizontalScrollView(Context context) {
        super(context);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
