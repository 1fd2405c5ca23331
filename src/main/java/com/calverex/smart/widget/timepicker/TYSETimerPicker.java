/*
 * Provides a compound view that shows a start time and an end time, each with hour and minute
 * wheels and, in 12-hour mode, an AM/PM wheel, together with text mirrors and a day label. The
 * constructor inflates the layout. setStartEndTime stores the times and calls initView, which sets
 * up every wheel and installs its listener, so it must run before the view is usable. Each change
 * rebuilds the edited time string, converts it to 24-hour form in 12-hour mode, refreshes the
 * texts and the day label via TimeTransferUtils.judgeDay, and passes both current times to the
 * listener.
 */
package com.calverex.smart.widget.timepicker;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.baseuicomponents.R;
import com.calverex.smart.widget.ThingPicker;
import com.calverex.smart.widget.utils.TimeTransferUtils;

import java.util.Locale;

public class TYSETimerPicker extends LinearLayout {

    /**
     * startTime and endTime keep the input as given. sStartTime and sEndTime are the values handed
     * to the listener; they start equal to the input and are rebuilt on each wheel change.
     */
    private String startTime, endTime,sStartTime,sEndTime;
    private Context mContext;
    private OnTimePickerChangeListener listener;
    private boolean isTimeMode12Hour = false;
    /**
     * mStartMode and mEndMode hold the AM/PM label currently shown. startTimeing and endTimeing
     * hold the time in the wheels' own hour form, rebuilt as zero-padded "hh:mm" after each
     * change.
     */
    private String mStartMode = "",mEndMode = "", startTimeing ="", endTimeing = "";

    /**
     * Copied to the wheels only inside initView, so a theme id set after setStartEndTime reaches
     * them only on the next setStartEndTime call.
     */
    private String thingThemeID;

    /**
     * The theme id stays null with this constructor.
     */
    public TYSETimerPicker(Context context) {
        super(context);
        mContext = context;
        init(context, this);
    }

    /**
     * Only this constructor reads the theme id from the attributes.
     */
    public TYSETimerPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context, this);
        // The theme id is read after the layout is inflated, but it is applied to the wheels only
        // when initView runs.
        setThingThemeID(ThingThemeUtil.getThingThemeID(context,attrs));
    }

    public String getThingThemeID() {
        return thingThemeID;
    }

    public void setThingThemeID(String thingThemeID) {
        this.thingThemeID = thingThemeID;
    }

    /**
     * Defaults to 24-hour mode.
     */
    public void setStartEndTime(String startTime, String endTime){
        setStartEndTime(false,startTime,endTime);
    }
    /**
     * 设置开始-结束时间
     * @param startTime 开始时间
     * @param endTime 结束时间
     */
    public void setStartEndTime(boolean isTimeMode12Hour,String startTime, String endTime){
        // Both the input copies and the reported values are reset here. Both strings must hold
        // "hours:minutes" with integer parts, because the parts are parsed with Integer.parseInt
        // further down.
        this.startTime = startTime;
        this.endTime = endTime;
        this.isTimeMode12Hour = isTimeMode12Hour;
        sStartTime = startTime;
        sEndTime = endTime;
        initView();
    }

    public void setOnTimePickerChangeListener(OnTimePickerChangeListener onTimePickerChangeListener){
        listener = onTimePickerChangeListener;
    }

    /**
     * Looks children up by id, so the layout inflated in the constructor must already be attached.
     * Every call replaces the listeners and formatters of all six wheels.
     */
    private void initView(){
        final TextView startHour = (TextView) findViewById(R.id.tv_start_hour);
        final TextView startMiniute = (TextView) findViewById(R.id.tv_start_minute);
        TextView startMH = (TextView) findViewById(R.id.tv_start_mh);
        startMH.setText(":");
        final TextView endHour = (TextView) findViewById(R.id.tv_end_hour);
        final TextView endMinute = (TextView) findViewById(R.id.tv_end_minute);
        TextView endMH = (TextView) findViewById(R.id.tv_end_mh);
        endMH.setText(":");

        final TextView day = (TextView) findViewById(R.id.tv_day);

        final ThingPicker startHourNP = (ThingPicker) findViewById(R.id.start_hour);
        final ThingPicker startMinuteNP = (ThingPicker) findViewById(R.id.start_minute);
        final ThingPicker startTimeModeNP = (ThingPicker) findViewById(R.id.start_time_mode);
        final TextView mTvStartDayMode = (TextView) findViewById(R.id.tv_start_day_mode);

        final ThingPicker endHourNP = (ThingPicker) findViewById(R.id.end_hour);
        final ThingPicker endMinuteNP = (ThingPicker) findViewById(R.id.end_minute);
        final ThingPicker endTimeModeNP = (ThingPicker) findViewById(R.id.end_time_mode);
        final TextView mTvEndDayMode = (TextView) findViewById(R.id.tv_end_day_mode);

        // The index matches the AM/PM wheel value: 0 is AM and 1 is PM.
        final String[] timeMode = new String[2];
        timeMode[0] = mContext.getString(R.string.thing_base_ui_timer_am);
        timeMode[1] = mContext.getString(R.string.thing_base_ui_timer_pm);

        startHourNP.setThingThemeID(thingThemeID);
        startHourNP.setSelectLine(false);
        startMinuteNP.setThingThemeID(thingThemeID);
        startMinuteNP.setSelectLine(false);
        startTimeModeNP.setThingThemeID(thingThemeID);
        startTimeModeNP.setSelectLine(false);
        endHourNP.setThingThemeID(thingThemeID);
        endHourNP.setSelectLine(false);
        endMinuteNP.setThingThemeID(thingThemeID);
        endMinuteNP.setSelectLine(false);
        endTimeModeNP.setThingThemeID(thingThemeID);
        endTimeModeNP.setSelectLine(false);
        String[] starts;
        String[] ends;
        if(isTimeMode12Hour) {
            // The 24-hour inputs are converted and split on ":", so starts[0] is the 12-hour hour
            // that the 1..12 wheel is later set to.
            starts = TimeTransferUtils.twentyfourTo12OnlyTime(startTime).split(":");
            ends = TimeTransferUtils.twentyfourTo12OnlyTime(endTime).split(":");
            startHour.setText(starts[0]);
            startMiniute.setText(starts[1]);
            startTimeing = TimeTransferUtils.twentyfourTo12OnlyTime(startTime);
            endHour.setText(ends[0]);
            endMinute.setText(ends[1]);
            endTimeing = TimeTransferUtils.twentyfourTo12OnlyTime(endTime);
            startTimeModeNP.setVisibility(VISIBLE);
            startTimeModeNP.setMaxValue(1);
            startTimeModeNP.setMinValue(0);
            // String compareTo is lexicographic, so "09:30" gives 0 (AM) and "12:00" or later
            // gives 1 (PM). This works only with two-digit hours: "9:30" sorts after "12:00"
            // because '9' > '1'.
            startTimeModeNP.setValue((startTime.compareTo("12:00") < 0? 0 : 1));
            startTimeModeNP.setDisplayedValues(timeMode);

            mTvStartDayMode.setText((startTime.compareTo("12:00") < 0? R.string.thing_base_ui_timer_am : R.string.thing_base_ui_timer_pm));
            // The resolved label text is kept so that later conversions can compare it with
            // timeMode[0].
            mStartMode = mTvStartDayMode.getText().toString();

            endTimeModeNP.setVisibility(VISIBLE);
            endTimeModeNP.setMaxValue(1);
            endTimeModeNP.setMinValue(0);
            endTimeModeNP.setDisplayedValues(timeMode);
            mTvEndDayMode.setVisibility(VISIBLE);
            endTimeModeNP.setValue((endTime.compareTo("12:00") < 0? 0 : 1));
            mTvEndDayMode.setText((endTime.compareTo("12:00") < 0? R.string.thing_base_ui_timer_am : R.string.thing_base_ui_timer_pm));
            mEndMode = mTvEndDayMode.getText().toString();

            // Casting to LinearLayout.LayoutParams requires the wheels to sit directly in a
            // LinearLayout. This removes the end hour's left margin and gives the end minute a
            // right margin of 25dp.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) endHourNP.getLayoutParams();
            layoutParams.leftMargin = 0;
            endHourNP.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) endMinuteNP.getLayoutParams();
            layoutParams1.rightMargin = ThingThemeUtil.dp2px(getContext(),25.0f);
            endMinuteNP.setLayoutParams(layoutParams1);

            startTimeModeNP.setOnValueChangedListener(new ThingPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(ThingPicker picker, int oldVal, int newVal) {
                    // Guards the array index in case the wheel reports a value outside 0..1.
                    if(newVal < timeMode.length){
                        mTvStartDayMode.setText(timeMode[newVal]);
                        mStartMode = timeMode[newVal];
                    }
                    if(isTimeMode12Hour) {
                        // AM maps to type 0 and anything else to 1. The unchanged start clock time
                        // is then converted back to 24-hour form under the new half of the day.
                        int timeType = TextUtils.equals(mStartMode, timeMode[0])?0:1;
                        sStartTime = TimeTransferUtils.twelevTo24(timeType, startTimeing);
                    }
                    if(null != listener){
                        listener.onChange(sStartTime,sEndTime);
                    }
                    // The day label is recomputed from both AM/PM wheel values and both current
                    // 12-hour times.
                    day.setText(TimeTransferUtils.judgeDay(getContext(),isTimeMode12Hour,startTimeModeNP.getValue(),endTimeModeNP.getValue(),startTimeing,endTimeing));
                }
            });

            endTimeModeNP.setOnValueChangedListener(new ThingPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(ThingPicker picker, int oldVal, int newVal) {
                    if(newVal < timeMode.length){
                        mTvEndDayMode.setText(timeMode[newVal]);
                        mEndMode = timeMode[newVal];
                    }
                    if(isTimeMode12Hour) {
                        int timeType = TextUtils.equals(mEndMode, timeMode[0])?0:1;
                        sEndTime = TimeTransferUtils.twelevTo24(timeType, endTimeing);
                    }
                    if(null != listener){
                        listener.onChange(sStartTime,sEndTime);
                    }
                    day.setText(TimeTransferUtils.judgeDay(getContext(),isTimeMode12Hour,startTimeModeNP.getValue(),endTimeModeNP.getValue(),startTimeing,endTimeing));
                }
            });

            // In 12-hour mode the hour wheels run from 1 to 12.
            startHourNP.setMaxValue(12);
            startHourNP.setMinValue(1);
            endHourNP.setMaxValue(12);
            endHourNP.setMinValue(1);
        }else {
            // In 24-hour mode the strings are used as given; the AM/PM wheels are not configured
            // here and keep their layout defaults.
            starts = startTime.split(":");
            ends = endTime.split(":");
            startHourNP.setMaxValue(23);
            startHourNP.setMinValue(0);
            endHourNP.setMaxValue(23);
            endHourNP.setMinValue(0);
            startTimeing = startTime;
            endTimeing = endTime;
            startHour.setText(starts[0]);
            if (starts.length >= 2) {
                startMiniute.setText(starts[1]);
            }
            endHour.setText(ends[0]);
            if (ends.length >= 2) {
                endMinute.setText(ends[1]);
            }
        }
        // Reads both AM/PM wheel values even in 24-hour mode, where those wheels were not set up.
        day.setText(TimeTransferUtils.judgeDay(getContext(),isTimeMode12Hour,startTimeModeNP.getValue(),endTimeModeNP.getValue(),startTime,endTime));
        // The range is set in both branches before this point, so the value falls inside it.
        // parseInt turns "09" into 9.
        startHourNP.setValue(Integer.parseInt(starts[0]));
        endHourNP.setValue(Integer.parseInt(ends[0]));
        // 12-hour hours are shown unpadded (7). 24-hour hours are padded with %02d (07); Locale.US
        // keeps the digits ASCII.
        startHourNP.setFormatter(new ThingPicker.Formatter() {
            @Override
            public String format(int i) {
                if (isTimeMode12Hour) {
                    return String.valueOf(i);
                }
                return String.format(Locale.US, "%02d", i);
            }
        });

        startHourNP.setOnValueChangedListener(new ThingPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(ThingPicker picker, int oldVal, int newVal) {
                // Pads each part below 10, so hour 7 and minute 5 give "07:05". The mixed
                // String/Integer ternaries are joined through string concatenation.
                String startT = (newVal<10? "0"+newVal : newVal) + ":" + (startMinuteNP.getValue()<10?"0"+startMinuteNP.getValue():startMinuteNP.getValue());
                startTimeing = startT;
                if (isTimeMode12Hour) {
                    startHour.setText("" + newVal);
                }else {
                    startHour.setText((newVal<10?"0"+newVal:newVal+""));
                }
                startMiniute.setText((startMinuteNP.getValue()<10? "0"+startMinuteNP.getValue():startMinuteNP.getValue()+""));
                if (isTimeMode12Hour) {
                    // Converts using the AM/PM label currently shown, so a change of hour alone
                    // keeps the chosen half of the day.
                    int timeType = TextUtils.equals(mStartMode, timeMode[0])?0:1;
                    sStartTime = TimeTransferUtils.twelevTo24(timeType,startTimeing);
                }else {
                    sStartTime = startT;
                }
                // Uses the freshly built startT together with the stored end time.
                day.setText(TimeTransferUtils.judgeDay(getContext(),isTimeMode12Hour,startTimeModeNP.getValue(),endTimeModeNP.getValue(),startT,endTimeing));
                // The listener always receives both times, even though only the start changed.
                if(null != listener){
                    listener.onChange(sStartTime,sEndTime);
                }
            }
        });
        // The minute range is set before setValue so that the parsed minute is accepted.
        startMinuteNP.setMaxValue(59);
        startMinuteNP.setMinValue(0);
        startMinuteNP.setValue(Integer.parseInt(starts[1]));
        startMinuteNP.setFormatter(new ThingPicker.Formatter() {
            @Override
            public String format(int i) {
                return String.format(Locale.US, "%02d", i);
            }
        });
        startMinuteNP.setOnValueChangedListener(new ThingPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(ThingPicker picker, int oldVal, int newVal) {
                // Mirrors the start hour listener, but reads the hour from its wheel and the
                // minute from newVal.
                String startT = (startHourNP.getValue()<10? "0"+startHourNP.getValue() : startHourNP.getValue()) + ":" + (newVal<10?"0"+newVal:newVal);
                startTimeing = startT;
                if (isTimeMode12Hour) {
                    startHour.setText("" + startHourNP.getValue());
                }else {
                    startHour.setText((startHourNP.getValue()<10?"0"+startHourNP.getValue():startHourNP.getValue()+""));
                }
                startMiniute.setText((newVal<10? "0"+newVal:newVal+""));
                if (isTimeMode12Hour) {
                    int timeType = TextUtils.equals(mStartMode, timeMode[0])?0:1;
                    // Same 12-to-24 conversion as for an hour change, using the current start
                    // label.
                    sStartTime = TimeTransferUtils.twelevTo24(timeType,startTimeing);
                }else {
                    sStartTime = startT;
                }
                day.setText(TimeTransferUtils.judgeDay(getContext(),isTimeMode12Hour,startTimeModeNP.getValue(),endTimeModeNP.getValue(),startT,endTimeing));
                if(null != listener){
                    listener.onChange(sStartTime,sEndTime);
                }
            }
        });
        // Same padding rule as the start hour formatter.
        endHourNP.setFormatter(new ThingPicker.Formatter() {
            @Override
            public String format(int i) {
                if (isTimeMode12Hour) {
                    return String.valueOf(i);
                }
                return String.format(Locale.US, "%02d", i);
            }
        });
        endHourNP.setOnValueChangedListener(new ThingPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(ThingPicker picker, int oldVal, int newVal) {
                // Builds the end time the same way as the start, for example 11 and 30 give
                // "11:30".
                String endT = (newVal<10?"0"+newVal:newVal) + ":"+(endMinuteNP.getValue()<10?"0"+endMinuteNP.getValue():endMinuteNP.getValue());
                endTimeing = endT;
                if (isTimeMode12Hour) {
                    endHour.setText(""+newVal);
                }else {
                    endHour.setText((newVal<10?"0"+newVal:newVal+""));
                }
                endMinute.setText((endMinuteNP.getValue()<10?"0"+endMinuteNP.getValue():endMinuteNP.getValue()+""));
                if (isTimeMode12Hour) {
                    int timeType = TextUtils.equals(mEndMode, timeMode[0])?0:1;
                    sEndTime = TimeTransferUtils.twelevTo24(timeType,endTimeing);
                }else {
                    sEndTime = endT;
                }
                // Passes the stored start time with the freshly built end time.
                day.setText(TimeTransferUtils.judgeDay(getContext(),isTimeMode12Hour,startTimeModeNP.getValue(),endTimeModeNP.getValue(),startTimeing,endT));
                if(null != listener){
                    listener.onChange(sStartTime,sEndTime);
                }
            }
        });
        endMinuteNP.setMaxValue(59);
        endMinuteNP.setMinValue(0);
        // Requires ends to have a minute part; a string without ":" makes ends[1] unavailable
        // here.
        endMinuteNP.setValue(Integer.parseInt(ends[1]));
        endMinuteNP.setFormatter(new ThingPicker.Formatter() {
            @Override
            public String format(int i) {
                return String.format(Locale.US, "%02d", i);
            }
        });
        endMinuteNP.setOnValueChangedListener(new ThingPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(ThingPicker picker, int oldVal, int newVal) {
                // Mirrors the end hour listener, with the minute taken from newVal.
                String endT = (endHourNP.getValue()<10?"0"+endHourNP.getValue():endHourNP.getValue())+":"+(newVal<10?"0"+newVal:newVal);
                endTimeing = endT;
                if (isTimeMode12Hour) {
                    endHour.setText(""+endHourNP.getValue());
                }else {
                    endHour.setText((endHourNP.getValue()<10?"0"+endHourNP.getValue():endHourNP.getValue()+""));
                }
                endMinute.setText((newVal<10?"0"+newVal:newVal+""));
                if (isTimeMode12Hour) {
                    int timeType = TextUtils.equals(mEndMode, timeMode[0])?0:1;
                    // Converts with the end label so that the end keeps its own AM/PM
                    // independently of the start.
                    sEndTime = TimeTransferUtils.twelevTo24(timeType,endTimeing);
                }else {
                    sEndTime = endT;
                }
                day.setText(TimeTransferUtils.judgeDay(getContext(),isTimeMode12Hour,startTimeModeNP.getValue(),endTimeModeNP.getValue(),startTimeing,endT));
                if(null != listener){
                    listener.onChange(sStartTime,sEndTime);
                }
            }
        });

    }

    private void init(Context mContext, ViewGroup parentLayout){
        // Passing the parent attaches the inflated children directly to this LinearLayout.
        LayoutInflater.from(mContext).inflate(R.layout.thing_base_ui_effective_period, parentLayout);
    }
}
