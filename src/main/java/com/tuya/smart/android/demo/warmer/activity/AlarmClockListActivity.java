/*
 * Shows reminders in one of two modes, chosen once in onCreate by whether a device id came with
 * the intent. With an id, rows are read straight from CalenderClockDao. Without one, an
 * AlarmClockPresenter fills both mAlarms and mList through setAlarmClockData. The list reloads on
 * every onResume and after each deletion. mList and mAlarms are kept index-aligned, so a
 * long-pressed row position also picks the matching presenter alarm.
 */
package com.tuya.smart.android.demo.warmer.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.alarmclock.bean.NurseAlarmClock;
import com.tuya.smart.android.demo.alarmclock.presenter.AlarmClockPresenter;
import com.tuya.smart.android.demo.alarmclock.view.IAlarmClockView;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.widget.AlertDialog;
import com.tuya.smart.android.demo.record.db.CalenderClockDao;
import com.tuya.smart.android.demo.record.db.CalenderClockInfo;
import com.tuya.smart.android.demo.utils.CalendarReminderUtils;
import com.tuya.smart.android.demo.utils.view.TitleBar;
import com.tuya.smart.android.demo.warmer.adapter.AlarmClockAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The reminders (local calendar alarms, e.g. nursing or feeding times) kept for a device, given by
 * the intent's "intent_devId" extra, opened from the warmer's settings; opened with no device (from
 * the personal settings), the nursing alarms of AlarmClockPresenter. A long press asks to delete a
 * reminder: its calendar events and its stored row or alarm go.
 */
public class AlarmClockListActivity extends BaseActivity implements IAlarmClockView {

    /**
     * Intent extra key; when it is absent, the screen switches to presenter mode.
     */
    public static final String INTENT_DEV_ID = "intent_devId";

    /**
     * Rows the adapter draws. The adapter holds this same list instance, so it is cleared and
     * refilled in place and never replaced.
     */
    private final List<CalenderClockInfo> mList = new ArrayList<>();
    private AlarmClockAdapter mAdapter;
    private CalenderClockDao mDao;
    private String mDevId;
    private TextView mEmptyView;
    private AlarmClockPresenter mPresenter;
    /**
     * Presenter alarms in the same order as mList, filled only in presenter mode. Index i here
     * matches row i of mList.
     */
    private final List<NurseAlarmClock> mAlarms = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_alarm_clock_list);
        mDevId = getIntent().getStringExtra(INTENT_DEV_ID);
        mDao = new CalenderClockDao(getApplicationContext());
        // A presenter is created only when no device id was given, so a null mPresenter marks
        // device mode throughout the class.
        mPresenter = mDevId == null ? new AlarmClockPresenter(this) : null;

        TitleBar titleBar = findViewById(R.id.action_bar_layout);
        titleBar.setTitleBarTextView(getString(R.string.tv_alarm_clock_list));
        titleBar.setTitleBarListener(new TitleBar.TitleBarBtnClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
            }
        });
        mEmptyView = findViewById(R.id.tv_alarm_clock_empty);
        RecyclerView recyclerView = findViewById(R.id.rv_alarm_clock);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AlarmClockAdapter(this, mList);
        mAdapter.setLongClickListener((v, position) -> confirmDelete(position));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate also picks up reminders changed while another
        // screen was in front.
        loadClocks();
    }

    private void loadClocks() {
        mList.clear();
        if (mDevId != null) {
            mList.addAll(mDao.queryAll(mDevId));
        } else {
            // In presenter mode the rows are filled in through the view callback
            // setAlarmClockData, not from a return value.
            mPresenter.getAll();
        }
        mAdapter.notifyDataSetChanged();
        // The empty text shows only when no rows are loaded.
        mEmptyView.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void confirmDelete(int position) {
        // Ignores a position outside the current rows, such as a long press reported after the
        // list shrank.
        if (position < 0 || position >= mList.size()) {
            return;
        }
        final CalenderClockInfo info = mList.get(position);
        // In device mode there is no matching alarm, so alarm stays null and the dialog takes the
        // calendar-and-database path.
        final NurseAlarmClock alarm = mPresenter == null ? null : mAlarms.get(position);
        new AlertDialog(this).builder()
                .setMsg(getString(R.string.tv_alarm_clock_delete))
                .setNegativeButton(getString(R.string.cancel), R.color.black, v -> {
                })
                .setPositiveButton(getString(R.string.confirm), R.color.black, v -> {
                    // Presenter alarms are removed through the presenter. The list reloads when it
                    // reports the "remove" action to showResult.
                    if (alarm != null) {
                        mPresenter.remove(alarm);
                        return;
                    }
                    // deleteCalendarEvent takes a list, so the single reminder is wrapped in one.
                    // Its calendar events go first, then its stored row by id, then the list
                    // reloads.
                    ArrayList<CalenderClockInfo> one = new ArrayList<>();
                    one.add(info);
                    CalendarReminderUtils.deleteCalendarEvent(getApplicationContext(), one);
                    mDao.delete(info.getId());
                    loadClocks();
                })
                .show();
    }

    /** The presenter's alarms, as rows of their time and remark. */
    @Override
    public void setAlarmClockData(List<NurseAlarmClock> reminderList) {
        // Both lists are rebuilt together from the same input so their indices stay aligned for
        // confirmDelete.
        mAlarms.clear();
        mAlarms.addAll(reminderList);
        mList.clear();
        for (NurseAlarmClock alarm : reminderList) {
            // Each alarm becomes a display-only row with only time and title set. These rows are
            // never passed to mDao, because presenter mode deletes through the alarm instead.
            CalenderClockInfo info = new CalenderClockInfo();
            info.setTime(alarm.getTime());
            info.setTitle(alarm.getRemark());
            mList.add(info);
        }
    }

    @Override
    public void showResult(String action, boolean result) {
        // Only the "remove" action triggers a reload, and it reloads whether result is true or
        // false.
        if ("remove".equals(action)) {
            loadClocks();
        }
    }

    @Override
    public void showResult(String action, String error) {
        // Every failure, for any action, is shown as a toast of its error text.
        showToast(error);
    }

    @Override
    public void showBackgroundView() {
    }

    @Override
    public void hideBackgroundView() {
    }

    @Override
    public Context getContext() {
        return this;
    }
}
