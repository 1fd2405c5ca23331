/*
 * Edits one stored Suckle record that arrives as the "data" intent extra. Its fields are copied
 * into working state: date and time, left, right and total amounts, a duration in minutes and a
 * timestamp. Three controls change that state: a date-time picker, an hour:minute picker, and a
 * horizontal snapping list of amounts in steps of 5 that edits whichever side mSelect names. Save
 * writes a new Suckle with the same id through SuckleDao, and cancel deletes the record by id.
 * Both then post a RecordRefreshEvent and finish. onCreate must bind the views before initView
 * reads them, and the list is only built after the first layout pass.
 */
package com.tuya.smart.android.demo.record.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.RxBus;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.record.adapter.DataAdapter;
import com.tuya.smart.android.demo.record.db.Suckle;
import com.tuya.smart.android.demo.record.db.SuckleDao;
import com.tuya.smart.android.demo.record.event.RecordRefreshEvent;
import com.tuya.smart.android.demo.utils.SystemUtil;
import com.tuya.smart.android.demo.utils.view.ToastFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EditRecordActivity extends BaseActivity {
    @BindView(R.id.rv_data)
    RecyclerView mRvData;
    @BindView(R.id.relative_data)
    RelativeLayout mRelativeData;
    @BindView(R.id.tv_select_left)
    TextView mTvSelectLeft;
    @BindView(R.id.linear_select_left)
    LinearLayout mLinearLeft;
    @BindView(R.id.tv_select_right)
    TextView mTvSelectRight;
    @BindView(R.id.linear_select_right)
    LinearLayout mLinearRight;
    @BindView(R.id.tv_select_left_ml)
    TextView mTvSelectLeftMl;
    @BindView(R.id.tv_select_right_ml)
    TextView mTvSelectRightMl;
    @BindView(R.id.tv_select_total_ml)
    TextView mTvSelectTotal;
    @BindView(R.id.tv_record_time)
    TextView mTvRecordTime;
    @BindView(R.id.tv_duration)
    TextView mTvDuration;
    @BindView(R.id.tv_recording)
    TextView mTvRecording;
    private Unbinder mBind;
    /**
     * Amount labels for the snapping list, filled once by initRecyclerView; each string is also
     * parsed back to an int when the list settles.
     */
    private List<String> mDataList = new ArrayList<>();
    /**
     * Zero-padded hour labels "00".."99"; a label's index equals its value, which lets
     * initOptionsPicker preselect by value.
     */
    private List<String> mhour = new ArrayList<>();
    private List<String> mMinute = new ArrayList<>();
    private DataAdapter mDataAdapter;
    /**
     * 0 means the list edits the left amount, 1 the right; it starts at 0, matching the initial
     * scroll to mLeftMl.
     */
    private int mSelect = 0;
    private int mLeftMl = 0;
    private int mRightMl = 0;
    private int mTotalMl = 0;
    /**
     * Duration in minutes (hours * 60 + minutes); save refuses while it is 0.
     */
    private int mUseTime = 0;
    private int mSaveYear = 0;
    private int mSaveMonth = 0;
    private int mSaveDay = 0;
    /**
     * Milliseconds since the epoch; it seeds the date picker each time initDatePicker rebuilds it.
     */
    private long mTimeStamp = 0;
    private String mSaveTime = "";
    /**
     * Full "yyyy-MM-dd HH:mm:ss" text; its first 10 characters become the record's last
     * constructor argument and its first 16 are shown on screen.
     */
    private String mSaveCreateTime = "";
    /**
     * Measured width of mRelativeData, split into seven equal item widths for the list.
     */
    private int dataWidth;
    private TimePickerView mTimePicker;
    private OptionsPickerView mOptionsPicker;
    private Suckle mSuckle;
    private ToastFormat mFormate;
    private SuckleDao mSuckeDao;

    /**
     * One handler for all six clickable views, chosen by view id.
     */
    @OnClick({R.id.tv_save, R.id.linear_select_left, R.id.linear_select_right, R.id.tv_record_time, R.id.tv_cancel, R.id.tv_duration})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_record_time:
                // Rebuilt on each tap so the picker opens at the latest mTimeStamp, not at the
                // value it had when first built.
                initDatePicker();
                mTimePicker.show();
                break;
            case R.id.tv_duration:
                mOptionsPicker.show();
                break;
            case R.id.linear_select_left:
                mTvSelectLeft.setTextColor(Color.parseColor("#FFFFFFFF"));
                mTvSelectLeftMl.setTextColor(Color.parseColor("#FFFFFFFF"));
                mTvSelectRight.setTextColor(Color.parseColor("#FF999999"));
                mTvSelectRightMl.setTextColor(Color.parseColor("#FF999999"));
                // Set before scrolling, so the idle-scroll listener writes to the left amount from
                // now on.
                mSelect = 0;
                mLinearLeft.setBackground(getDrawable(R.drawable.bg_record_select));
                mLinearRight.setBackground(getDrawable(R.drawable.bg_record_unselect));
                if (mLeftMl == 0) {
                    mRvData.scrollToPosition(0);
                } else {
                    // Puts list item mLeftMl/5 at the left edge; with seven items across, the
                    // centre item is three further, e.g. 40 gives index 8, centre index 11, label
                    // 5*(11-3) = 40.
                    int mIndex = mLeftMl / 5;
                    ((LinearLayoutManager) mRvData.getLayoutManager()).scrollToPositionWithOffset(mIndex, 0);
                }
                break;
            case R.id.linear_select_right:
                mTvSelectLeft.setTextColor(Color.parseColor("#FF999999"));
                mTvSelectLeftMl.setTextColor(Color.parseColor("#FF999999"));
                mTvSelectRight.setTextColor(Color.parseColor("#FFFFFFFF"));
                mTvSelectRightMl.setTextColor(Color.parseColor("#FFFFFFFF"));
                mLinearLeft.setBackground(getDrawable(R.drawable.bg_record_unselect));
                mLinearRight.setBackground(getDrawable(R.drawable.bg_record_select));
                mSelect = 1;
                if (mRightMl == 0) {
                    mRvData.scrollToPosition(0);
                } else {
                    int mIndex = mRightMl / 5;
                    ((LinearLayoutManager) mRvData.getLayoutManager()).scrollToPositionWithOffset(mIndex, 0);
                }
                break;
            case R.id.tv_cancel:
                // Deletes by the original record's id, whatever edits were made on screen.
                mSuckeDao.delete(mSuckle.getId());
                mFormate.setShowTime(2000);
                mFormate.setStatus(true, 2);
                mFormate.show();
                RxBus.getIntanceBus().post(new RecordRefreshEvent());
                finish();
                break;
            case R.id.tv_save:
                // Both a non-zero duration and a non-zero total are required, checked in that
                // order.
                if (mUseTime == 0) {
                    ToastUtil.shortToast(this, R.string.tv_record_toast_select_time);
                    return;
                }
                if (mTotalMl == 0) {
                    ToastUtil.shortToast(this, R.string.tv_record_toast_select_ml);
                    return;
                }
                // Moving the record to another day is limited to 20 records per day
                if (mSaveYear != mSuckle.getYear() || mSaveMonth != mSuckle.getMonth() || mSaveDay != mSuckle.getDay()) {
                    // Applied only when the chosen day differs from the record's stored day,
                    // because the record already counts toward its own day; a null result from
                    // queryByDate is treated as no records.
                    if (mSuckeDao.queryByDate(mSaveYear, mSaveMonth, mSaveDay) != null) {
                        if (mSuckeDao.queryByDate(mSaveYear, mSaveMonth, mSaveDay).size() >= 20) {
                            ToastUtil.shortToast(this, R.string.tv_record_add_limt);
                            return;
                        }
                    }
                }
                // Reuses the original id so the update targets the edited record; the last
                // argument is the "yyyy-MM-dd" prefix of mSaveCreateTime.
                Suckle mSuckle2 = new Suckle(mSuckle.getId(), mSaveCreateTime, mSaveYear, mSaveMonth, mSaveDay, mSaveTime, mTotalMl, mLeftMl, mRightMl, mUseTime, mTimeStamp, mSaveCreateTime.substring(0, 10));
                mSuckeDao.update(mSuckle2);
                mFormate.setShowTime(2000);
                mFormate.setStatus(true, 1);
                mFormate.show();
                RxBus.getIntanceBus().post(new RecordRefreshEvent());
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_edit_day_data);
        initToolbar();
        initTitle();
        // Must come before initView, which reads and writes the bound views.
        mBind = ButterKnife.bind(this);
        initView();
    }

    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.edit_data));
        mToolBar.setTitleTextColor(Color.parseColor("#FF333333"));

    }


    private void initView() {
        mRelativeData.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed first, so the list is built only once even though global layout
                        // fires repeatedly.
                        mRelativeData.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        dataWidth = mRelativeData.getMeasuredWidth();
                        initRecyclerView();
                    }
                });
        // initView sets the amounts here, before the layout listener above runs, so the list's
        // initial scroll uses the stored left amount.
        mSuckle = getIntent().getParcelableExtra("data");
        mSuckeDao = new SuckleDao(this);
        mFormate = new ToastFormat(this);
        mFormate.InitToast();
        mFormate.setGravity(Gravity.CENTER);
        mSaveYear = mSuckle.getYear();
        mSaveMonth = mSuckle.getMonth();
        mSaveDay = mSuckle.getDay();
        mSaveTime = mSuckle.getTime();
        mSaveCreateTime = mSuckle.getCreateTime();
        // Shows the stored create time only down to minutes ("yyyy-MM-dd HH:mm").
        mTvRecordTime.setText(mSaveCreateTime.substring(0, 16));
        mLeftMl = mSuckle.getLeftSuck();
        mRightMl = mSuckle.getRightSuck();
        mTotalMl = mSuckle.getSuck();
        mUseTime = mSuckle.getAverageDuration();
        mTimeStamp = mSuckle.getTimeStamp();
        mTvSelectLeftMl.setText(mLeftMl + getString(R.string.tv_record_select_ml));
        mTvSelectRightMl.setText(mRightMl + getString(R.string.tv_record_select_ml));
        mTvSelectTotal.setText(mTotalMl + getString(R.string.tv_record_select_ml));
        StringBuffer mStringBuffer = new StringBuffer();
        // Splits the stored minute count for display, e.g. 90 gives hour 1 and minute 30, shown as
        // "01:30".
        int mHour = mSuckle.getAverageDuration() / 60;
        int mMin = mSuckle.getAverageDuration() - (mHour * 60);
        if (mHour < 10) {
            mStringBuffer.append("0").append(mHour).append(":");
        } else {
            mStringBuffer.append(mHour).append(":");
        }
        if (mMin < 10) {
            mStringBuffer.append("0").append(mMin);
        } else {
            mStringBuffer.append(mMin);
        }
        mTvDuration.setText(mStringBuffer.toString());
        // Passes the split values as indexes; they line up because each label's index equals its
        // value.
        initOptionsPicker(mHour, mMin);
        initDatePicker();
        if (!SystemUtil.isZh(this)) {
            mTvRecording.setTextSize(13);
        }
    }

    private void initRecyclerView() {
        // Builds 207 labels from -15 to 1015 in steps of 5; the three extra items at each end let
        // 0 and 1000 reach the centre slot, where the snap helper settles.
        for (int i = -3; i < 204; i++) {
            mDataList.add(String.valueOf(5 * i));
        }
        mDataAdapter = new DataAdapter(this, mDataList);
        // Seven items fill the measured width, which the offset arithmetic in the scroll code
        // relies on.
        mDataAdapter.setmItemWidth(dataWidth / 7);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(mRvData);
        mRvData.setLayoutManager(manager);
        mRvData.setAdapter(mDataAdapter);
        mRvData.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reads the value only after scrolling stops, when the snap helper has centred one
                // item.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View snapView = snapHelper.findSnapView(manager);
                    int mPos = recyclerView.getChildAdapterPosition(snapView);
                    if (mSelect == 0) {
                        // The centred label becomes the amount for the selected side, and the
                        // total is recomputed from both sides.
                        mLeftMl = Integer.parseInt(mDataList.get(mPos));
                        mTvSelectLeftMl.setText(mDataList.get(mPos) + getString(R.string.tv_record_select_ml));
                        mTotalMl = mLeftMl + mRightMl;
                        mTvSelectTotal.setText(String.valueOf(mTotalMl) + getString(R.string.tv_record_select_ml));
                    } else {
                        mRightMl = Integer.parseInt(mDataList.get(mPos));
                        mTvSelectRightMl.setText(mDataList.get(mPos) + getString(R.string.tv_record_select_ml));
                        mTotalMl = mLeftMl + mRightMl;
                        mTvSelectTotal.setText(mTotalMl + getString(R.string.tv_record_select_ml));
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Same left-edge offset as in onClick, so the centre slot shows the stored left amount; a
        // left amount of 0 scrolls to the start, which centres the 0 label.
        if (mLeftMl == 0) {
            mRvData.scrollToPosition(0);
        } else {
            int mIndex = mLeftMl / 5;
            ((LinearLayoutManager) mRvData.getLayoutManager()).scrollToPositionWithOffset(mIndex, 0);
        }

    }

    private void initOptionsPicker(int hour, int minute) {
        mOptionsPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Indexes map to the label lists, e.g. options 1 and 30 give 1*60 + 30 = 90
                // minutes, shown as "01:30".
                mUseTime = Integer.parseInt(mhour.get(options1)) * 60 + Integer.parseInt(mMinute.get(options2));
                mTvDuration.setText(mhour.get(options1) + ":" + mMinute.get(options2));
            }
        }).setLayoutRes(R.layout.layout_options_number_pick, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOptionsPicker.returnData();
                        mOptionsPicker.dismiss();
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOptionsPicker.dismiss();
                    }
                });
            }
        })
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                        String str = "options1: " + options1 + "\noptions2: " + options2 + "\noptions3: " + options3;
                    }
                })
                .setItemVisibleCount(5)
                .build();
        // The label lists are filled after build but before setNPicker, which needs them, and
        // onOptionsSelect reads them later.
        for (int i = 0; i < 100; i++) {
            if (i < 10) {
                mhour.add("0" + i);
            } else {
                mhour.add(String.valueOf(i));
            }
        }
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                mMinute.add("0" + i);
            } else {
                mMinute.add(String.valueOf(i));
            }
        }
        mOptionsPicker.setNPicker(mhour, mMinute, null);
        // Starts the wheels on the record's current duration.
        mOptionsPicker.setSelectOptions(hour, minute, 1);

    }

    private void initDatePicker() {
        //时间选择器 ，自定义布局

        Calendar selectedDate = Calendar.getInstance();
        // Opens the picker at the record's time, or at the last time picked here.
        selectedDate.setTimeInMillis(mTimeStamp);
        Log.d("EditRecordActivity", "mTimeStamp:" + mTimeStamp);
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();

        // Calendar is lenient by default, so a negative month rolls back into the previous year:
        // month index 2 minus 5 gives -3, which becomes October of the year before. The range
        // therefore starts on the first day of the month five months back and ends now.
        startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH) - 5, 1);
        mTimePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Converts Date's year-since-1900 and zero-based month into the calendar year and
                // a 1-12 month, matching how the record stores dates.
                mSaveYear = date.getYear() + 1900;
                mSaveMonth = date.getMonth() + 1;
                mSaveDay = date.getDate();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Characters 11-19 of "yyyy-MM-dd HH:mm:ss" are the "HH:mm:ss" part.
                mSaveTime = format.format(date).substring(11, 19);
                mSaveCreateTime = format.format(date);
                mTimeStamp = date.getTime();
                mTvRecordTime.setText(getTime(date));

            }
        }).setDate(selectedDate)
                .setLimiteEnd(true)
                .setRangDate(startDate, endDate)
                .setContentTextSize(14)
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(4.0f)
                .setLayoutRes(R.layout.layout_time_picker, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mTimePicker.returnData();
                                mTimePicker.dismiss();
                            }
                        });
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mTimePicker.dismiss();
                            }
                        });


                    }
                })
                .setType(new boolean[]{true, true, true, true, true, false})
                .isCenterLabel(false)
                .setShowUnit(false)
                .build();
    }

    /**
     * Formats to minutes, matching the text initView shows for the stored record.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null if onCreate ended before binding; unbind clears the bound views.
        if (mBind != null) {
            mBind.unbind();
        }
    }

}
