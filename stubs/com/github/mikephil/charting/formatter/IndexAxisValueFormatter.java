// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: only the
// members this project calls, written from its callers.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Labels an axis value by its rounded index into a list of strings; out of range gives "". */
public class IndexAxisValueFormatter implements IAxisValueFormatter {
    private final List<String> values = new ArrayList<>();

    public IndexAxisValueFormatter(Collection<String> values) {
        if (values != null) {
            this.values.addAll(values);
        }
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int index = Math.round(value);
        // MPAndroidChart also gives "" when rounding and truncation differ, so 2.6 gives label 3
        // here but "" there.
        if (index < 0 || index >= values.size()) {
            return "";
        }
        String label = values.get(index);
        return label == null ? "" : label;
    }
}
