// Stand-in for Android-PickerView (com.bigkoo.pickerview / com.contrarywind), which no registry
// serves: only the members this project calls, written from its callers.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.List;

/** Picks one item from each of up to three lists; confirm reports the chosen indexes. */
public class OptionsPickerView<T> extends BasePickerView {
    private final List<List<T>> columns = new ArrayList<>();
    private final List<NumberPicker> wheels = new ArrayList<>();

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    /** One column with these items. */
    public void setPicker(List<T> items) {
        setNPicker(items, null, null);
    }

    /** Up to three independent columns; a null list leaves its column out. */
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        columns.clear();
        wheels.clear();
        wheelsRow.removeAllViews();
        int[] selected = {mPickerOptions.option1, mPickerOptions.option2, mPickerOptions.option3};
        List<List<T>> lists = new ArrayList<>();
        lists.add(options1Items);
        lists.add(options2Items);
        lists.add(options3Items);
        for (int c = 0; c < lists.size(); c++) {
            List<T> items = lists.get(c);
            // A null list ends the columns, so setNPicker(a, null, c) gives one wheel; the library
            // hides only the wheel of each null list and would still show c.
            if (items == null) {
                break;
            }
            columns.add(items);
            final int column = c;
            NumberPicker wheel = newWheel(labels(items), selected[c]);
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> onColumnChanged(column));
            wheels.add(wheel);
        }
    }

    private void onColumnChanged(int column) {
        if (mPickerOptions.restoreItem) {
            for (int c = column + 1; c < wheels.size(); c++) {
                wheels.get(c).setValue(0);
            }
        }
        if (mPickerOptions.optionsSelectChangeListener != null) {
            mPickerOptions.optionsSelectChangeListener.onOptionsSelectChanged(current(0), current(1), current(2));
        }
    }

    private static <T> String[] labels(List<T> items) {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            // Labels come from String.valueOf only; the library's wheel shows an IPickerViewData
            // item by its getPickerViewText and an Integer below 10 with a leading zero.
            labels[i] = String.valueOf(items.get(i));
        }
        return labels;
    }

    private int current(int column) {
        return column < wheels.size() ? wheels.get(column).getValue() : 0;
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    /** Moves the columns to these indexes (clamped to their items). */
    public void setSelectOptions(int option1, int option2, int option3) {
        mPickerOptions.option1 = option1;
        mPickerOptions.option2 = option2;
        mPickerOptions.option3 = option3;
        int[] selected = {option1, option2, option3};
        for (int c = 0; c < wheels.size(); c++) {
            NumberPicker wheel = wheels.get(c);
            wheel.setValue(Math.max(wheel.getMinValue(), Math.min(selected[c], wheel.getMaxValue())));
        }
    }

    @Override
    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(current(0), current(1), current(2), clickView);
        }
    }
}
