// Stand-in for Android-PickerView (com.bigkoo.pickerview / com.contrarywind), which no registry
// serves: only the members this project calls, written from its callers.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * Picks a time with one wheel for each of year, month, day, hour, minute and second that the
 * type asks for; confirm reports the time, kept inside the range.
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] wheels = new NumberPicker[6];
    private final Calendar current = Calendar.getInstance();
    private int firstYear;

    public TimePickerView(PickerOptions options) {
        super(options);
        if (options.date != null) {
            current.setTimeInMillis(options.date.getTimeInMillis());
        }
        firstYear = options.startDate != null ? options.startDate.get(Calendar.YEAR) : 1900;
        int lastYear = options.endDate != null ? options.endDate.get(Calendar.YEAR) : 2100;
        if (lastYear < firstYear) {
            lastYear = firstYear;
        }
        clampToRange();
        for (int f = 0; f < 6; f++) {
            if (!options.type[f]) {
                continue;
            }
            final int field = f;
            wheels[f] = newWheel(labels(f, lastYear), indexOf(f));
            wheels[f].setOnValueChangedListener((picker, oldVal, newVal) -> onWheelChanged(field, newVal));
        }
    }

    private String[] labels(int field, int lastYear) {
        int min = field == 0 ? firstYear : field == 2 ? 1 : 0;
        int max;
        switch (field) {
            case 0: max = lastYear; break;
            case 1: max = 11; break;
            case 2: max = current.getActualMaximum(Calendar.DAY_OF_MONTH); break;
            case 3: max = 23; break;
            default: max = 59; break;
        }
        String unit = mPickerOptions.showUnit && mPickerOptions.labels[field] != null ? mPickerOptions.labels[field] : "";
        String[] labels = new String[max - min + 1];
        for (int v = min; v <= max; v++) {
            int shown = field == 1 ? v + 1 : v;
            labels[v - min] = (field == 0 ? String.valueOf(shown) : String.format(java.util.Locale.US, "%02d", shown)) + unit;
        }
        return labels;
    }

    private int indexOf(int field) {
        int value = current.get(FIELDS[field]);
        if (field == 0) {
            return value - firstYear;
        }
        return field == 2 ? value - 1 : value;
    }

    private void onWheelChanged(int field, int index) {
        int value = field == 0 ? firstYear + index : field == 2 ? index + 1 : index;
        if (field == 0 || field == 1) {
            int day = current.get(Calendar.DAY_OF_MONTH);
            current.set(Calendar.DAY_OF_MONTH, 1);
            current.set(FIELDS[field], value);
            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
            if (wheels[2] != null) {
                int lastYear = mPickerOptions.endDate != null ? mPickerOptions.endDate.get(Calendar.YEAR) : 2100;
                setWheelItems(wheels[2], labels(2, lastYear), indexOf(2));
            }
        } else {
            current.set(FIELDS[field], value);
        }
    }

    private void clampToRange() {
        Calendar end = mPickerOptions.endDate;
        if (end == null && mPickerOptions.limitEnd) {
            end = Calendar.getInstance();
        }
        if (mPickerOptions.startDate != null && current.before(mPickerOptions.startDate)) {
            current.setTimeInMillis(mPickerOptions.startDate.getTimeInMillis());
        }
        if (end != null && current.after(end)) {
            current.setTimeInMillis(end.getTimeInMillis());
        }
    }

    /** Moves the wheels to this time. */
    public void setDate(Calendar date) {
        if (date == null) {
            return;
        }
        current.setTimeInMillis(date.getTimeInMillis());
        clampToRange();
        for (int f = 0; f < 6; f++) {
            if (wheels[f] != null) {
                if (f == 2) {
                    int lastYear = mPickerOptions.endDate != null ? mPickerOptions.endDate.get(Calendar.YEAR) : 2100;
                    setWheelItems(wheels[2], labels(2, lastYear), indexOf(2));
                } else {
                    wheels[f].setValue(Math.max(0, Math.min(indexOf(f), wheels[f].getMaxValue())));
                }
            }
        }
    }

    @Override
    public void returnData() {
        // The wheels offer every month and every day of the month, even in the first and last
        // years of the range, so a time outside the range can be dialled and is only pulled back
        // to the nearer bound here; the library narrows the month and day wheels of those years
        // instead.
        clampToRange();
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(current.getTime(), clickView);
        }
    }
}
