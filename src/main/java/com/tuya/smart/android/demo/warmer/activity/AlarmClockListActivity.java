package com.tuya.smart.android.demo.warmer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.demo.R;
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
 * the intent's "intent_devId" extra; opened from the warmer's settings and from the personal
 * settings. A long press asks to delete a reminder: its calendar event and its stored row go.
 */
public class AlarmClockListActivity extends BaseActivity {

    public static final String INTENT_DEV_ID = "intent_devId";

    private final List<CalenderClockInfo> mList = new ArrayList<>();
    private AlarmClockAdapter mAdapter;
    private CalenderClockDao mDao;
    private String mDevId;
    private TextView mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_alarm_clock_list);
        mDevId = getIntent().getStringExtra(INTENT_DEV_ID);
        mDao = new CalenderClockDao(getApplicationContext());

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
        loadClocks();
    }

    private void loadClocks() {
        mList.clear();
        if (mDevId != null) {
            mList.addAll(mDao.queryAll(mDevId));
        }
        mAdapter.notifyDataSetChanged();
        mEmptyView.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void confirmDelete(int position) {
        if (position < 0 || position >= mList.size()) {
            return;
        }
        final CalenderClockInfo info = mList.get(position);
        new AlertDialog(this).builder()
                .setMsg(getString(R.string.tv_alarm_clock_delete))
                .setNegativeButton(getString(R.string.cancel), R.color.black, v -> {
                })
                .setPositiveButton(getString(R.string.confirm), R.color.black, v -> {
                    ArrayList<CalenderClockInfo> one = new ArrayList<>();
                    one.add(info);
                    CalendarReminderUtils.deleteCalendarEvent(getApplicationContext(), one);
                    mDao.delete(info.getId());
                    loadClocks();
                })
                .show();
    }
}
