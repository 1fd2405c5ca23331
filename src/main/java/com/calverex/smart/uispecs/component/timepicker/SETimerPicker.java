/*
 * Shows start and end time pickers, inflated from a layout into this LinearLayout. Each side has
 * hour and minute wheels, plus an AM/PM wheel in 12-hour mode. A caller must call setStartEndTime
 * with 24-hour "HH:mm" strings before the wheels are set up; that call stores the inputs and has
 * initView configure every wheel and label. Each wheel listener rebuilds the shown time, refreshes
 * the labels, derives the 24-hour start or end value, updates the day label through
 * TimeTransferUtils.judgeDay and reports both values to the OnTimePickerChangeListener. The
 * listeners share the instance fields, so a change on one wheel is combined with the latest state
 * of the others.
 */
package com.calverex.smart.uispecs.component.timepicker;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.NumberPicker;
import com.calverex.smart.uispecs.component.util.TimeTransferUtils;
import com.calverex.smart.uispecs.component.util.Utils;

import java.util.Locale;

/**
 * @des 时间选择器
 *
 */
public class SETimerPicker extends LinearLayout {
    /**
     * startTime and endTime keep the inputs as given. sStartTime and sEndTime are the 24-hour
     * values handed to the listener; they start equal to the inputs and are rewritten by the wheel
     * listeners.
     */
    private String startTime, endTime, sStartTime, sEndTime;
    private Typeface typeface;
    private Context mContext;
    /**
     * Set by setStartEndTime. It picks the hour range (1-12 or 0-23), whether hour labels are
     * zero-padded and whether reported times go through twelevTo24.
     */
    private boolean isTimeMode12Hour = false;
    /**
     * Current AM/PM label text for each side. It is compared with timeMode[0] to pass 0 (AM) or 1
     * (PM) into the 12-to-24 conversion.
     */
    private String mStartMode = "", mEndMode = "";
    /**
     * Time currently shown on each side, as hour:minute. In 12-hour mode it holds the 12-hour
     * form, and it is what the listeners pass to twelevTo24 and judgeDay.
     */
    private String startTimeing = "", endTimeing = "";
    /**
     * May stay null; every notification checks for null before calling it.
     */
    private OnTimePickerChangeListener listener;

    public SETimerPicker(Context context) {
        super(context);
        // mContext is kept for the AM/PM string lookups in initView. Inflating here puts the child
        // views in place before initView looks them up by id.
        this.mContext = context;
        init(context, this);
    }

    public SETimerPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(context, this);
    }

    /**
     * 24时制
     *
     * @param startTime
     * @param endTime
     */
    public void setStartEndTime(String startTime, String endTime) {
        // Same as the three-argument form with 12-hour mode off.
        setStartEndTime(false, startTime, endTime);
    }

    /**
     * 24时制
     *
     * @param startTime
     * @param endTime
     */
    public void setStartEndTime(boolean isTimeMode12Hour, String startTime, String endTime) {
        // Both reported values are reset to the inputs before the views are rebuilt. Each call
        // repeats the lookups, range setup and listener registration in initView.
        this.startTime = startTime;
        this.endTime = endTime;
        this.isTimeMode12Hour = isTimeMode12Hour;
        this.sStartTime = startTime;
        this.sEndTime = endTime;
        initView();
    }

    public void setOnTimePickerChangeListener(OnTimePickerChangeListener listener) {
        this.listener = listener;
    }

    private void initView() {
        // The font is loaded from the app assets on each initView call and applied to both sides'
        // hour, minute and separator labels.
        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/UispecsSansCondensed-Bold.ttf");
        TextView mStartHour = (TextView) findViewById(R.id.tv_start_hour);
        TextView mStartMiniute = (TextView) findViewById(R.id.tv_start_minute);
        TextView mStartSeparator = (TextView) findViewById(R.id.tv_start_mh);
        mStartHour.setTypeface(typeface);
        mStartMiniute.setTypeface(typeface);
        mStartSeparator.setTypeface(typeface);
        mStartSeparator.setText(":");

        TextView mEndHour = (TextView) findViewById(R.id.tv_end_hour);
        TextView mEndMinute = (TextView) findViewById(R.id.tv_end_minute);
        TextView mEndSeparator = (TextView) findViewById(R.id.tv_end_mh);
        mEndHour.setTypeface(typeface);
        mEndMinute.setTypeface(typeface);
        mEndSeparator.setTypeface(typeface);
        mEndSeparator.setText(":");
        TextView mTvDay = findViewById(R.id.tv_day);

        final NumberPicker mStartHourPicker = (NumberPicker) findViewById(R.id.start_hour);
        final NumberPicker mStartMinutePicker = (NumberPicker) findViewById(R.id.start_minute);
        final NumberPicker mStartTimeMode = (NumberPicker) findViewById(R.id.start_time_mode);
        TextView mTvStartDayMode = (TextView) findViewById(R.id.tv_start_day_mode);
        final NumberPicker mEndHourPicker = (NumberPicker) findViewById(R.id.end_hour);
        final NumberPicker mEndMinutePicker = (NumberPicker) findViewById(R.id.end_minute);
        final NumberPicker mEndTimeModePicker = (NumberPicker) findViewById(R.id.end_time_mode);
        final TextView mTvEndDayMode = (TextView) findViewById(R.id.tv_end_day_mode);

        // Index 0 is AM and index 1 is PM, matching the mode wheels' range of 0..1 and the 0/1
        // flag given to twelevTo24.
        final String[] timeMode = new String[2];
        timeMode[0] = mContext.getString(R.string.timer_am);
        timeMode[1] = mContext.getString(R.string.timer_pm);
        String[] startParts, endParts;
        if (this.isTimeMode12Hour) {
            // In 12-hour mode the inputs are converted before splitting, so the labels and the
            // later parseInt calls use the converted parts. The converted string is also kept as
            // startTimeing and endTimeing.
            startParts = TimeTransferUtils.twentyfourTo12OnlyTime(startTime).split(":");
            endParts = TimeTransferUtils.twentyfourTo12OnlyTime(endTime).split(":");
            mStartHour.setText(startParts[0]);
            mStartMiniute.setText(startParts[1]);
            startTimeing = TimeTransferUtils.twentyfourTo12OnlyTime(startTime);
            mEndHour.setText(endParts[0]);
            mEndMinute.setText(endParts[1]);
            endTimeing = TimeTransferUtils.twentyfourTo12OnlyTime(endTime);

            mStartTimeMode.setVisibility(VISIBLE);
            mStartTimeMode.setMaxValue(1);
            mStartTimeMode.setMinValue(0);
            // compareTo is a string comparison. For zero-padded input, "09:30" gives 0 (AM), while
            // "12:00" and "23:15" give 1 (PM).
            mStartTimeMode.setValue(startTime.compareTo("12:00") < 0 ? 0 : 1);
            mStartTimeMode.disableInput();
            mStartTimeMode.setDisplayedValues(timeMode);
            // The AM/PM label follows the same comparison, and its text seeds mStartMode for later
            // matches against timeMode[0].
            mTvStartDayMode.setText(startTime.compareTo("12:00") < 0 ? R.string.timer_am : R.string.timer_pm);
            mStartMode = mTvStartDayMode.getText().toString();

            mEndTimeModePicker.setVisibility(VISIBLE);
            mEndTimeModePicker.setMaxValue(1);
            mEndTimeModePicker.setMinValue(0);
            mEndTimeModePicker.disableInput();
            mEndTimeModePicker.setDisplayedValues(timeMode);
            mTvEndDayMode.setVisibility(VISIBLE);
            mEndTimeModePicker.setValue(endTime.compareTo("12:00")<0 ? 0 : 1);
            mTvEndDayMode.setText(endTime.compareTo("12:00")<0 ? R.string.timer_am : R.string.timer_pm);
            mEndMode = mTvEndDayMode.getText().toString();

            // Only in 12-hour mode, the end hour wheel loses its left margin and the end minute
            // wheel gets a 25 dp right margin, converted to pixels.
            LayoutParams layoutParams = (LayoutParams) mEndHourPicker.getLayoutParams();
            layoutParams.leftMargin = 0;//给left赋值
            mEndHourPicker.setLayoutParams(layoutParams);

            LayoutParams mEndMinuteLP = (LayoutParams) mEndMinutePicker.getLayoutParams();
            mEndMinuteLP.rightMargin = Utils.convertDpToPixel(getContext(), 25);
            mEndMinutePicker.setLayoutParams(mEndMinuteLP);

            mStartTimeMode.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // Guards the array index so a value outside 0..1 leaves the label and mode
                    // unchanged.
                    if (newVal < timeMode.length) {
                        mTvStartDayMode.setText(timeMode[newVal]);
                        mStartMode = timeMode[newVal];
                    }
                    if (isTimeMode12Hour) {
                        // startTimeing does not change here; only the AM/PM flag handed to
                        // twelevTo24 changes, so the reported start is re-derived from the same
                        // shown time.
                        sStartTime = TimeTransferUtils.twelevTo24(TextUtils.equals(mStartMode, timeMode[0]) ? 0 : 1, startTimeing);
                    }
                    if (listener != null) {
                        listener.onChange(sStartTime, sEndTime);
                    }
                    // The day label uses both mode wheels' current values and both shown times, so
                    // switching either side's AM/PM can change it.
                    mTvDay.setText(TimeTransferUtils.judgeDay(getContext(), isTimeMode12Hour, mStartTimeMode.getValue(), mEndTimeModePicker.getValue(), startTimeing, endTimeing));
                }
            });
            mEndTimeModePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    if (newVal < timeMode.length) {
                        mTvEndDayMode.setText(timeMode[newVal]);
                        mEndMode = timeMode[newVal];
                    }
                    if (isTimeMode12Hour) {
                        // Mirrors the start side: endTimeing is unchanged and only the AM/PM flag
                        // passed to the conversion differs.
                        sEndTime = TimeTransferUtils.twelevTo24(TextUtils.equals(mEndMode, timeMode[0]) ? 0 : 1, endTimeing);
                    }
                    if (listener != null) {
                        listener.onChange(sStartTime, sEndTime);
                    }
                    mTvDay.setText(TimeTransferUtils.judgeDay(getContext(), isTimeMode12Hour, mStartTimeMode.getValue(), mEndTimeModePicker.getValue(), startTimeing, endTimeing));
                }
            });
            // In 12-hour mode hours run 1..12. The range is set before setValue further down.
            mStartHourPicker.setMaxValue(12);
            mStartHourPicker.setMinValue(1);
            mEndHourPicker.setMaxValue(12);
            mEndHourPicker.setMinValue(1);
        } else {
            // In 24-hour mode the inputs are split directly, so they must already be "HH:mm". The
            // shown times equal the inputs, and hours run 0..23.
            startParts = startTime.split(":");
            endParts = endTime.split(":");
            mStartHourPicker.setMaxValue(23);
            mStartHourPicker.setMinValue(0);
            mEndHourPicker.setMaxValue(23);
            mEndHourPicker.setMinValue(0);
            startTimeing = startTime;
            endTimeing = endTime;
            mStartHour.setText(startParts[0]);
            mStartMiniute.setText(startParts[1]);
            mEndHour.setText(endParts[0]);
            mEndMinute.setText(endParts[1]);
        }

        // The first day label is computed from the original inputs rather than startTimeing and
        // endTimeing, together with the current mode wheel values.
        mTvDay.setText(TimeTransferUtils.judgeDay(getContext(), isTimeMode12Hour, mStartTimeMode.getValue(), mEndTimeModePicker.getValue(), startTime, endTime));

        // parseInt requires a numeric hour before the first ':'. Anything else throws
        // NumberFormatException, and input without ':' fails earlier on startParts[1].
        mStartHourPicker.setValue(Integer.parseInt(startParts[0]));
        // The end hour must also parse as an integer, with the same failure cases as the start
        // hour.
        mEndHourPicker.setValue(Integer.parseInt(endParts[0]));

        // An hour of 7 shows as "7" in 12-hour mode and "07" in 24-hour mode. Locale.US keeps the
        // zero-padded digits ASCII whatever the device locale is.
        mStartHourPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                if (isTimeMode12Hour) {
                    return String.valueOf(value);
                } else {
                    return String.format(Locale.US, "%02d", value);
                }
            }
        });
        mStartHourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Builds a zero-padded time from the new hour and the minute wheel's current
                // value. Hour 7 with minute 5 gives "07:05", and hour 12 with minute 30 gives
                // "12:30".
                String time = (newVal < 10 ? "0" + newVal : newVal) + ":"
                        + (mStartMinutePicker.getValue() < 10 ? "0" + mStartMinutePicker.getValue() : mStartMinutePicker
                        .getValue());
                startTimeing = time;
                if (isTimeMode12Hour) {
                    // In 12-hour mode the hour label is unpadded ("7"), while startTimeing keeps
                    // the padded "07:05".
                    mStartHour.setText(newVal + "");
                } else {
                    mStartHour.setText(newVal < 10 ? "0" + newVal : newVal + "");
                }
                mStartMiniute.setText(mStartMinutePicker.getValue() < 10 ? "0" + mStartMinutePicker.getValue() : mStartMinutePicker
                        .getValue() + "");
                if (isTimeMode12Hour) {
                    // In 12-hour mode the padded 12-hour time goes through twelevTo24 with the
                    // current AM/PM flag. In 24-hour mode the built time is already the reported
                    // value.
                    sStartTime = TimeTransferUtils.twelevTo24(TextUtils.equals(mStartMode, timeMode[0]) ? 0 : 1, startTimeing);
                } else {
                    sStartTime = time;
                }
                // The new start is paired with the end side's current shown time, so the day label
                // tracks the latest state of both sides.
                mTvDay.setText(TimeTransferUtils.judgeDay(getContext(), isTimeMode12Hour, mStartTimeMode.getValue(), mEndTimeModePicker.getValue(), time, endTimeing));
                if (listener != null) {
                    listener.onChange(sStartTime, sEndTime);
                }
            }
        });

        // The range 0..59 is set before the parsed minute is applied.
        mStartMinutePicker.setMaxValue(59);
        mStartMinutePicker.setMinValue(0);
        // Fails on a non-numeric minute part, as the hour parse does.
        mStartMinutePicker.setValue(Integer.parseInt(startParts[1]));
        mStartMinutePicker.setFormatter(new NumberPicker.Formatter() {

            @Override
            public String format(int value) {
                // Minutes are always shown with two digits, so 5 displays as "05" in either mode.
                return String.format(Locale.US, "%02d", value);
            }
        });
        mStartMinutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Same construction as the hour listener, but with the new minute and the hour
                // wheel's current value. Hour 9 with minute 0 gives "09:00".
                String time = (mStartHourPicker.getValue() < 10 ? "0" + mStartHourPicker.getValue() : mStartHourPicker
                        .getValue()) + ":" + (newVal < 10 ? "0" + newVal : newVal);
                startTimeing = time;
                if (isTimeMode12Hour) {
                    mStartHour.setText(mStartHourPicker.getValue() + "");
                } else {
                    mStartHour.setText(mStartHourPicker.getValue() < 10 ? "0" + mStartHourPicker.getValue() : mStartHourPicker
                            .getValue() + "");
                }
                mStartMiniute.setText(newVal < 10 ? "0" + newVal : newVal + "");
                if (isTimeMode12Hour) {
                    // Re-derives the reported start from the updated shown time and the start
                    // side's current AM/PM label.
                    sStartTime = TimeTransferUtils.twelevTo24(TextUtils.equals(mStartMode, timeMode[0]) ? 0 : 1, startTimeing);
                } else {
                    sStartTime = time;
                }
                mTvDay.setText(TimeTransferUtils.judgeDay(getContext(), isTimeMode12Hour, mStartTimeMode.getValue(), mEndTimeModePicker.getValue(), time, endTimeing));
                if (listener != null) {
                    listener.onChange(sStartTime, sEndTime);
                }
            }
        });
        mEndHourPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                if (isTimeMode12Hour) {
                    return String.valueOf(value);
                } else {
                    return String.format(Locale.US, "%02d", value);
                }
            }
        });
        // Mirrors the start hour listener for the end side, writing endTimeing and sEndTime and
        // leaving the start values as they are.
        mEndHourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                String time = (newVal < 10 ? "0" + newVal : newVal) + ":"
                        + (mEndMinutePicker.getValue() < 10 ? "0" + mEndMinutePicker.getValue() : mEndMinutePicker
                        .getValue());
                endTimeing = time;
                if (isTimeMode12Hour) {
                    mEndHour.setText(newVal + "");
                } else {
                    mEndHour.setText(newVal < 10 ? "0" + newVal : newVal + "");
                }
                mEndMinute.setText(mEndMinutePicker.getValue() < 10 ? "0" + mEndMinutePicker.getValue() : mEndMinutePicker
                        .getValue() + "");
                if (isTimeMode12Hour) {
                    // The end side converts with its own AM/PM label, mEndMode, independently of
                    // the start side's mode.
                    sEndTime = TimeTransferUtils.twelevTo24(TextUtils.equals(mEndMode, timeMode[0]) ? 0 : 1, endTimeing);
                } else {
                    sEndTime = time;
                }
                // Here the new end is paired with startTimeing, the start side's current shown
                // time.
                mTvDay.setText(TimeTransferUtils.judgeDay(getContext(), isTimeMode12Hour, mStartTimeMode.getValue(), mEndTimeModePicker.getValue(), startTimeing, time));
                if (listener != null) {
                    listener.onChange(sStartTime, sEndTime);
                }
            }
        });
        mEndMinutePicker.setMaxValue(59);
        mEndMinutePicker.setMinValue(0);
        // The end minute comes from the second part of the split end input, after the range 0..59
        // is set.
        mEndMinutePicker.setValue(Integer.parseInt(endParts[1]));
        mEndMinutePicker.setFormatter(new NumberPicker.Formatter() {

            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        // Mirrors the start minute listener. Both reported values go to the listener after the end
        // side is updated.
        mEndMinutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                String time = (mEndHourPicker.getValue() < 10 ? "0" + mEndHourPicker.getValue() : mEndHourPicker.getValue())
                        + ":" + (newVal < 10 ? "0" + newVal : newVal);
                endTimeing = time;
                if (isTimeMode12Hour) {
                    mEndHour.setText(mEndHourPicker.getValue() + "");
                } else {
                    mEndHour.setText(mEndHourPicker.getValue() < 10 ? "0" + mEndHourPicker.getValue() : mEndHourPicker.getValue() + "");
                }
                mEndMinute.setText(newVal < 10 ? "0" + newVal : newVal + "");
                if (isTimeMode12Hour) {
                    sEndTime = TimeTransferUtils.twelevTo24(TextUtils.equals(mEndMode, timeMode[0]) ? 0 : 1, endTimeing);
                } else {
                    sEndTime = time;
                }
                // The day label uses the start side's current shown time together with the newly
                // built end time.
                mTvDay.setText(TimeTransferUtils.judgeDay(getContext(), isTimeMode12Hour, mStartTimeMode.getValue(), mEndTimeModePicker.getValue(), startTimeing, time));
                if (listener != null) {
                    listener.onChange(sStartTime, sEndTime);
                }
            }
        });
    }

    private void init(Context context, ViewGroup vp) {
        // Passing this view as the root attaches the inflated children to it, which is why
        // initView can find them by id on this view.
        LayoutInflater.from(context).inflate(R.layout.uispecs_effective_period, vp);
    }
}
