/*
 * Shows a date picker made of three ThingPicker wheels for year, month and day, inflated from one
 * layout. setData turns a ThingPickerDateBean into a nested year, month and day list through
 * DateUtils, takes the starting selection from the parsed date, hides wheels according to the date
 * fields, and then fills the year, month and day wheels in that order. The view listens to its own
 * wheels. A year change rebuilds the month and day lists, and a month change rebuilds the day
 * list. Each change reads the numeric values at the wheel positions and passes them to the
 * CallBack, with hidden fields set to 0.
 */
package com.calverex.smart.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.baseuicomponents.R;
import com.calverex.smart.widget.bean.ThingPickerDateBean;
import com.calverex.smart.widget.bean.ThingPickerDateDaysBean;
import com.calverex.smart.widget.bean.ThingPickerDateListBean;
import com.calverex.smart.widget.bean.ThingPickerDateMonthBean;
import com.calverex.smart.widget.bean.ThingPickerDateYearBean;
import com.calverex.smart.widget.type.ThingPickerDateFields;
import com.calverex.smart.widget.utils.DateUtils;

import java.util.List;

/**
 * 日期选择器控件
 */
public class ThingPickerDate extends LinearLayout implements ThingPicker.OnValueChangeListener {
    private static final String TAG = "ThingPickerTime";

    /**
     * The three wheels are looked up by id in init; onValueChange tells them apart by those same
     * ids.
     */
    private ThingPicker viewYear;

    private ThingPicker viewMonth;

    private ThingPicker viewDay;

    /**
     * Kept in step with the year wheel: entry i holds the value string for wheel position i, and
     * it is parsed to an int when a selection is reported.
     */
    private String[] selectYearList;

    private String[] selectMothList;

    private String[] selectDayList;

    /**
     * These are the last selected numbers. During setData they are also the targets that the month
     * and day lists search for when choosing a starting position.
     */
    private int selectYear;

    private int selectMonth;

    private int selectDay;

    /**
     * Decides which wheels are visible and which reported values showNumData sets to 0.
     */
    private ThingPickerDateFields fields;
    /**
     * Holds the nested list built by DateUtils.getData. The month and day lists pick their year
     * from it by the year wheel's position.
     */
    private ThingPickerDateListBean mData;

    /**
     * Defaults to 3 rows unless the showItemCount attribute gives another value.
     */
    private int showItemCount = 3;
    private String thingThemeID;
    //选中结果回调
    private CallBack callBack;

    /**
     * This constructor and the attribute constructors inflate the wheels through setThingThemeID;
     * the Context-only constructor inflates them directly with no theme ID.
     */
    public ThingPickerDate(Context context, String thingThemeID) {
        super(context);
        this.setThingThemeID(thingThemeID);
    }
    public ThingPickerDate(Context context) {
        super(context);
        init();
    }

    public ThingPickerDate(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attribute is read before setThingThemeID because that call runs init, and init
        // applies showItemCount to the wheels.
        setAttributeSet(context, attrs, 0);
        setThingThemeID(ThingThemeUtil.getThingThemeID(context,attrs));
    }

    public ThingPickerDate(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setAttributeSet(context, attrs, defStyle);
        setThingThemeID(ThingThemeUtil.getThingThemeID(context,attrs));
    }

    private void setAttributeSet(Context context, AttributeSet attrs, int defStyle) {
        // Uses the NumberPicker styleable and falls back to 3 when showItemCount is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NumberPicker, defStyle, 0);
        showItemCount = typedArray.getInteger(R.styleable.NumberPicker_showItemCount, 3);
    }

    public String getThingThemeID() {
        return thingThemeID;
    }

    /**
     * The layout is inflated on the first call only; later calls re-apply the theme to the
     * existing wheels.
     */
    public void setThingThemeID(String thingThemeID) {
        this.thingThemeID = thingThemeID;
        init();
    }

    /**
     * 设置显示的行数
     *
     * @param showItemCount
     */
    public void setShowItemCount(int showItemCount) {
        // Only the wheels change here. The showItemCount field keeps its value, and any later init
        // applies that field again.
        viewYear.setShowItemCount(showItemCount);
        viewMonth.setShowItemCount(showItemCount);
        viewDay.setShowItemCount(showItemCount);
    }

    /**
     * 是否设置选中条目
     *
     * @param isShowLine
     */
    public void setSelectLine(boolean isShowLine) {
        // Applies to all three wheels, including hidden ones.
        viewYear.setSelectLine(isShowLine);
        viewMonth.setSelectLine(isShowLine);
        viewDay.setSelectLine(isShowLine);
    }


    private void init() {
        // viewYear is null only before the first inflation, so later calls reuse the existing
        // wheels and only rebind theme, row count and listener.
        if (viewYear == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            inflater.inflate(R.layout.widget_thing_picker_date, this);
        }
        viewYear = this.findViewById(R.id.picker_year);
        viewYear.setShowItemCount(showItemCount);
        viewYear.setThingThemeID(thingThemeID);
        viewYear.setOnValueChangedListener(this);
        viewMonth = this.findViewById(R.id.picker_month);
        viewMonth.setShowItemCount(showItemCount);
        viewMonth.setThingThemeID(thingThemeID);
        viewMonth.setOnValueChangedListener(this);
        viewDay = this.findViewById(R.id.picker_day);
        viewDay.setShowItemCount(showItemCount);
        viewDay.setThingThemeID(thingThemeID);
        viewDay.setOnValueChangedListener(this);
        setShowItemCount(showItemCount);
    }

    /**
     * YEAR shows only the year wheel, MONTH shows year and month, and DAY shows all three. Any
     * other value leaves visibility as it is.
     */
    private void setFields(ThingPickerDateFields fields) {
        if (fields == ThingPickerDateFields.YEAR) {
            viewYear.setVisibility(VISIBLE);
            viewMonth.setVisibility(GONE);
            viewDay.setVisibility(GONE);
        } else if (fields == ThingPickerDateFields.MONTH) {
            viewYear.setVisibility(VISIBLE);
            viewMonth.setVisibility(VISIBLE);
            viewDay.setVisibility(GONE);
        } else if (fields == ThingPickerDateFields.DAY) {
            viewYear.setVisibility(VISIBLE);
            viewMonth.setVisibility(VISIBLE);
            viewDay.setVisibility(VISIBLE);
        }
    }

    /**
     * @param selectDateBean 需要设置的默认数据
     * @param callBack       回调函数,选中后返回的结果回调
     */
    public void setData(ThingPickerDateBean selectDateBean, CallBack callBack) {
        this.callBack = callBack;
        fields = selectDateBean.fields;
        // The result is read as at least three numeric strings: year, month, day. Integer.parseInt
        // throws NumberFormatException on text that is not a number.
        String[] selectDate = DateUtils.getSelectDate(selectDateBean.currentDate, selectDateBean.startDate);
        selectYear = Integer.parseInt(selectDate[0]);
        selectMonth = Integer.parseInt(selectDate[1]);
        selectDay = Integer.parseInt(selectDate[2]);
        mData = DateUtils.getData(selectDateBean);
        setFields(selectDateBean.fields);
        // The order matters. The month and day lists look up their year by the year wheel's
        // position, so that wheel must be set first.
        showYearList(mData, selectYear);
        // true makes the month and day wheels jump to selectMonth and selectDay rather than keep
        // their current positions.
        showMonthList(true);
        showDaysList(true);
        // The callback fires once here with the starting selection. Without a callback,
        // showNumData does not run and the selected values stay unchanged.
        if (callBack != null) {
            showNumData();
            callBack.run(selectYear, selectMonth, selectDay);
        }
    }

    /**
     * 未显示的字段置为0
     */
    private void showNumData() {
        // With MONTH, the callback gets the year and month with 0 for day. With DAY, all three
        // values are passed unchanged.
        if (fields == ThingPickerDateFields.YEAR) {
            selectMonth = 0;
            selectDay = 0;
        } else if (fields == ThingPickerDateFields.MONTH) {
            selectDay = 0;
        }
    }

    public void setWrapSelectorWheel(boolean wrapSelectorWheel) {
        viewYear.setWrapSelectorWheel(wrapSelectorWheel);
        viewMonth.setWrapSelectorWheel(wrapSelectorWheel);
        viewDay.setWrapSelectorWheel(wrapSelectorWheel);
    }

    @Override
    public void onValueChange(ThingPicker picker, int oldVal, int newVal) {
        // Passing false rebuilds the names while leaving the lower wheels at their current index.
        if (picker.getId() == R.id.picker_year) {
            showMonthList(false);
            showDaysList(false);
        } else if (picker.getId() == R.id.picker_month) {
            showDaysList(false);
        }
        // The reported numbers come from the value arrays at each wheel's position, not from the
        // displayed names.
        selectYear = Integer.parseInt(selectYearList[viewYear.getValue()]);
        selectMonth = Integer.parseInt(selectMothList[viewMonth.getValue()]);
        selectDay = Integer.parseInt(selectDayList[viewDay.getValue()]);
        if (callBack != null) {
            showNumData();
            callBack.run(selectYear, selectMonth, selectDay);
        }
    }

    /**
     * 设置年列表数据
     *
     * @param data
     */
    private void showYearList(ThingPickerDateListBean data, int currentYear) {
        if (data == null
                || data.yearList == null
                || data.yearList.size() < 0) {
            return;
        }
        // When the list is empty, the maximum is left as it was because setMaxValue is skipped
        // below.
        viewYear.setMinValue(0);
        if (data.yearList.size() > 0) {
            viewYear.setMaxValue(data.yearList.size() - 1);
        }
        String[] displayedValues = new String[data.yearList.size()];
        selectYearList = new String[data.yearList.size()];
        // index stays 0 when no year matches, so the first entry is chosen. With values 10, 11, 12
        // and currentYear 11, index becomes 1. With duplicate values, the last match wins.
        int index = 0;
        for (int i = 0; i < data.yearList.size(); i++) {
            if (data.yearList.get(i) == null) {
                continue;
            }
            displayedValues[i] = data.yearList.get(i).yearName;
            selectYearList[i] = data.yearList.get(i).yearValue;
            if (Integer.parseInt(data.yearList.get(i).yearValue) == currentYear) {
                index = i;
            }
        }
        viewYear.setValue(index);
        viewYear.setDisplayedValues(displayedValues);
    }

    /**
     * 设置月列表数据
     */
    private void showMonthList(boolean setData) {
        if (mData.yearList == null || mData.yearList.size() <= viewYear.getValue()) {
            return;
        }
        // Takes the month list of the year currently at the year wheel's position.
        ThingPickerDateYearBean years = mData.yearList.get(viewYear.getValue());
        if (years == null
                || years.monthList == null
                || years.monthList.size() < 0) {
            return;
        }
        viewMonth.setMinValue(0);
        if (years.monthList.size() > 0) {
            viewMonth.setMaxValue(years.monthList.size() - 1);
        }
        String[] displayedValues = new String[years.monthList.size()];
        selectMothList = new String[years.monthList.size()];
        // Finds the position whose parsed monthValue equals selectMonth, or keeps 0 when none
        // matches.
        int index = 0;
        for (int i = 0; i < years.monthList.size(); i++) {
            if (years.monthList.get(i) == null) {
                continue;
            }
            displayedValues[i] = years.monthList.get(i).monthName;
            selectMothList[i] = years.monthList.get(i).monthValue;
            if (Integer.parseInt(years.monthList.get(i).monthValue) == selectMonth) {
                index = i;
            }
        }
        // When rebuilding after a wheel change, the month wheel keeps its index and only its names
        // change.
        if (setData) {
            viewMonth.setValue(index);
        }
        viewMonth.setDisplayedValues(displayedValues);
    }

    /**
     * 设置日列表数据
     */
    private void showDaysList(boolean setData) {
        if (mData.yearList == null || mData.yearList.size() <= viewYear.getValue()) {
            return;
        }
        ThingPickerDateYearBean years = mData.yearList.get(viewYear.getValue());
        if (years.monthList == null
                || years.monthList.size() <= 0) {
            return;
        }
        // Runs only in setData mode. It compares text, so a monthValue of "05" does not equal
        // String.valueOf(5). When nothing matches, currentMonth stays 0.
        int currentMonth = 0;
        for (int i = 0; i < years.monthList.size(); i++) {
            ThingPickerDateMonthBean month = years.monthList.get(i);
            if (setData && TextUtils.equals(month.monthValue, String.valueOf(selectMonth))) {
                currentMonth = i;
            }
        }
        L.d(TAG, "currentMonth: " + currentMonth);
        ThingPickerDateMonthBean month;
        // In setData mode the matched month is used. Otherwise the month wheel's position is used,
        // or the last month when that position is past the end. For example, a position of 11 with
        // 6 months uses index 5.
        if (setData) {
            month = years.monthList.get(currentMonth);
        } else if (years.monthList.size() > viewMonth.getValue()) {
            month = years.monthList.get(viewMonth.getValue());
        } else {
            month = years.monthList.get(years.monthList.size() - 1);
        }
        if (month == null
                || month.daysList == null
                || month.daysList.size() < 0) {
            return;
        }
        List<ThingPickerDateDaysBean> days = month.daysList;
        viewDay.setMinValue(0);
        if (days.size() > 0) {
            viewDay.setMaxValue(days.size() - 1);
        }
        String[] displayedValues = new String[days.size()];
        selectDayList = new String[days.size()];
        // Chooses the day whose parsed dayValue equals selectDay, defaulting to position 0.
        int index = 0;
        for (int i = 0; i < days.size(); i++) {
            if (days.get(i) == null) {
                continue;
            }
            displayedValues[i] = days.get(i).dayName;
            selectDayList[i] = days.get(i).dayValue;
            if (Integer.parseInt(days.get(i).dayValue) == selectDay) {
                index = i;
            }
        }
        // After a wheel change, the day wheel keeps its index while its names are replaced.
        if (setData) {
            viewDay.setValue(index);
        }
        viewDay.setDisplayedValues(displayedValues);
    }

    /**
     * 获取数据回调方法；
     */
    public interface CallBack {
        /**
         * Receives the numeric year, month and day values, with 0 for any field hidden by the date
         * fields.
         */
        void run(int yearValue, int monthValue, int dayValue);
    }
}
