/*
 * Builds the content area of a dialog in one of three modes, chosen by the type passed in: a
 * single picker with a caller-supplied formatter, a numeric picker with a unit and decimal
 * scaling, or an hour/minute/second countdown picker with a start/cancel button. The constructor
 * inflates the layout through the superclass, binds the views in initView, then configures the
 * chosen mode in initData. In the picker modes a picker position is a step index, and getShowValue
 * turns it back into min + position * step. In countdown mode, showCountDown swaps to the running
 * display and starts ContentCountDownTimer, whose ticks write the remaining time back into the
 * pickers. hideCountDown cancels the timer and rebuilds the pickers from the bean, and the bean's
 * counting flag and the countDownTimer field are shared by all of these paths.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverex.smart.uispecs.component.NumberPicker;
import com.calverex.smart.uispecs.component.dialog.IContentManager;
import com.calverex.smart.uispecs.component.dialog.IDialogListener;
import com.calverex.smart.uispecs.component.dialog.bean.AbsContentTypeViewBean;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeNumberPickerBean;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.uispecs.component.util.TimeTransferUtils;

import java.util.Locale;

/**
 * Picker positions are indices, not values, so getData is the single place that turns the current
 * picker state into the value the dialog reports.
 */
public class ContentNumberPickerManager extends IContentManager {
    /**
     * Fallback bounds for the countdown pickers, used when the bean's max or min time is -1 or
     * lower.
     */
    private static final int MIN_HOUR_24 = 0;
    private static final int MAX_HOUR_24 = 24;

    private static final int MIN_MINUTE = 0;
    private static final int MAX_MINUTE = 59;

    private static final int MIN_SECOND = 0;
    private static final int MAX_SECOND = 59;


    private RelativeLayout rlHour;
    private NumberPicker npHour;

    private RelativeLayout rlMinute;
    private NumberPicker npMinute;
    private RelativeLayout rlSecond;
    private NumberPicker npSecond;

    private TextView tvHour;
    private TextView tvMinute;
    private TextView tvSecond;

    private LinearLayout llNumberpicker;
    private LinearLayout llCountDown;

    private TextView tvStart;
    /**
     * Set in initDpNumberPickData to 10 to the power of the bean's scale; the value 1 means whole
     * numbers are shown without decimals.
     */
    private double scale;
    private TextView mh1;
    private TextView mh2;
    /**
     * Holds the running timer while a countdown is shown; hideCountDown sets it to null, and
     * resetCountDown cancels it before a new one replaces it.
     */
    private CountDownTimer countDownTimer;
    private NumberPicker mNp_formatter;
    private Typeface typeFace;
    private View mRlHour;
    private ContentTypeEnum type;
    private AbsContentTypeViewBean mbean;
    private IDialogListener listener;
    private NumberPicker.Formatter mFormatter;
    private TextView unitHour;

    /**
     * Order matters here: super inflates the layout into mContentView, the typeface must exist
     * before initView applies it, and initView must bind the views before initData reads them.
     * formatter may be null, and then the formatter picker keeps its default labels.
     */
    public ContentNumberPickerManager(Context context, AbsContentTypeViewBean bean, ContentTypeEnum type, NumberPicker.Formatter formatter, IDialogListener listener) {
        super(context, R.layout.uipsecs_layout_family_dialog_content_numberpicker, null);
        this.mbean = bean;
        this.listener = listener;
        this.type = type;
        mFormatter = formatter;
        typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/UispecsSansCondensed-Bold.ttf");
        initView();
        initData();
    }

    public ContentNumberPickerManager(Context context, AbsContentTypeViewBean bean, ContentTypeEnum type, IDialogListener listener) {
        this(context, bean, type, null, listener);
    }

    /**
     * Binds every view from the inflated content and gives the bold typeface to the three
     * countdown digit texts and the two texts with ids tv_mh_1 and tv_mh_2.
     */
    private void initView() {
        unitHour = (TextView) mContentView.findViewById(R.id.tv_unit_hour);
        mNp_formatter = (NumberPicker) mContentView.findViewById(R.id.np_formatter);
        mRlHour = mContentView.findViewById(R.id.rl_formatter);
        rlHour = (RelativeLayout) mContentView.findViewById(R.id.rl_hour);
        npHour = (NumberPicker) mContentView.findViewById(R.id.np_hour);

        rlMinute = (RelativeLayout) mContentView.findViewById(R.id.rl_minute);
        npMinute = (NumberPicker) mContentView.findViewById(R.id.tv_np_minute);
        rlSecond = (RelativeLayout) mContentView.findViewById(R.id.rl_second);
        npSecond = (NumberPicker) mContentView.findViewById(R.id.np_second);

        tvHour = (TextView) mContentView.findViewById(R.id.tvHour);
        tvMinute = (TextView) mContentView.findViewById(R.id.tvMinute);
        tvSecond = (TextView) mContentView.findViewById(R.id.tvSecond);

        llNumberpicker = (LinearLayout) mContentView.findViewById(R.id.ll_numberpicker);
        llCountDown = (LinearLayout) mContentView.findViewById(R.id.ll_countdown);
        tvStart = (TextView) mContentView.findViewById(R.id.tvStart);
        mh1 = (TextView) mContentView.findViewById(R.id.tv_mh_1);
        mh2 = (TextView) mContentView.findViewById(R.id.tv_mh_2);

        tvHour.setTypeface(typeFace);
        mh1.setTypeface(typeFace);
        tvMinute.setTypeface(typeFace);
        mh2.setTypeface(typeFace);
        tvSecond.setTypeface(typeFace);
    }

    /**
     * Casts mbean to the bean class that matches type, so a bean of the wrong class fails here
     * with a ClassCastException; any type other than the two picker types is handled as a
     * countdown.
     */
    private void initData() {
        // Formatter mode hides the start button and all three time columns, and shows only the
        // formatter picker's container.
        if (type == ContentTypeEnum.TYPE_FOMMATER_NUMBERPICKER) {
            final ContentTypeNumberPickerBean numberPickerBean = (ContentTypeNumberPickerBean) mbean;
            tvStart.setVisibility(View.GONE);
            rlHour.setVisibility(View.GONE);
            rlMinute.setVisibility(View.GONE);
            rlSecond.setVisibility(View.GONE);
            tvHour.setVisibility(View.VISIBLE);
            mRlHour.setVisibility(View.VISIBLE);
            mNp_formatter.setInputTextVisible(View.VISIBLE);
            initFormatterNumberPicker(numberPickerBean);
        } else if (type == ContentTypeEnum.TYPE_NUMBERPICKER) {
            final ContentTypeNumberPickerBean numberPickerBean = (ContentTypeNumberPickerBean) mbean;
            tvStart.setVisibility(View.GONE);
            rlMinute.setVisibility(View.GONE);
            rlSecond.setVisibility(View.GONE);
            initDpNumberPickData(numberPickerBean);
            unitHour.setText(numberPickerBean.getUnit());
        } else {
            final ContentTypeCountDownBean countDownBean = (ContentTypeCountDownBean) mbean;
            // The button toggles. While counting it cancels; otherwise it stores the chosen
            // seconds in the bean, switches to the running display with 0 (meaning "read the time
            // from the pickers"), and reports the position and seconds to a ConfirmReturnListener.
            tvStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (countDownBean.isCounting()) {
                        cancelCountDown((ContentTypeCountDownBean) ContentNumberPickerManager.this.mbean);
                    } else {
                        countDownBean.setTime((Integer) getData());
                        showCountDown(0);
                        if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                            FamilyDialogUtils.ConfirmReturnListener listener1 = (FamilyDialogUtils.ConfirmReturnListener) listener;
                            listener1.onStartCount(countDownBean.getPosition(), getData());
                        }
                    }
                }
            });
            // The pickers must hold their bounds and values before showCountDown(0) below, because
            // that call seeds the timer from the current picker values.
            initCountDowData(countDownBean);
            // In hour/minute mode getData also ignores the second picker, so hiding its column
            // keeps the display in line with the reported value.
            if (type == ContentTypeEnum.TYPE_COUNT_DOWN_HM) {
                rlSecond.setVisibility(View.GONE);
            }
            if (countDownBean.isNeedStartCounting()) {
                tvStart.setVisibility(View.VISIBLE);
                if (countDownBean.isCounting()) {
                    showCountDown(0);
                }
            } else {
                tvStart.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reports a stop to a ConfirmReturnListener only while the bean is counting, passing the
     * seconds that hmsToS gives for 0:0:0, then restores the picker view whether or not a listener
     * was told.
     */
    private void cancelCountDown(ContentTypeCountDownBean countDownBean) {
        if (null != listener && listener instanceof FamilyDialogUtils.ConfirmReturnListener && countDownBean.isCounting()) {
            int data = TimeTransferUtils.hmsToS(new int[]{0, 0, 0});
            ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(countDownBean.getPosition(), data);
        }
        hideCountDown();
    }

    /**
     * Works in step indices. Example: min 10, max 50, step 5 gives positions 0 to 8, and current
     * 25 gives position 3; integer division puts a current value that is off the step grid on the
     * lower step.
     */
    private void initFormatterNumberPicker(final ContentTypeNumberPickerBean numberPickerBean) {
        final int maxValue = (numberPickerBean.getMax() - numberPickerBean.getMin()) / numberPickerBean.getStep();
        final int currentValue = (numberPickerBean.getCurrent() - numberPickerBean.getMin()) / numberPickerBean.getStep();

        if (mFormatter != null) {
            mNp_formatter.setFormatter(mFormatter);
        }
        mNp_formatter.setMaxValue(maxValue);
        mNp_formatter.setMinValue(0);
        mNp_formatter.setValue(currentValue);
        mNp_formatter.disableInput();
        mNp_formatter.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The bean's current object is set only when the value differs from the bean's
                // first value; going back to the first value clears it to null, so null marks an
                // unchanged selection.
                if (numberPickerBean.getFirst() != ((Integer) ContentNumberPickerManager.this.getData()).intValue()) {
                    mbean.setCurrentObject(ContentNumberPickerManager.this.getData());
                } else {
                    mbean.setCurrentObject(null);
                }
                // Keeps the bean's current in real units rather than as a position, so a later
                // setup computes the right starting position from it.
                numberPickerBean.setCurrent((int) getShowValue(numberPickerBean, mNp_formatter.getValue(), 1));
            }
        });


    }

    private void initDpNumberPickData(final ContentTypeNumberPickerBean numberPickerBean) {
        final int maxValue = (numberPickerBean.getMax() - numberPickerBean.getMin()) / numberPickerBean.getStep();
        final int currentValue = (numberPickerBean.getCurrent() - numberPickerBean.getMin()) / numberPickerBean.getStep();
        // Example: bean scale 2 gives 100, so displayed values are divided by 100 and shown with
        // two decimals.
        scale = Math.pow(10, numberPickerBean.getScale());
        // Example: min 0, step 5, bean scale 1 gives scale 10, and position 3 shows (0 + 15) / 10
        // formatted as "1.5"; with bean scale 0 the same position shows "15".
        npHour.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                if (scale == 1) {
                    return String.valueOf((int) getShowValue(numberPickerBean, value, scale));
                } else {
                    return String.format("%." + numberPickerBean.getScale() + "f", getShowValue(numberPickerBean, value, scale));
                }
            }
        });

        npHour.setMaxValue(maxValue);
        npHour.setMinValue(0);
        npHour.setValue(currentValue);
        npHour.disableInput();
        npHour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (numberPickerBean.getFirst() != ((Integer) ContentNumberPickerManager.this.getData()).intValue()) {
                    mbean.setCurrentObject(ContentNumberPickerManager.this.getData());
                } else {
                    mbean.setCurrentObject(null);
                }
                // Passes 1 as the divisor, so the bean keeps the undivided value even though the
                // picker shows it divided by scale.
                numberPickerBean.setCurrent((int) getShowValue(numberPickerBean, npHour.getValue(), 1));
            }
        });
    }

    /**
     * Maps a picker position to its value (min + pos * step, divided by devide), capped at the bean's max.
     */
    protected double getShowValue(final ContentTypeNumberPickerBean bean, double realPos, double devide) {
        // Example: min 10, step 5, position 3 and divisor 1 give 25; if the bean's max were 22,
        // the method would return 22.
        double showValue = (bean.getMin() + realPos * bean.getStep()) / devide;
        if (showValue > bean.getMax()) {
            return bean.getMax();
        }
        return showValue;
    }

    /**
     * Converts the bean's max, min and current seconds to hour/minute/second arrays with sToHms,
     * falling back to the constants for values of -1 or lower; a missing current time starts at
     * the minimum. hideCountDown calls this again, which replaces every listener and puts the
     * bean's stored time back into the pickers.
     */
    private void initCountDowData(final ContentTypeCountDownBean countDownBean) {
        final int[] max;
        if (countDownBean.getMaxTime() > -1) {
            max = TimeTransferUtils.sToHms(countDownBean.getMaxTime());
        } else {
            max = new int[]{MAX_HOUR_24, MAX_MINUTE, MAX_SECOND};
        }

        final int[] min;
        if (countDownBean.getMinTime() > -1) {
            min = TimeTransferUtils.sToHms(countDownBean.getMinTime());
        } else {
            min = new int[]{MIN_HOUR_24, MIN_MINUTE, MIN_SECOND};
        }

        final int[] time;
        if (countDownBean.getTime() > -1) {
            time = TimeTransferUtils.sToHms(countDownBean.getTime());
        } else {
            time = min;
        }

        // Two-digit labels with Locale.US, so the digits don't depend on the device locale.
        npHour.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });

        npMinute.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });

        npSecond.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });

        // The minute range is narrowed to the limit only when the hour sits at that limit.
        // Example: max 1:30:00 with a starting hour of 1 allows minutes 0 to 30, while hour 0
        // allows 0 to 59.
        npHour.setMaxValue(max[0]);
        npHour.setMinValue(min[0]);
        npHour.setValue(time[0]);
        if (time[0] == max[0]) {
            npMinute.setMaxValue(max[1]);
        } else {
            npMinute.setMaxValue(MAX_MINUTE);
        }

        if (time[0] == min[0]) {
            npMinute.setMinValue(min[1]);
        } else {
            npMinute.setMinValue(MIN_MINUTE);
        }
        npMinute.setValue(time[1]);

        // Seconds are narrowed only when both hour and minute sit on the boundary. Example: min
        // 0:05:20 with a start of 0:05 lets seconds begin at 20.
        if (max[0] == time[0] && max[1] == time[1]) {
            npSecond.setMaxValue(max[2]);
        } else {
            npSecond.setMaxValue(MAX_SECOND);
        }

        if (min[0] == time[0] && min[1] == time[1]) {
            npSecond.setMinValue(min[2]);
        } else {
            npSecond.setMinValue(MIN_SECOND);
        }
        npSecond.setValue(time[2]);
        // Sets the start button's enabled state for the starting values, before any listener
        // fires.
        resetStartColor();

        // Changing the hour resets the minute and second bounds. A boundary hour narrows the
        // minutes to the stored limits, and the seconds too when the minute is also at its
        // boundary; any other hour allows 0 to 59.
        npHour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The second bound also depends on the minute picker's current value, since the
                // seconds narrow only when both columns are on the boundary.
                if (newVal == max[0]) {
                    npMinute.setMaxValue(max[1]);
                    npSecond.setMaxValue(npMinute.getValue() == max[1] ? max[2] : MAX_SECOND);
                } else {
                    npMinute.setMaxValue(MAX_MINUTE);
                    npSecond.setMaxValue(MAX_SECOND);
                }

                if (newVal == min[0]) {
                    npMinute.setMinValue(min[1]);
                    npSecond.setMinValue(npMinute.getValue() == min[1] ? min[2] : MIN_SECOND);
                } else {
                    npMinute.setMinValue(MIN_MINUTE);
                    npSecond.setMinValue(MIN_SECOND);
                }

                resetStartColor();
            }
        });

        npMinute.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A minute change leaves the minute bounds alone and only recomputes the second
                // bounds, reading the hour from its picker.
                if (npHour.getValue() == max[0] && newVal == max[1]) {
                    npSecond.setMaxValue(max[2]);
                } else {
                    npSecond.setMaxValue(MAX_SECOND);
                }

                if (npHour.getValue() == min[0] && newVal == min[1]) {
                    npSecond.setMinValue(min[2]);
                } else {
                    npSecond.setMinValue(MIN_SECOND);
                }

                resetStartColor();
            }
        });

        // A second change adjusts no bounds; it only refreshes the start button, which depends on
        // all three values.
        npSecond.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                resetStartColor();
            }
        });

        // Hides columns that can only hold 0. Example: a max of 45 seconds gives [0, 0, 45], which
        // hides both the hour and minute columns.
        if (max[0] == 0) {
            rlHour.setVisibility(View.GONE);
            if (max[1] == 0) {
                rlMinute.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Disables the start button and grays it out when all three pickers read 0, so a zero-length
     * countdown can't be started from the button; otherwise it enables it. This needs the activity
     * reference to still hold an activity.
     */
    private void resetStartColor() {
        if (npHour.getValue() == 0 && npMinute.getValue() == 0 && npSecond.getValue() == 0) {
            tvStart.setTextColor(activityWeakReference.get().getResources().getColor(R.color.uispecs_text_color_disabled));
            tvStart.setClickable(false);
        } else {
            tvStart.setTextColor(activityWeakReference.get().getResources().getColor(R.color.uispecs_text_color_title_second));
            tvStart.setClickable(true);
        }
    }

    /**
     * Handles a time pushed in from outside. A positive s cancels the old timer first, so two
     * timers don't both drive the pickers, then restarts from s; zero or less ends the countdown
     * and restores the pickers.
     */
    public void resetCountDown(int s) {
        final ContentTypeCountDownBean countDownBean = (ContentTypeCountDownBean) mbean;
        if (s > 0) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownBean.setTime(s);
            showCountDown(s);
        } else {
            hideCountDown();
        }
    }

    /**
     * Applies the same counting state, button look and layout switch as showCountDown, but starts
     * no timer and leaves countDownTimer untouched.
     */
    public void reShowCountDown() {
        ((ContentTypeCountDownBean) mbean).setIsCounting(true);
        tvStart.setText(activityWeakReference.get().getResources().getString(R.string.ty_cancel));
        tvStart.setBackground(activityWeakReference.get().getResources().getDrawable(R.drawable.uispecs_selector_countdown_cancel));
        tvStart.setTextColor(activityWeakReference.get().getResources().getColor(R.color.white));
        tvStart.setClickable(true);
        llNumberpicker.setVisibility(View.GONE);
        llCountDown.setVisibility(View.VISIBLE);
    }

    /**
     * time is in seconds; 0 or less means the countdown length is read from the pickers in
     * initCountDown.
     */
    public void showCountDown(long time) {
        ((ContentTypeCountDownBean) mbean).setIsCounting(true);
        tvStart.setText(activityWeakReference.get().getResources().getString(R.string.ty_cancel));
        tvStart.setBackground(activityWeakReference.get().getResources().getDrawable(R.drawable.uispecs_selector_countdown_cancel));
        tvStart.setTextColor(activityWeakReference.get().getResources().getColor(R.color.white));
        tvStart.setClickable(true);

        llNumberpicker.setVisibility(View.GONE);
        llCountDown.setVisibility(View.VISIBLE);

        initCountDown(time);
    }

    /**
     * For time of 0 or less, fills the display right away, before the first tick, and converts the
     * picker values to seconds.
     */
    private void initCountDown(long time) {
        if (time <= 0) {
            tvHour.setText(String.format(Locale.US, "%02d", npHour.getValue()));
            tvMinute.setText(String.format(Locale.US, "%02d", npMinute.getValue()));
            tvSecond.setText(String.format(Locale.US, "%02d", npSecond.getValue()));
            time = TimeTransferUtils.hmsToS(new int[]{npHour.getValue(), npMinute.getValue(), npSecond.getValue()});
        }
        // Widens the limits that a boundary hour narrowed, so the ticks can set any value.
        // Example: with max 1:30:00 the second max is 0, but the tick after 1:30:00 needs 1:29:59.
        npMinute.setMaxValue(MAX_MINUTE);
        npSecond.setMaxValue(MAX_SECOND);

        // The extra 100 ms keeps the integer division in onTick from losing a second when a tick
        // comes a little late. Example: 5 s becomes 5100 ms, so a tick near 4100 ms still shows 4.
        countDownTimer = new ContentCountDownTimer(time * 1000 + 100, 1000).start();
    }

    /**
     * Cancels and clears the timer, then rebuilds the pickers from the bean, which undoes the
     * values the ticks wrote into them. The closing resetStartColor overrides the text color set
     * just before it when all pickers read 0. onFinish also ends here.
     */
    public void hideCountDown() {
        ((ContentTypeCountDownBean) mbean).setIsCounting(false);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
        initCountDowData((ContentTypeCountDownBean) mbean);
        tvStart.setText(activityWeakReference.get().getResources().getString(R.string.ty_countdown_start));
        tvStart.setBackground(activityWeakReference.get().getResources().getDrawable(R.drawable.uispecs_selector_countdown_start));
        tvStart.setTextColor(activityWeakReference.get().getResources().getColor(R.color.uispecs_text_color_title_second));
        resetStartColor();
        llCountDown.setVisibility(View.GONE);
        llNumberpicker.setVisibility(View.VISIBLE);
    }

    /**
     * Countdown types give seconds computed by hmsToS, with the second column counted as 0 in
     * hour/minute mode. The picker types give min + position * step without the scale division, so
     * min 10, step 5 and position 3 give 25 even when 2.5 is displayed. Any other type gives null.
     */
    @Override
    public Object getData() {
        Integer result = null;
        switch (type) {
            case TYPE_COUNT_DOWN:
                result = TimeTransferUtils.hmsToS(new int[]{npHour.getValue(), npMinute.getValue(), npSecond.getValue()});
                break;
            case TYPE_COUNT_DOWN_HM:
                result = TimeTransferUtils.hmsToS(new int[]{npHour.getValue(), npMinute.getValue(), 0});
                break;
            case TYPE_FOMMATER_NUMBERPICKER:
                result = (int) getShowValue((ContentTypeNumberPickerBean) mbean, mNp_formatter.getValue(), 1);
                break;
            case TYPE_NUMBERPICKER:
                result = (int) getShowValue((ContentTypeNumberPickerBean) mbean, npHour.getValue(), 1);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * An inner class, so its ticks write straight into the outer instance's display texts and
     * pickers.
     */
    public class ContentCountDownTimer extends CountDownTimer {
        public ContentCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Converts the whole seconds left to hour, minute and second and mirrors them into
            // both the display and the pickers, so getData during a countdown returns the
            // remaining time.
            int[] time = TimeTransferUtils.sToHms((int) (millisUntilFinished / 1000));
            int hour = time[0];
            int minute = time[1];
            int second = time[2];
            tvHour.setText(String.format(Locale.US, "%02d", hour));
            tvMinute.setText(String.format(Locale.US, "%02d", minute));
            tvSecond.setText(String.format(Locale.US, "%02d", second));
            npHour.setValue(hour);
            npMinute.setValue(minute);
            npSecond.setValue(second);
        }

        @Override
        public void onFinish() {
            hideCountDown();
        }
    }
}
