/*
 * A marker the chart positions at a highlighted entry. `refreshContent` fills in the value each
 * time a point is selected, and `getOffset` shifts the box so it sits centred above the point.
 */
package com.tuya.smart.android.demo.utils.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.tuya.smart.android.demo.R;

import java.text.DecimalFormat;

/**
 * Line chart marker: shows the selected point's value (one decimal at most, so that a temperature
 * keeps its tenths) above the point, centred.
 */
public class LineChartMarkView extends MarkerView {

    private final TextView tvValue;
    /**
     * "0.#" drops a zero decimal: 21.0 shows as 21 and 21.46 as 21.5.
     */
    private final DecimalFormat format = new DecimalFormat("0.#");

    public LineChartMarkView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvValue = findViewById(R.id.tv_value);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        tvValue.setText(format.format(e.getY()));
        // `super` runs after the text is set, so the marker is measured with the new text.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Minus half the width moves the box left and minus the height moves it up, so its bottom
        // centre lands on the point.
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
