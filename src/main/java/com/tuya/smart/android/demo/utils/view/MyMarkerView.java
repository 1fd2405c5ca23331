/*
 * Marks a selected bar with its value rounded to a whole number and places the box centred above
 * it.
 */
package com.tuya.smart.android.demo.utils.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.tuya.smart.android.demo.R;

/**
 * Chart marker that shows the selected bar's value (without decimals) above it, centred.
 */
public class MyMarkerView extends MarkerView {

    private final TextView tvContent;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // `Math.round` rounds halves up, e.g. 7.5 shows 8 and 7.49 shows 7.
        tvContent.setText(String.valueOf(Math.round(e.getY())));
        // Setting the text before `super` lets the marker be measured with the new text.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Puts the box's bottom centre on the selected point.
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
