/*
 * Creates a new nurse alarm or edits one passed in; the "type" intent extra chooses which. The
 * user sets a start time, an interval in minutes, a repeat count, a seven-flag weekday pattern and
 * a remark through pickers, an input dialog and a separate repeat screen, and each choice is shown
 * in a text view. Saving from the toolbar copies the time and remark text, interval, count and
 * weekday pattern onto the alarm object and passes it to the presenter. The screen closes only
 * when the presenter returns 0. The interval limits the count to how many times it fits into 1440
 * minutes, so the count picker is refilled each time it opens.
 */
package com.tuya.smart.android.demo.alarmclock.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.alarmclock.bean.NurseAlarmClock;
import com.tuya.smart.android.demo.alarmclock.presenter.AlarmClockPresenter;
import com.tuya.smart.android.demo.alarmclock.view.IAlarmClockView;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ActivityUtils;
import com.tuya.smart.android.demo.base.widget.AlertNeilDialog;
import com.tuya.smart.android.demo.base.widget.AlertSelectDialog;
import com.tuya.smart.android.demo.camera.RepeatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class AddAlarmClockActivity extends BaseActivity implements IAlarmClockView {

    public static final String TAG = "AddAlarmClockActivity";

    public static final String REPEAT_WEEK = "repeat";

    @BindView(R.id.tv_repeat_set)
    TextView tv_repeat_set;
    @BindView(R.id.rl_timer_time)
    LinearLayout rl_timer_time;
    @BindView(R.id.tv_remark_set)
    TextView tv_remark_set;
    @BindView(R.id.tv_time_hs)
    TextView tv_time_hs;
    @BindView(R.id.tv_space_set)
    TextView tv_space_set;
    @BindView(R.id.tv_count_set)
    TextView tv_count_set;

    private NurseAlarmClock alarmClock;
    private OptionsPickerView countPickerView;
    private OptionsPickerView spacePickerView;
    private TimePickerView timePickerView;
    private AlarmClockPresenter alarmClockPresenter;
    private AlertNeilDialog myDialog;
    /**
     * Seven '0'/'1' flags, one per weekday starting with Sunday at index 0; the default of all
     * zeros is shown as a one-time alarm.
     */
    private String repeatMsg = "0000000";
    private boolean mStatus = true;
    /**
     * Minutes between repeats; it must stay between 30 and 1439, because its picker position is
     * computed as space - 30.
     */
    private int space = 120;
    /**
     * How many times the alarm fires; the count picker position is count - 1.
     */
    private int count = 1;
    /**
     * 构造选择数据
     */
    private ArrayList<Integer> countItems = new ArrayList<>();
    private ArrayList<Integer> spaceItems = new ArrayList<>();
    private String time;
    private String name;

    private Unbinder unbinder;
    /**
     * Either "add" or "update", read from the launching intent; it decides whether initView builds
     * a fresh alarm or loads the one passed in.
     */
    private String type;
    private ArrayList<Long> eventIds;
    private String alarmClockId;
    private String remark;
    private AlertSelectDialog countSelectDialog;

    /**
     * Binding must run before initView, because initView writes into the bound text views. The
     * presenter is first needed when Save is pressed, which can only happen after onCreate
     * returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_add_alarm_clock);
        unbinder = ButterKnife.bind(this);
        initToolbar();
        initTitle();
        initView();
        initPresenter();
    }

    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.add_nurse_alarm_timer));
        //修改标题字体颜色
        mToolBar.setTitleTextColor(Color.WHITE);
        // Save checks the count against the interval before storing anything; returning false
        // leaves the menu event unconsumed.
        setMenu(R.menu.toolbar_save, item -> {
            if (item.getItemId() == R.id.action_menu_save) {
                checkParams();
            }
            return false;
        });
    }

    private void initPresenter() {
        alarmClockPresenter = new AlarmClockPresenter(this);
    }

    /**
     * The time and remark are read back from their text views, not from fields, because the
     * pickers and the remark dialog only update those views.
     */
    private void checkParams() {
        String remarkMsg = tv_remark_set.getText().toString();
        String hour_minuteMsg = tv_time_hs.getText().toString();
        // Largest count that fits in a day at this interval; for example, 1440/120 = 12, so a
        // count of 13 opens the confirmation below.
        int count_exceeded = 1440/space;
        if (count > count_exceeded) {
            // This path only asks first: on Confirm it saves the same values as the else branch,
            // including a count above the limit, and Cancel leaves the screen open for editing.
            final AlertNeilDialog reminder_dialog = new AlertNeilDialog(this).builder();
            reminder_dialog.setGone()
                    .setTitle(getString(R.string.ty_simple_confirm_title))
                    .setMsg(getString(R.string.alarm_exceeded_reminder))
                    .setPositiveButton(getString(R.string.Confirm), R.color.green_baby, v -> {
                        reminder_dialog.dismiss();
                        alarmClock.setTime(hour_minuteMsg);
                        alarmClock.setCount(count);
                        alarmClock.setSpace(space);
                        alarmClock.setLoops(repeatMsg);
                        alarmClock.setRemark(remarkMsg);
                        // A non-zero result keeps the screen open so the user can retry.
                        int err = alarmClockPresenter.updateAlarm(alarmClock);
                        if (err == 0) {
                            finish();
                        }
                    });
            reminder_dialog.setNegativeButton(getString(R.string.file_select_cancel), R.color.black_title, v -> {
                reminder_dialog.dismiss();
            });
            reminder_dialog.setCancelable(true);
            reminder_dialog.show();
        } else {
            alarmClock.setTime(hour_minuteMsg);
            alarmClock.setCount(count);
            alarmClock.setSpace(space);
            alarmClock.setLoops(repeatMsg);
            alarmClock.setRemark(remarkMsg);
            int err = alarmClockPresenter.updateAlarm(alarmClock);
            if (err == 0) {
                finish();
            }
        }
    }

    /**
     * Both dialogs are built once here and reused by later clicks. The current date is only used
     * as the time picker's starting selection and as the initial time for a new alarm.
     */
    private void initView() {
        myDialog = new AlertNeilDialog(this).builder();
        countSelectDialog = new AlertSelectDialog(this).builder();
        final Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(2014, Calendar.JANUARY, 1);//起始时间
        Calendar endDate = Calendar.getInstance();
        endDate.set(2050, Calendar.DECEMBER, 31);//结束时间
        type = getIntent().getStringExtra("type");
        // A new alarm gets a random UUID id, an empty event-id list and status on. The count view
        // is not filled here, so it keeps its layout text until the user picks a count.
        if (type.equals("add")) {
            tv_time_hs.setText(getTime(selectedDate.getTime()));
            alarmClock = new NurseAlarmClock();
            alarmClock.setAlarmClockId(UUID.randomUUID().toString());
            alarmClock.setEventIds(new ArrayList<>());
            alarmClock.setStatus(true);
            tv_space_set.setText(getString(R.string.time_minute, space));
        } else if (type.equals("update")) {
            alarmClock = getIntent().getParcelableExtra("alarm");
            time = alarmClock.getTime();
            count = alarmClock.getCount();
            space = alarmClock.getSpace();
            repeatMsg = alarmClock.getLoops();
            remark = alarmClock.getRemark();
            tv_time_hs.setText(time);
            tv_count_set.setText(count + "");
            tv_space_set.setText(getString(R.string.time_minute, space));
            tv_remark_set.setText(remark);
            valueToStr(repeatMsg);
        }
        // Picking a time only updates the text view; the value is read back from that view when
        // saving.
        timePickerView = new TimePickerBuilder(this, (date, v) -> {
            tv_time_hs.setText(getTime(date));
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, v -> {
                    // The custom layout supplies its own finish and cancel buttons. Finish must
                    // call returnData so that the selection callback above runs before the picker
                    // closes.
                    final TextView tvFinish = v.findViewById(R.id.tv_finish);
                    TextView tvCancel = v.findViewById(R.id.tv_cancel);
                    tvFinish.setOnClickListener(v1 -> {
                        timePickerView.returnData();
                        timePickerView.dismiss();
                    });
                    tvCancel.setOnClickListener(v12 -> timePickerView.dismiss());
                })
                .setContentTextSize(22)
                .setType(new boolean[]{false, false, false, true, true, false})
                .setLabel(getString(R.string.clock_timer_year), getString(R.string.clock_timer_month), getString(R.string.clock_timer_day), getString(R.string.clock_timer_hour), getString(R.string.clock_timer_min), getString(R.string.clock_timer_sec))
                .setLineSpacingMultiplier(2.0f)
                .isCenterLabel(false)
                .setDividerColor(getResources().getColor(R.color.lux_gray_phone))
                .setTextColorCenter(getResources().getColor(R.color.green_baby))
                .setTextColorOut(getResources().getColor(R.color.black_title))
                .build();
        // Interval choices run from 30 to 1439 minutes, so a value v sits at index v - 30; for
        // example, 120 sits at index 90.
        for (int i = 30; i < 1440; i++) {
            spaceItems.add(i);
        }
        // Only the first-level position is used, as an index into countItems. That list is empty
        // at this point and is filled in onClickSetCount before the picker is shown.
        countPickerView = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            count = countItems.get(options1);
            tv_count_set.setText(count + "");
        })
                .setContentTextSize(22)
                .setDividerColor(getResources().getColor(R.color.lux_gray_phone))
                .setSelectOptions(count - 1)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setTitleColor(Color.LTGRAY)
                .setLineSpacingMultiplier(2.0f)
                .setCancelColor(getResources().getColor(R.color.lux_black))
                .setSubmitColor(getResources().getColor(R.color.lux_time_blue))
                .setTextColorCenter(getResources().getColor(R.color.green_baby))
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setOutSideColor(Color.TRANSPARENT)
                .setOptionsSelectChangeListener((options1, option2, options3) -> {

                })
                .build();
        // The starting position assumes space is within 30..1439; a stored interval of 120 opens
        // at index 90.
        spacePickerView = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            space = spaceItems.get(options1);
            tv_space_set.setText(getString(R.string.time_minute, space));
        })
                .setContentTextSize(22)
                .setDividerColor(getResources().getColor(R.color.lux_gray_phone))
                .setSelectOptions(space - 30)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setTitleColor(Color.LTGRAY)
                .setLineSpacingMultiplier(2.0f)
                .setCancelColor(getResources().getColor(R.color.lux_black))
                .setSubmitColor(getResources().getColor(R.color.lux_time_blue))
                .setTextColorCenter(getResources().getColor(R.color.green_baby))
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setOutSideColor(Color.TRANSPARENT)
                .setOptionsSelectChangeListener((options1, option2, options3) -> {

                })
                .build();
    }

    /**
     * Shows the hour/minute wheel built in initView, which starts at the current time.
     */
    @OnClick(R.id.rl_timer_time)
    public void onClickSetTime() {
        //时间选择器
        timePickerView.show();
    }

    /**
     * The count list is rebuilt on every opening because its upper bound depends on the interval
     * chosen at that moment.
     */
    @OnClick(R.id.ll_count_set)
    public void onClickSetCount() {
        int count_exceeded = 1440/space;
        countItems.clear();
        // Counts run from 1 to the limit, so with a 45-minute interval the list is 1..32.
        for (int a = 1; a <= count_exceeded; a++) {
            countItems.add(a);
        }
        countPickerView.setPicker(countItems);
        // If the interval was raised after a count was picked, the selection is clamped to the
        // last entry; count itself changes only when the user confirms.
        if (count > count_exceeded) {
            countPickerView.setSelectOptions(count_exceeded - 1);
        } else {
            countPickerView.setSelectOptions(count - 1);
        }
        countPickerView.show();
    }

    /**
     * The interval list is fixed, so setting it again on each click changes only what the picker
     * shows.
     */
    @OnClick(R.id.ll_space_set)
    public void onClickSetSpace() {
        spacePickerView.setPicker(spaceItems);
        spacePickerView.show();
    }

    @OnClick(R.id.ll_repeat_set)
    public void onClickSetRepeat() {
        Intent intent = new Intent(this, RepeatActivity.class);
        // The current pattern is sent under REPEAT_WEEK with request code 1, and the new pattern
        // comes back in onActivityResult.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(REPEAT_WEEK, repeatMsg);
        ActivityUtils.startActivityForResult(this, intent, 1, ActivityUtils.ANIMATE_FORWARD, false);
    }

    /**
     * The remark dialog starts with the current remark, and the text is copied into the view only
     * on Confirm.
     */
    @OnClick(R.id.ll_remark_set)
    public void onClickSetRemark() {
        myDialog.setGone()
                .setTitle(getString(R.string.ty_share_edit_alias))
                .setInput(tv_remark_set.getText().toString())
                .setPositiveButton(getString(R.string.Confirm), R.color.lux_black, v -> {
                    tv_remark_set.setText(myDialog.getInput());
                    myDialog.dismiss();
                })
                .setNegativeButton(getString(R.string.file_select_cancel), R.color.lux_black, v -> {
                    myDialog.dismiss();
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pattern is taken only for request 1 with result code 0, and a missing intent leaves
        // the previous pattern in place.
        if (1 == requestCode && resultCode == 0) {
            if (data == null) {
                return;
            }
            repeatMsg = data.getStringExtra(REPEAT_WEEK);
            valueToStr(repeatMsg);
        }
    }

    /**
     * Formats with a 24-hour clock and zero padding; for example, 9:05 in the evening becomes
     * "21:05".
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }

    /**
     * Four common patterns get their own label. Any other pattern lists the selected day names in
     * order, Sunday first; for example, "0101000" gives Monday then Wednesday.
     */
    private void valueToStr(String msg) {
        if ("0000000".equals(msg)) {
            tv_repeat_set.setText(R.string.only_once);
        } else if ("1000001".equals(msg)) {
            tv_repeat_set.setText(R.string.clock_timer_weekEND);
        } else if ("1111111".equals(msg)) {
            tv_repeat_set.setText(R.string.clock_timer_everyday);
        } else if ("0111110".equals(msg)) {
            tv_repeat_set.setText(R.string.clock_timer_weekday);
        } else {
            final char[] cs = msg.toCharArray();
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < cs.length; i++) {
                // Each '1' at position i adds the name of day i; '0' characters and any position
                // past 6 add nothing.
                if (String.valueOf(cs[i]).equals("1")) {
                    if (i == 0) {
                        sb.append(getString(R.string.week_sun));
                    } else if (i == 1) {
                        sb.append(getString(R.string.week_mon));
                    } else if (i == 2) {
                        sb.append(getString(R.string.week_tue));
                    } else if (i == 3) {
                        sb.append(getString(R.string.week_wed));
                    } else if (i == 4) {
                        sb.append(getString(R.string.week_thu));
                    } else if (i == 5) {
                        sb.append(getString(R.string.week_fri));
                    } else if (i == 6) {
                        sb.append(getString(R.string.week_sat));
                    }
                }
            }
            // Drops the last character of the joined day names before displaying them.
            tv_repeat_set.setText(sb.toString().substring(0, sb.toString().length() - 1));
        }
    }

    /**
     * This screen never asks for the alarm list, so the callback has nothing to show.
     */
    @Override
    public void setAlarmClockData(List<NurseAlarmClock> reminderList) {

    }

    /**
     * Only "getAll" and "remove" results are handled, and both close the screen; any other action
     * is ignored.
     */
    @Override
    public void showResult(String action, boolean result) {
        switch (action) {
            case "getAll":
            case "remove": {
                hideLoading();
                finish();
            }
        }
    }

    /**
     * Known error texts are matched by substring and replaced with a friendlier message; anything
     * else is shown unchanged, and actions other than "getAll" and "remove" are ignored.
     */
    @Override
    public void showResult(String action, String error) {
        switch (action) {
            case "getAll":
            case "remove": {
                hideLoading();
                if (error.contains(getString(R.string.error_timeout))) {
                    showToast(getString(R.string.error_description_timeout));
                } else if (error.contains(getString(R.string.error_send))) {
                    showToast(getString(R.string.error_description_send));
                } else if (error.contains(getString(R.string.error_network))) {
                    showToast(getString(R.string.error_description_network));
                } else if (error.contains(getString(R.string.error_operation_failed))) {
                    showToast(getString(R.string.error_description_operation_failure));
                } else {
                    showToast(error);
                }
                break;
            }
        }
    }

    @Override
    public void hideBackgroundView() {

    }

    @Override
    public void showBackgroundView() {

    }

    /**
     * Lets the presenter use this activity as its Android context.
     */
    @Override
    public Context getContext() {
        return this;
    }
}
