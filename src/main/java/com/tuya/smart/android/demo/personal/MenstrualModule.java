/*
 * Abstract activity base for a menstrual-cycle calendar. It loads the user's recorded periods and
 * cycle lengths from an HTTP service, paints recorded, predicted, ovulation and fertile days onto
 * a month calendar, and lets the user mark the selected day as a period's first or last day.
 * initData must run after the subclass has bound mcvCalendar, tv_date, ll_data, ll_no_data and
 * tv_menstrual_record, because it configures them and starts the first fetch. Every add, update or
 * delete request calls getUseMenstruations again when it succeeds, which refills
 * useMenstruationList and the cycle lengths and then calls updateUI to redraw. Subclasses supply
 * getPhysiol for per-day data and setDateTitle for the summary header.
 */
package com.tuya.smart.android.demo.personal;

import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.elrolin.calendar.widget.calendar.CalendarUtils;
import com.elrolin.calendar.widget.calendar.OnCalendarClickListener;
import com.elrolin.calendar.widget.calendar.month.MenstrualMonthCalendarView;
import com.elrolin.calendar.widget.calendar.month.MenstrualMonthView;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.base.widget.AlertNeilDialog;
import com.tuya.smart.android.demo.camera.GrowTreeActivity;
import com.tuya.smart.android.demo.personal.entity.UseMenstruationBean;
import com.tuya.smart.android.demo.personal.view.MenstrualRecordDialog;
import com.tuya.smart.android.demo.utils.HttpUtils;
import com.tuya.smart.android.demo.utils.PreferenceUtils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 智能月经
 */
public abstract class MenstrualModule extends BaseActivity {

    public Long id;
    /**
     * Recorded periods from the last fetch. setUseMenstruation treats index 0 as the earliest
     * period and the last index as the latest, and updateUI predicts future cycles from the last
     * entry, so the list is read as sorted by date. initData creates it once, and each fetch
     * clears and refills that same list.
     */
    public List<UseMenstruationBean.ResultBean.UseMenstruationListBean> useMenstruationList;
    public int mMode;
    /**
     * Base URL that every request prefixes to its endpoint path; initData sets it once from the
     * signed-in user's phone code.
     */
    public String domain;
    public String confinement;
    public int cycle;
    public int menstrual;
    public String tuyaUid;

    /**
     * Selected date as year, 0-based month (as in Calendar.MONTH) and day of month. Both calendar
     * callbacks write it, and updateUI, setMenstrualRecordInfo and the record dialog's handler
     * read it.
     */
    public int mCurrentYear; // 当前年
    public int mCurrentMonth;
    public int  mCurrentDay;
    /**
     * Only onClickDate moves these, copying the previous selection before overwriting it. updateUI
     * compares them with mCurrent* to choose which cached month view to paint, so they must start
     * equal to the current date.
     */
    public int mLastYear; // 用以记录点击日期是否跳到了下个月或上个月
    public int  mLastMonth;
    public int  mLastDay;

    public MenstrualMonthCalendarView mcvCalendar;
    public TextView tv_date;
    public CalendarUtils calendarUtils;
    public Date mDate;
    public UseMenstruationBean.ResultBean.UseMenstruationListBean useMenstruationListBean;
    /**
     * Always produced by simpleDateFormat, so its time part is the literal 00:00:00.
     */
    public String mRecordDay; // 当前记录/查看天数
    public String mTemp; // 基础体温
    public String mExcreta; // 宫颈粘液
    public String mSymptomM; // 症状
    public String mVolume; // 经量
    /**
     * Number of days a period lasts. setUseMenstruation uses it to derive the other end of a
     * period from a tapped day, and updateUI uses it to size predicted periods.
     */
    public int mMenstruation; // 经期长度
    public int mOvulation; // 排卵期长度
    /**
     * Days from one period start to the next. The prediction loops in updateUI step forward by
     * this amount, so they only end when it is positive. All three lengths stay 0 until the first
     * fetch returns.
     */
    public int mIntervalDay; // 经期间隔
    public String mMenstruateStart; //月经开始时间 形如2023-08-01 00:00:00
    public String mMenstruateEnd; //月经结束时间 形如2023-08-01 00:00:00
    public String mOvulateStart; //排卵期开始时间 形如2023-08-01 00:00:00
    public String mOvulateEnd; //排卵期结束时间 形如2023-08-01 00:00:00
    public LinearLayout ll_data;
    public LinearLayout ll_no_data;
    public TextView tv_date_title;
    private Unbinder mBind;
    public TextView tv_menstrual_record;
    public MenstrualRecordDialog menstrualRecordDialog;
    /**
     * The digits in the pattern are literal text, not pattern letters, so formatting always writes
     * 00:00:00 and parsing accepts only strings with that exact time part. A SimpleDateFormat is
     * not thread-safe; here it is used from UI-thread code only.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
    private AlertNeilDialog updateStartDialog;
    private AlertNeilDialog updateEndDialog;

    /**
     * Sets up all shared state, wires the calendar and the record dialog, and starts the first
     * fetch. The views it touches must already be bound.
     */
    public void initData() {
        // A phone code of "86" selects the first host; every other code selects the second. All
        // request methods below build their URLs from the result.
        if (ThingHomeSdk.getUserInstance().getUser().getPhoneCode().equals("86")) {
            domain = "https://203.0.113.10:8080/app/";
        } else {
            domain = "https://203.0.113.20:8080/app/";
        }

        // Two dialog instances are reused for every confirmation. Each prompt rebuilds their
        // title, message and buttons through the chained setters before calling show.
        updateStartDialog = new AlertNeilDialog(this).builder();
        updateEndDialog = new AlertNeilDialog(this).builder();

        useMenstruationList = new ArrayList<>();

        // Today's date starts as both the current and the last selection. Because mLast* equals
        // mCurrent*, the first updateUI paints the month view the calendar reports as current.
        Calendar calendar = Calendar.getInstance();
        mCurrentYear = calendar.get(Calendar.YEAR);
        mCurrentMonth = calendar.get(Calendar.MONTH);
        mCurrentDay = calendar.get(Calendar.DATE);
        mLastYear = mCurrentYear;
        mLastMonth = mCurrentMonth;
        mLastDay = mCurrentDay;
        // This runs before the calendar is configured below. The fetch only reaches updateUI from
        // its network callback, after the response arrives.
        setDateTex();
        getUseMenstruations();
        // Loads the per-day data for today through the subclass; mRecordDay is midnight of today
        // in the shared string format.
        mRecordDay = simpleDateFormat.format(calendar.getTime());
        //加载基础数据
        getPhysiol(mRecordDay);

        // The calendar needs its CalendarUtils before setDate so it can lay out the starting
        // month.
        calendarUtils = new CalendarUtils(this);
        mDate = new Date(System.currentTimeMillis());
        mcvCalendar.setCalendarUtils(calendarUtils);
        mcvCalendar.setDate(mCurrentYear, mCurrentMonth, mCurrentDay);
        mcvCalendar.setOnCalendarClickListener(new OnCalendarClickListener() {
            @Override
            public void onClickDate(int year, int month, int day) {
                // Saves the old selection into mLast* before taking the tapped date. updateUI
                // later compares the two to tell whether the tap moved to another month.
                mLastYear = mCurrentYear;
                mLastMonth = mCurrentMonth;
                mLastDay = mCurrentDay;
                mCurrentYear = year;
                mCurrentMonth = month;
                mCurrentDay = day;

                // c is midnight of the tapped day with milliseconds cleared, while today is the
                // current instant. Today's own midnight is earlier than now, so tapping today
                // shows the data panel. Only a day after today shows the no-data panel and skips
                // the getPhysiol load.
                Calendar today = Calendar.getInstance();
                Calendar c = Calendar.getInstance();
                c.set(year, month, day, 0, 0, 0);
                c.set(Calendar.MILLISECOND, 0);
                mRecordDay = simpleDateFormat.format(c.getTime());
                if (today.getTimeInMillis() < c.getTimeInMillis()) {
                    ll_no_data.setVisibility(View.VISIBLE);
                    ll_data.setVisibility(View.GONE);
                } else {
                    ll_no_data.setVisibility(View.GONE);
                    ll_data.setVisibility(View.VISIBLE);
                    getPhysiol(mRecordDay);
                }

                // Refreshes the first/last-day label and the dialog's selection for the newly
                // tapped date, whether or not it lies in the future.
                setMenstrualRecordInfo();
            }

            @Override
            public void onPageChange(int year, int month, int day) {
                // Paging changes only mCurrent*, not mLast*, then redraws the month header and
                // repaints the markings through updateUI.
                mCurrentYear = year;
                mCurrentMonth = month;
                mCurrentDay = day;
                setDateTex();

                Calendar today = Calendar.getInstance();
                Calendar c = Calendar.getInstance();
                c.set(year, month, day);
                if (today.getTimeInMillis() < c.getTimeInMillis()) {
                    ll_no_data.setVisibility(View.VISIBLE);
                    ll_data.setVisibility(View.GONE);
                } else {
                    ll_no_data.setVisibility(View.GONE);
                    ll_data.setVisibility(View.VISIBLE);
                }

                // Recomputes all day markings for the new mCurrentYear/mCurrentMonth from the list
                // already loaded; no request is made.
                updateUI();
            }
        });
        mcvCalendar.invalidate();
        menstrualRecordDialog = new MenstrualRecordDialog(this, false,false);
        // Dialog actions: 3 deletes the period that covers the selected day, if any; 1 and 2 mark
        // the selected day as a period's first or last day. Any other value does nothing.
        menstrualRecordDialog.setDialogOnClickListener(which -> {
            if(which == 3){
                // useMenstruationListBean is set by setMenstrualRecordInfo, or by the pair scan in
                // setUseMenstruation, to the period that covers the selected day; it is null when
                // no period covers it, and then delete does nothing.
                if(useMenstruationListBean != null) {//选中已经有的内容的时候，删除当天数据
                    deleteMenstruation(useMenstruationListBean.getId());
                }
            }else if(which == 1 || which == 2){
                setUseMenstruation(which,mCurrentYear,mCurrentMonth,mCurrentDay);
            }

        });

    }

    /**
     * Decides what marking a day should do. type 1 means the day is a first day, type 2 means a
     * last day. With no stored period, or when the new period would sit more than 5 days from its
     * neighbours, it adds a new record. If the day falls inside a period, or close to one on the
     * side that period can grow, it asks for confirmation to move that period's start or end. If
     * it falls close to a period on the other side, it shows an error toast. Network results
     * arrive later through getUseMenstruations.
     */
    private void setUseMenstruation(int type,int year,int month,int day) {//判断点击的day是不是有效日期
        Calendar c1 = Calendar.getInstance();
        c1.set(year,month,day,0,0,0);

        Calendar menstruateStart = Calendar.getInstance();
        Calendar menstruateEnd = Calendar.getInstance();
        // The tapped day becomes the start and the end is mMenstruation - 1 days later. For
        // example, with mMenstruation 5, tapping Aug 10 gives Aug 10 to Aug 14.
        if(type == 1 ){
            menstruateEnd = Calendar.getInstance();
            menstruateEnd.set(year,month,day,0,0,0);
            menstruateEnd.add(Calendar.DATE,mMenstruation - 1);
            menstruateStart = c1;
        }else if(type == 2){
            menstruateStart = Calendar.getInstance();
            menstruateStart.set(year,month,day,0,0,0);
            menstruateStart.add(Calendar.DATE,-(mMenstruation - 1));
            menstruateEnd = c1;
        }
        // The branches split on how many periods exist: none, exactly one, or more. With two or
        // more, the first period, then the last period, then each neighbouring pair is checked, in
        // that order.
        int listSize = useMenstruationList.size();
        try {
            if(listSize < 1){
                addUseMenstruation(simpleDateFormat.format(menstruateStart.getTime()),simpleDateFormat.format(menstruateEnd.getTime()));
            }else if(listSize < 2 ){
                // This local shadows the field of the same name, so the field is not changed in
                // the one-period branch.
                UseMenstruationBean.ResultBean.UseMenstruationListBean useMenstruationListBean = useMenstruationList.get(0);
                Date startTime = simpleDateFormat.parse(useMenstruationListBean.getMenstruateStart());
                Date endTime = simpleDateFormat.parse(useMenstruationListBean.getMenstruateEnd());
                // Comparisons divide milliseconds by 1000. That drops the leftover milliseconds
                // that Calendar.getInstance keeps after set(), so a midnight built from
                // year/month/day matches a parsed midnight exactly.
                if(c1.getTimeInMillis() / 1000 < startTime.getTime() / 1000){//在该经期开始时间之前
                    // Gap in whole days between the new period's end and the existing start,
                    // truncated by integer division. For example, existing start Aug 20 and new
                    // end Aug 14 gives 6 days, which is more than 5, so a separate period is
                    // added.
                    long days = (startTime.getTime() / 1000 - menstruateEnd.getTimeInMillis() / 1000) / (60*60*24);

                    if(days > 5){//间隔超过5天
                        addUseMenstruation(simpleDateFormat.format(menstruateStart.getTime()),simpleDateFormat.format(menstruateEnd.getTime()));
                    }else {//间隔不到5天
                        // A new first day just before an existing period can only pull that
                        // period's start earlier. A new last day there would end before the period
                        // begins, so it is rejected with a toast.
                        if(type == 1){
                            int month_s = startTime.getMonth() + 1;
                            int date_s = startTime.getDate();
                            int month_n = menstruateStart.get(Calendar.MONTH) + 1;
                            int date_n = menstruateStart.get(Calendar.DATE);
                            Calendar finalMenstruateStart = menstruateStart;
                            // Message arguments are the old and new start as 1-based month and
                            // day. Date.getMonth is 0-based, hence the +1. Confirming rewrites
                            // only the start and keeps the stored end string.
                            updateStartDialog.setGone().setTitle(getString(R.string.ty_simple_confirm_title)).setMsg(String.format(getString(R.string.menstrual_update_start_tip),month_s,date_s,month_n,date_n)).setPositiveButton(getString(R.string.confirm), R.color.green_baby, v -> {
                                updateUseMenstruation(useMenstruationListBean.getId(),simpleDateFormat.format(finalMenstruateStart.getTime()),useMenstruationListBean.getMenstruateEnd());
                            }).setNegativeButton(getString(R.string.cancel), R.color.color_7d7d7d, v -> {
                                updateStartDialog.dismiss();
                            });
                            updateStartDialog.show();
                        }else if(type == 2){
                            ToastUtil.shortToast(this,R.string.menstrual_end_earlier_err);
                        }
                    }
                }else if(c1.getTimeInMillis() / 1000 > endTime.getTime() / 1000){//在该经期结束时间之后
                    // Gap from the existing end to the new period's start. For example, end Aug 5
                    // and new start Aug 12 gives 7 days, so a new period is added.
                    long days = (menstruateStart.getTimeInMillis() / 1000 - endTime.getTime() / 1000) / (60*60*24);
                    if(days > 5){//间隔超过5天
                        addUseMenstruation(simpleDateFormat.format(menstruateStart.getTime()),simpleDateFormat.format(menstruateEnd.getTime()));
                    }else {//间隔不到5天
                        if(type == 1){
                            ToastUtil.shortToast(this,R.string.menstrual_start_later_err);
                        }else if(type == 2){
                            int month_s = endTime.getMonth() + 1;
                            int date_s = endTime.getDate();
                            int month_n = menstruateEnd.get(Calendar.MONTH) + 1;
                            int date_n = menstruateEnd.get(Calendar.DATE);
                            Calendar finalMenstruateEnd1 = menstruateEnd;
                            updateEndDialog.setGone().setTitle(getString(R.string.ty_simple_confirm_title)).setMsg(String.format(getString(R.string.menstrual_update_end_tip),month_s,date_s,month_n,date_n)).setPositiveButton(getString(R.string.confirm), R.color.green_baby, v -> {
                                updateUseMenstruation(useMenstruationListBean.getId(),useMenstruationListBean.getMenstruateStart(),simpleDateFormat.format(finalMenstruateEnd1.getTime()));
                            }).setNegativeButton(getString(R.string.cancel), R.color.green_baby, v -> {
                                updateEndDialog.dismiss();
                            });
                            updateEndDialog.show();
                        }
                    }
                }else {//在该经期日期范围内，更新该经期的开始或者结束
                    if(type == 1){
                        int month_s = startTime.getMonth() + 1;
                        int date_s = startTime.getDate();
                        int month_n = menstruateStart.get(Calendar.MONTH) + 1;
                        int date_n = menstruateStart.get(Calendar.DATE);
                        Calendar finalMenstruateStart1 = menstruateStart;
                        updateStartDialog.setGone().setTitle(getString(R.string.ty_simple_confirm_title)).setMsg(String.format(getString(R.string.menstrual_update_start_tip),month_s,date_s,month_n,date_n)).setPositiveButton(getString(R.string.confirm), R.color.green_baby, v -> {
                            updateUseMenstruation(useMenstruationListBean.getId(),simpleDateFormat.format(finalMenstruateStart1.getTime()),useMenstruationListBean.getMenstruateEnd());
                        }).setNegativeButton(getString(R.string.cancel), R.color.color_7d7d7d, v -> {
                            updateStartDialog.dismiss();
                        });
                        updateStartDialog.show();
                    }else if(type == 2){
                        int month_s = endTime.getMonth() + 1;
                        int date_s = endTime.getDate();
                        int month_n = menstruateEnd.get(Calendar.MONTH) + 1;
                        int date_n = menstruateEnd.get(Calendar.DATE);
                        Calendar finalMenstruateEnd = menstruateEnd;
                        updateEndDialog.setGone().setTitle(getString(R.string.ty_simple_confirm_title)).setMsg(String.format(getString(R.string.menstrual_update_end_tip),month_s,date_s,month_n,date_n)).setPositiveButton(getString(R.string.confirm), R.color.green_baby, v -> {
                            updateUseMenstruation(useMenstruationListBean.getId(),useMenstruationListBean.getMenstruateStart(),simpleDateFormat.format(finalMenstruateEnd.getTime()));
                        }).setNegativeButton(getString(R.string.cancel), R.color.color_7d7d7d, v -> {
                            updateEndDialog.dismiss();
                        });
                        updateEndDialog.show();
                    }
                }
            }else {//已经有多次经期数据
                // With several periods, the tapped day is first tested against the earliest
                // period. Each early branch returns, so later checks only see days after the first
                // period's end.
                UseMenstruationBean.ResultBean.UseMenstruationListBean firstBean = useMenstruationList.get(0);//第一个经期数据
                Date date1 = simpleDateFormat.parse(firstBean.getMenstruateStart());
                Date date2 = simpleDateFormat.parse(firstBean.getMenstruateEnd());
                // Same before-period rule as in the one-period case, applied to the earliest
                // period only.
                if(c1.getTimeInMillis() / 1000 < date1.getTime() / 1000){//在第一个经期开始之前
                    long days = (date1.getTime() / 1000 - menstruateEnd.getTimeInMillis() / 1000) / (60*60*24);
                    if(days > 5){//间隔超过5天
                        addUseMenstruation(simpleDateFormat.format(menstruateStart.getTime()),simpleDateFormat.format(menstruateEnd.getTime()));
                    }else {//间隔不到5天
                        if(type == 1){
                            int month_s = date1.getMonth() + 1;
                            int date_s = date1.getDate();
                            int month_n = menstruateStart.get(Calendar.MONTH) + 1;
                            int date_n = menstruateStart.get(Calendar.DATE);
                            Calendar finalMenstruateStart2 = menstruateStart;
                            updateStartDialog.setGone().setTitle(getString(R.string.ty_simple_confirm_title)).setMsg(String.format(getString(R.string.menstrual_update_start_tip),month_s,date_s,month_n,date_n)).setPositiveButton(getString(R.string.confirm), R.color.green_baby, v -> {
                                updateUseMenstruation(firstBean.getId(),simpleDateFormat.format(finalMenstruateStart2.getTime()),firstBean.getMenstruateEnd());
                            }).setNegativeButton(getString(R.string.cancel), R.color.color_7d7d7d, v -> {
                                updateStartDialog.dismiss();
                            });
                            updateStartDialog.show();
                        }else if(type == 2){
                            ToastUtil.shortToast(this,R.string.menstrual_end_earlier_err);
                        }
                    }
                    return;
                }
                // Inside the first period, including its first and last day.
                if(c1.getTimeInMillis() / 1000 >= date1.getTime() / 1000 && c1.getTimeInMillis() / 1000 <= date2.getTime() / 1000){//在第一个经期日期范围内
                    if(type == 1){
                        int month_s = date1.getMonth() + 1;
                        int date_s = date1.getDate();
                        int month_n = menstruateStart.get(Calendar.MONTH) + 1;
                        int date_n = menstruateStart.get(Calendar.DATE);
                        Calendar finalMenstruateStart3 = menstruateStart;
                        updateStartDialog.setGone().setTitle(getString(R.string.ty_simple_confirm_title)).setMsg(String.format(getString(R.string.menstrual_update_start_tip),month_s,date_s,month_n,date_n)).setPositiveButton(getString(R.string.confirm), R.color.green_baby, v -> {
                            updateUseMenstruation(firstBean.getId(),simpleDateFormat.format(finalMenstruateStart3.getTime()),firstBean.getMenstruateEnd());
                        }).setNegativeButton(getString(R.string.cancel), R.color.color_7d7d7d, v -> {
                            updateStartDialog.dismiss();
                        });
                        updateStartDialog.show();
                    }else if(type == 2){
                        int month_s = date2.getMonth() + 1;
                        int date_s = date2.getDate();
                        int month_n = menstruateEnd.get(Calendar.MONTH) + 1;
                        int date_n = menstruateEnd.get(Calendar.DATE);
                        Calendar finalMenstruateEnd2 = menstruateEnd;
                        updateEndDialog.setGone().setTitle(getString(R.string.ty_simple_confirm_title)).setMsg(String.format(getString(R.string.menstrual_update_end_tip),month_s,date_s,month_n,date_n)).setPositiveButton(getString(R.string.confirm), R.color.green_baby, v -> {
                            updateUseMenstruation(firstBean.getId(),firstBean.getMenstruateStart(),simpleDateFormat.format(finalMenstruateEnd2.getTime()));
                        }).setNegativeButton(getString(R.string.cancel), R.color.color_7d7d7d, v -> {
                            updateEndDialog.dismiss();
                        });
                        updateEndDialog.show();
                    }
                    return;
                }
                // Then the latest period is checked. Days after its end follow the after-period
                // rule, and days inside it move its start or end.
                int listSize_1 = useMenstruationList.size() -1 ;
                UseMenstruationBean.ResultBean.UseMenstruationListBean lastBean = useMenstruationList.get(listSize_1);//最后一个经期数据
                date1 = simpleDateFormat.parse(lastBean.getMenstruateStart());
                date2 = simpleDateFormat.parse(lastBean.getMenstruateEnd());
                if(c1.getTimeInMillis() / 1000 > date2.getTime() / 1000){//在最后一个经期结束之后
                    long days = (menstruateStart.getTimeInMillis() / 1000 - date2.getTime() / 1000) / (60*60*24);
                    if(days > 5){//间隔超过5天
                        addUseMenstruation(simpleDateFormat.format(menstruateStart.getTime()),simpleDateFormat.format(menstruateEnd.getTime()));
                    }else {//间隔不到5天
                        if(type == 1){
                            ToastUtil.shortToast(this,R.string.menstrual_start_later_err);
                        }else if(type == 2){
                            int month_s = date2.getMonth() + 1;
                            int date_s = date2.getDate();
                            int month_n = menstruateEnd.get(Calendar.MONTH) + 1;
                            int date_n = menstruateEnd.get(Calendar.DATE);
                            Calendar finalMenstruateEnd3 = menstruateEnd;
                            updateEndDialog.setGone().setTitle(getString(R.string.ty_simple_confirm_title)).setMsg(String.format(getString(R.string.menstrual_update_end_tip),month_s,date_s,month_n,date_n)).setPositiveButton(getString(R.string.confirm), R.color.green_baby, v -> {
                                updateUseMenstruation(lastBean.getId(),lastBean.getMenstruateStart(),simpleDateFormat.format(finalMenstruateEnd3.getTime()));
                            }).setNegativeButton(getString(R.string.cancel), R.color.color_7d7d7d, v -> {
                                updateEndDialog.dismiss();
                            });
                            updateEndDialog.show();
                        }
                    }
                }else if(c1.getTimeInMillis() / 1000 >= date1.getTime() / 1000 && c1.getTimeInMillis() / 1000 <= date2.getTime() / 1000){
                    if(type == 1){
                        int month_s = date1.getMonth() + 1;
                        int date_s = date1.getDate();
                        int month_n = menstruateStart.get(Calendar.MONTH) + 1;
                        int date_n = menstruateStart.get(Calendar.DATE);
                        Calendar finalMenstruateStart5 = menstruateStart;
                        updateStartDialog.setGone().setTitle(getString(R.string.ty_simple_confirm_title)).setMsg(String.format(getString(R.string.menstrual_update_start_tip),month_s,date_s,month_n,date_n)).setPositiveButton(getString(R.string.confirm), R.color.green_baby, v -> {
                            updateUseMenstruation(lastBean.getId(),simpleDateFormat.format(finalMenstruateStart5.getTime()),lastBean.getMenstruateEnd());
                        }).setNegativeButton(getString(R.string.cancel), R.color.color_7d7d7d, v -> {
                            updateStartDialog.dismiss();
                        });
                        updateStartDialog.show();
                    }else if(type == 2){
                        int month_s = date2.getMonth() + 1;
                        int date_s = date2.getDate();
                        int month_n = menstruateEnd.get(Calendar.MONTH) + 1;
                        int date_n = menstruateEnd.get(Calendar.DATE);
                        Calendar finalMenstruateEnd4 = menstruateEnd;
                        updateEndDialog.setGone().setTitle(getString(R.string.ty_simple_confirm_title)).setMsg(String.format(getString(R.string.menstrual_update_end_tip),month_s,date_s,month_n,date_n)).setPositiveButton(getString(R.string.confirm), R.color.green_baby, v -> {
                            updateUseMenstruation(lastBean.getId(),lastBean.getMenstruateStart(),simpleDateFormat.format(finalMenstruateEnd4.getTime()));
                        }).setNegativeButton(getString(R.string.cancel), R.color.color_7d7d7d, v -> {
                            updateEndDialog.dismiss();
                        });
                        updateEndDialog.show();
                    }
                }else {//遍历每两个经期进行对比
                    for (int i=0;i<listSize - 1;i++) {
                        UseMenstruationBean.ResultBean.UseMenstruationListBean useMenstruationListBean = useMenstruationList.get(i);
                        UseMenstruationBean.ResultBean.UseMenstruationListBean useMenstruationListBean1 = useMenstruationList.get(i + 1);
                        Date startTime = simpleDateFormat.parse(useMenstruationListBean.getMenstruateStart());
                        Date endTime = simpleDateFormat.parse(useMenstruationListBean.getMenstruateEnd());
                        Date startTime1 = simpleDateFormat.parse(useMenstruationListBean1.getMenstruateStart());
                        Date endTime1 = simpleDateFormat.parse(useMenstruationListBean1.getMenstruateEnd());
                        // Inside period i + 1. Unlike the other branches, this also stores that
                        // period in the field, so a later delete action targets it.
                        if(c1.getTimeInMillis() / 1000 >= startTime1.getTime() / 1000 && c1.getTimeInMillis() / 1000 <= endTime1.getTime() / 1000 ){//在该经期日期范围内
                            this.useMenstruationListBean = useMenstruationListBean1;
                            if(type == 1){
                                int month_s = startTime1.getMonth() + 1;
                                int date_s = startTime1.getDate();
                                int month_n = menstruateStart.get(Calendar.MONTH) + 1;
                                int date_n = menstruateStart.get(Calendar.DATE);
                                Calendar finalMenstruateStart6 = menstruateStart;
                                updateStartDialog.setGone().setTitle(getString(R.string.ty_simple_confirm_title)).setMsg(String.format(getString(R.string.menstrual_update_start_tip),month_s,date_s,month_n,date_n)).setPositiveButton(getString(R.string.confirm), R.color.green_baby, v -> {
                                    updateUseMenstruation(useMenstruationListBean1.getId(),simpleDateFormat.format(finalMenstruateStart6.getTime()),useMenstruationListBean1.getMenstruateEnd());
                                }).setNegativeButton(getString(R.string.cancel), R.color.color_7d7d7d, v -> {
                                    updateStartDialog.dismiss();
                                });
                                updateStartDialog.show();
                            }else if(type == 2){
                                int month_s = endTime1.getMonth() + 1;
                                int date_s = endTime1.getDate();
                                int month_n = menstruateEnd.get(Calendar.MONTH) + 1;
                                int date_n = menstruateEnd.get(Calendar.DATE);
                                Calendar finalMenstruateEnd5 = menstruateEnd;
                                updateEndDialog.setGone().setTitle(getString(R.string.ty_simple_confirm_title)).setMsg(String.format(getString(R.string.menstrual_update_end_tip),month_s,date_s,month_n,date_n)).setPositiveButton(getString(R.string.confirm), R.color.green_baby, v -> {
                                    updateUseMenstruation(useMenstruationListBean1.getId(),useMenstruationListBean1.getMenstruateStart(),simpleDateFormat.format(finalMenstruateEnd5.getTime()));
                                }).setNegativeButton(getString(R.string.cancel), R.color.color_7d7d7d, v -> {
                                    updateEndDialog.dismiss();
                                });
                                updateEndDialog.show();
                            }
                            break;
                        }else if(c1.getTimeInMillis() / 1000 > endTime.getTime() / 1000 && c1.getTimeInMillis() / 1000 < startTime1.getTime() / 1000){
                            // days_1 is the gap after the previous period and days_2 the gap
                            // before the next one. For example, previous end Aug 5, next start Aug
                            // 30, type 1 on Aug 20 with mMenstruation 5 gives days_1 = 15 and
                            // days_2 = 6, both above 5, so a new period is added.
                            long days_1 = (menstruateStart.getTimeInMillis() / 1000 - endTime.getTime() / 1000) / (60*60*24);
                            long days_2 = (startTime1.getTime() / 1000 - menstruateEnd.getTimeInMillis() / 1000) / (60*60*24);
                            if(days_1 > 5 && days_2 > 5){//间隔超过5天
                                addUseMenstruation(simpleDateFormat.format(menstruateStart.getTime()),simpleDateFormat.format(menstruateEnd.getTime()));
                            }else if(days_1 > 5){
                                if(type == 1){
                                    int month_s = startTime1.getMonth() + 1;
                                    int date_s = startTime1.getDate();
                                    int month_n = menstruateStart.get(Calendar.MONTH) + 1;
                                    int date_n = menstruateStart.get(Calendar.DATE);
                                    Calendar finalMenstruateStart7 = menstruateStart;
                                    updateStartDialog.setGone().setTitle(getString(R.string.ty_simple_confirm_title)).setMsg(String.format(getString(R.string.menstrual_update_start_tip),month_s,date_s,month_n,date_n)).setPositiveButton(getString(R.string.confirm), R.color.green_baby, v -> {
                                        updateUseMenstruation(useMenstruationListBean1.getId() ,simpleDateFormat.format(finalMenstruateStart7.getTime()),useMenstruationListBean1.getMenstruateEnd());
                                    }).setNegativeButton(getString(R.string.cancel), R.color.color_7d7d7d, v -> {
                                        updateStartDialog.dismiss();
                                    });
                                    updateStartDialog.show();
                                }else if(type == 2){
                                    ToastUtil.shortToast(this,R.string.menstrual_end_earlier_err);
                                }
                            }else if(days_2 > 5){
                                if(type == 1){
                                    ToastUtil.shortToast(this,R.string.menstrual_start_later_err);
                                }else if(type == 2){
                                    int month_s = endTime.getMonth() + 1;
                                    int date_s = endTime.getDate();
                                    int month_n = menstruateEnd.get(Calendar.MONTH) + 1;
                                    int date_n = menstruateEnd.get(Calendar.DATE);
                                    Calendar finalMenstruateEnd6 = menstruateEnd;
                                    updateEndDialog.setGone().setTitle(getString(R.string.ty_simple_confirm_title)).setMsg(String.format(getString(R.string.menstrual_update_end_tip),month_s,date_s,month_n,date_n)).setPositiveButton(getString(R.string.confirm), R.color.green_baby, v -> {
                                        updateUseMenstruation(useMenstruationListBean.getId(),useMenstruationListBean.getMenstruateStart(),simpleDateFormat.format(finalMenstruateEnd6.getTime()));
                                    }).setNegativeButton(getString(R.string.cancel), R.color.color_7d7d7d, v -> {
                                        updateEndDialog.dismiss();
                                    });
                                    updateEndDialog.show();
                                }
                            }else if(days_2 < days_1){
                                if(type == 1){
                                    int month_s = startTime1.getMonth() + 1;
                                    int date_s = startTime1.getDate();
                                    int month_n = menstruateStart.get(Calendar.MONTH) + 1;
                                    int date_n = menstruateStart.get(Calendar.DATE);
                                    Calendar finalMenstruateStart8 = menstruateStart;
                                    updateStartDialog.setGone().setTitle(getString(R.string.ty_simple_confirm_title)).setMsg(String.format(getString(R.string.menstrual_update_start_tip),month_s,date_s,month_n,date_n)).setPositiveButton(getString(R.string.confirm), R.color.green_baby, v -> {
                                        updateUseMenstruation(useMenstruationListBean1.getId() ,simpleDateFormat.format(finalMenstruateStart8.getTime()),useMenstruationListBean1.getMenstruateEnd());
                                    }).setNegativeButton(getString(R.string.cancel), R.color.color_7d7d7d, v -> {
                                        updateStartDialog.dismiss();
                                    });
                                    updateStartDialog.show();

                                    updateUseMenstruation(useMenstruationListBean1.getId(),simpleDateFormat.format(menstruateStart.getTime()),useMenstruationListBean1.getMenstruateEnd());
                                }else if(type == 2){
                                    ToastUtil.shortToast(this,R.string.menstrual_end_earlier_err);
                                }
                            }else {
                                if(type == 1){
                                    ToastUtil.shortToast(this,R.string.menstrual_start_later_err);
                                }else if(type == 2){
                                    int month_s = endTime.getMonth() + 1;
                                    int date_s = endTime.getDate();
                                    int month_n = menstruateEnd.get(Calendar.MONTH) + 1;
                                    int date_n = menstruateEnd.get(Calendar.DATE);
                                    Calendar finalMenstruateEnd7 = menstruateEnd;
                                    updateEndDialog.setGone().setTitle(getString(R.string.ty_simple_confirm_title)).setMsg(String.format(getString(R.string.menstrual_update_end_tip),month_s,date_s,month_n,date_n)).setPositiveButton(getString(R.string.confirm), R.color.green_baby, v -> {
                                        updateUseMenstruation(useMenstruationListBean.getId(),useMenstruationListBean.getMenstruateStart(),simpleDateFormat.format(finalMenstruateEnd7.getTime()));
                                    }).setNegativeButton(getString(R.string.cancel), R.color.color_7d7d7d, v -> {
                                        updateEndDialog.dismiss();
                                    });
                                    updateEndDialog.show();
                                }
                            }
                            // The day has been handled for this gap, so no later pair is examined.
                            break;
                        }
                    }
                }

        }
        } catch (ParseException e) {
            // A stored date that does not match the pattern ends the whole decision here with only
            // a stack trace; no request or dialog follows.
            e.printStackTrace();
        }
    }

    /**
     * 更新UI
     */
    public void updateUI() {
        // Rebuilds the four day lists for the displayed month from the stored periods plus cycle
        // predictions. It then pushes the lists to one month view and passes the header values to
        // setDateTitle. Days are strings of day-of-month numbers, and the same day can appear more
        // than once.
        try {
            Calendar c1 = Calendar.getInstance();
        List<String> girl = new ArrayList<>(); // 月经日
        List<String> boy = new ArrayList<>(); // 排卵日
        List<String> happy = new ArrayList<>(); // 预测经期
        List<String> easy = new ArrayList<>(); // 易孕日
        // Length of the displayed month, used when a span starts in this month and runs into the
        // next one.
        int totalDaysInMonth = getDaysInMonth(mCurrentYear, mCurrentMonth);
        // Stored periods first. Each record contributes its period days, and optionally its stored
        // ovulation window and ovulation day, when they touch the displayed month.
        for (UseMenstruationBean.ResultBean.UseMenstruationListBean useMenstruationListBean : useMenstruationList) {
            String startTime = useMenstruationListBean.getMenstruateStart();
            String endTime = useMenstruationListBean.getMenstruateEnd();
            String ovulateStart = useMenstruationListBean.getOvulateStart();
            String ovulateEnd = useMenstruationListBean.getOvulateEnd();
            String ovulation = useMenstruationListBean.getOvulation();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
            Date startTimeNew = sdf.parse(startTime);
            Date endTimeNew = sdf.parse(endTime);
            // The stored ovulation window is only drawn when the record has one. The end is parsed
            // along with the start, so a record with a start and no end would make the parse fail.
            if (ovulateStart != null) {
                Date ovulateStartNew = sdf.parse(ovulateStart);
                Date ovulateEndNew = sdf.parse(ovulateEnd);
                int startYear = ovulateStartNew.getYear() + 1900;
                int endYear = ovulateEndNew.getYear() + 1900;
                int startMonth = ovulateStartNew.getMonth();
                int startDay = ovulateStartNew.getDate();
                int endMonth = ovulateEndNew.getMonth();
                int endDay = ovulateEndNew.getDate();
                // A span is drawn only when one of its ends lies in the displayed month. A span
                // crossing into the next month is cut at the month edge. For example, Jan 30 to
                // Feb 2 shown in February yields days 1 and 2, and shown in January yields 30 and
                // 31.
                if ((mCurrentYear == startYear && mCurrentMonth == startMonth) || (mCurrentYear == endYear && mCurrentMonth == endMonth)) {
                    if (startMonth == endMonth) {
                        for (int i = startDay; i <= endDay; i++) {
                            easy.add(i + "");
                        }
                    } else {
                        if (startMonth == mCurrentMonth) {
                            for (int i = startDay; i <= totalDaysInMonth; i++) {
                                easy.add(i + "");
                            }
                        } else if (endMonth == mCurrentMonth) { // 到下个月了
                            for (int i = 1; i <= endDay; i++) {
                                easy.add(i + "");
                            }
                        }
                    }
                }
            }
            // A stored ovulation date marks one day, only when it falls in the displayed year and
            // month.
            if (ovulation != null) {
                Date ovulationNew = sdf.parse(ovulation);

                int ovulationStartMonth = ovulationNew.getMonth();
                int ovulationStartDay = ovulationNew.getDate();
                if (ovulationNew.getYear() + 1900 == mCurrentYear && ovulationStartMonth == mCurrentMonth) {
                    boy.add(ovulationStartDay + "");
                }
            }
            int startYear = startTimeNew.getYear() + 1900;
            int endYear = endTimeNew.getYear() + 1900;
            int startMonth = startTimeNew.getMonth();
            int startDay = startTimeNew.getDate();
            int endMonth = endTimeNew.getMonth();
            int endDay = endTimeNew.getDate();
            // Same month-edge handling as the ovulation window, applied to the recorded period
            // itself.
            if ((mCurrentYear == endYear && mCurrentMonth == endMonth) || (mCurrentYear == startYear && mCurrentMonth == startMonth)) {
                if (startMonth == endMonth) {
                    for (int i = startDay; i <= endDay; i++) {
                        girl.add(i + "");
                    }
                } else {
                    if (startMonth == mCurrentMonth) {
                        for (int i = startDay; i <= totalDaysInMonth; i++) {
                            girl.add(i + "");
                        }
                    } else if (endMonth == mCurrentMonth) { // 到下个月了
                        for (int i = 1; i <= endDay; i++) {
                            girl.add(i + "");
                        }
                    }
                }
            }
        }
        // Header values for setDateTitle. They keep these defaults when no period is recorded.
        boolean mOvulationStatus = false;
        int mOvulationDay = 0;// 排卵日
        boolean hasRecord = false;
        boolean mMenstrualStatus = false;
        int mMenstrualDay = 0;// 月经期
        // Predictions and day counts are all anchored on the last record, which is taken to be the
        // latest period.
        if (useMenstruationList != null && useMenstruationList.size() > 0) {
            hasRecord = true;
            UseMenstruationBean.ResultBean.UseMenstruationListBean useMenstruationListBean = useMenstruationList.get(useMenstruationList.size() - 1);
            String day_menstruate_start = useMenstruationListBean.getMenstruateStart();
            String day_menstruate_end = useMenstruationListBean.getMenstruateEnd();
            String day_ovulation = useMenstruationListBean.getOvulation();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            Date start = sdf.parse(day_menstruate_start);
            Date end = sdf.parse(day_menstruate_end);

            Calendar start_c = Calendar.getInstance();
            Calendar end_c = Calendar.getInstance();
            start_c.setTime(start);
            end_c.setTime(end);

            int s_c1_y = start_c.get(Calendar.YEAR);
            int s_c1_m = start_c.get(Calendar.MONTH);
            int s_c1_d = start_c.get(Calendar.DATE);
            int e_c1_y = end_c.get(Calendar.YEAR);
            int e_c1_m = end_c.get(Calendar.MONTH);
            int e_c1_d = end_c.get(Calendar.DATE);

            // Moves to the day a period of mMenstruation days would end, so the loop's first step
            // lands exactly mIntervalDay days after the recorded start.
            start_c.add(Calendar.DATE, mMenstruation - 1);

            int s_c2_y;
            int s_c2_m;
            // Each pass jumps to the next predicted start, then to its end, and marks the days
            // that fall in the displayed month. For example, start Aug 1, mMenstruation 5,
            // mIntervalDay 28: Aug 5, then Aug 29 to Sep 2, then Sep 26 to Sep 30. Passing stops
            // once a predicted start lies in a month after the displayed one, so earlier months
            // produce no predictions beyond the first pass.
            do {
                start_c.add(Calendar.DATE, mIntervalDay - mMenstruation + 1);
                s_c2_y = start_c.get(Calendar.YEAR);
                s_c2_m = start_c.get(Calendar.MONTH);
                int s_c2_d = start_c.get(Calendar.DATE);
                start_c.add(Calendar.DATE, mMenstruation - 1);
                int e_c2_y = start_c.get(Calendar.YEAR);
                int e_c2_m = start_c.get(Calendar.MONTH);
                int e_c2_d = start_c.get(Calendar.DATE);
                if ((s_c2_y == mCurrentYear && mCurrentMonth == s_c2_m) || (e_c2_y == mCurrentYear && mCurrentMonth == e_c2_m)) {
                    if (s_c2_m == e_c2_m) {
                        for (int i = s_c2_d; i <= e_c2_d; i++) {
                            happy.add(i + "");
                        }
                    }else {
                        if (s_c2_m == mCurrentMonth) {
                            for (int i = s_c2_d; i <= totalDaysInMonth; i++) {
                                happy.add(i + "");
                            }
                        } else if (e_c2_m == mCurrentMonth) { // 到下个月了
                            for (int i = 1; i <= e_c2_d; i++) {
                                happy.add(i + "");
                            }
                        }
                    }
                }
            } while (!(s_c2_y > mCurrentYear || (s_c2_y == mCurrentYear && s_c2_m > mCurrentMonth))); // 判断下次经期是否比currentyear 大

            // Fertile-window predictions run only when an ovulation length above 1 is configured.
            if (mOvulation > 1) {
                start_c.setTime(start);
                // First window start is mIntervalDay - mOvulation - 3 days after the recorded
                // start. With start Aug 1, interval 28 and mOvulation 14, it begins Aug 12, the
                // ovulation day is Aug 15, and the window ends Aug 17.
                start_c.add(Calendar.DATE, mIntervalDay - mOvulation - 3);
                do {
                    int yu_year1 = start_c.get(Calendar.YEAR);
                    int yu_month1 = start_c.get(Calendar.MONTH);
                    int yu_d1 = start_c.get(Calendar.DATE);
                    start_c.add(Calendar.DATE, 3); // 排卵日
                    int yu_year2 = start_c.get(Calendar.YEAR);
                    int yu_month2 = start_c.get(Calendar.MONTH);
                    int yu_d2 = start_c.get(Calendar.DATE);
                    start_c.add(Calendar.DATE, 2); // 易孕期结束
                    int yu_year3 = start_c.get(Calendar.YEAR);
                    int yu_month3 = start_c.get(Calendar.MONTH);
                    int yu_d3 = start_c.get(Calendar.DATE);
                    // Having moved 5 days into the window, adding mIntervalDay - 5 puts the cursor
                    // exactly one interval after this window's start; in the example, Aug 17
                    // becomes Sep 9.
                    start_c.add(Calendar.DATE, mIntervalDay - 5); // 下一个周期
                    if ((yu_year1 == mCurrentYear && mCurrentMonth == yu_month1) || (yu_year2 == mCurrentYear && (yu_month2 == mCurrentMonth) || (yu_year3 == mCurrentYear && mCurrentMonth == yu_month3))) {
                        //同月开始和截止日期的时候
                        if (yu_month1 == yu_month3) {
                            for (int i = yu_d1; i <= yu_d3; i++) {
                                easy.add(i + "");
                            }

                        } else {
                            if (yu_month1 == mCurrentMonth) {
                                for (int i = yu_d1; i <= totalDaysInMonth; i++) {
                                    easy.add(i + "");
                                }

                            } else if (yu_month3 == mCurrentMonth) { // 到下个月了
                                for (int i = 1; i <= yu_d3; i++) {
                                    easy.add(i + "");
                                }
                            }
                        }

                        // The predicted ovulation day is added separately, so it is marked even
                        // when the window itself spans two months.
                        if (yu_month2 == mCurrentMonth) {
                            boy.add(yu_d2 + "");
                        }
                    }

                    // The check comes after the marking, so the window that first starts past the
                    // displayed month is still drawn if it touches it, and then the loop ends.
                    if (yu_year1 > mCurrentYear || (yu_year1 == mCurrentYear && yu_month1 > mCurrentMonth)) {
                        break;
                    }
                } while (true);
            }
            // start_c was moved by the loops above, so it is reset to the recorded start before
            // counting days from today.
            start_c.setTime(start);
            mMenstrualDay = GrowTreeActivity.differentDays(c1.getTime(), start_c.getTime());
            int differentDay = GrowTreeActivity.differentDays(c1.getTime(), end_c.getTime());
            // 比较date1和date2之间相差多少天。
            if (differentDay >= 0 && mMenstrualDay <= 0) { // 今天在经期的范围内
                mMenstrualStatus = true;
                mMenstrualDay = differentDay;
            } else {
                // Otherwise whole intervals are added to the recorded start until the predicted
                // start is today or later, giving the days until the next period. This loop only
                // ends when mIntervalDay is positive.
                do {
                    start_c.add(Calendar.DATE, mIntervalDay);
                    mMenstrualDay = GrowTreeActivity.differentDays(c1.getTime(), start_c.getTime());
                } while (mMenstrualDay < 0); // 推算下一次经期
            }

            // The ovulation countdown starts from the stored ovulation date. When there is none,
            // it starts mOvulation days before the recorded period start.
            if (mOvulation > 1) { // 将已填的排卵期应用在显示上
                Calendar calendar = Calendar.getInstance();
                if (day_ovulation == null) {
                    calendar.setTime(sdf.parse(day_menstruate_start));
                    calendar.add(Calendar.DAY_OF_YEAR, -mOvulation);
                } else {
                    calendar.setTime(sdf.parse(day_ovulation));
                }
                // Steps forward one interval at a time until the ovulation date is today or later,
                // then reports that many days.
                do {
                    mOvulationDay = GrowTreeActivity.differentDays(c1.getTime(), calendar.getTime());
                    if (mOvulationDay >= 0) {
                        mOvulationStatus = true;
                        break;
                    } else {
                        calendar.add (Calendar.DAY_OF_YEAR, mIntervalDay);
                    }
                } while (true);
            }

        }
        // The calendar keeps several month views in a SparseArray. When mLast* is in a later month
        // than mCurrent*, the view just before the current one is painted; when it is in an
        // earlier month, the view just after. When both name the same month, the current view
        // itself is used.
        MenstrualMonthView monthView = mcvCalendar.getCurrentMonthView();
        SparseArray<MenstrualMonthView> monthViews = mcvCalendar.getMonthViews();
        int itemPosition = monthViews.indexOfValue(monthView);
        if (mLastYear > mCurrentYear || (mLastYear == mCurrentYear && mLastMonth > mCurrentMonth)) {
            monthView = monthViews.valueAt(itemPosition - 1);
        } else if (mLastYear < mCurrentYear || (mLastYear == mCurrentYear && mLastMonth < mCurrentMonth)) {
            monthView = monthViews.valueAt(itemPosition + 1);
        }

        // All four lists replace the view's previous markings, so days dropped from the data
        // disappear on redraw.
        monthView.setMenstrualDays(girl);
        monthView.setOvulationDays(boy);
        monthView.setEasyDays(easy);
        monthView.setPredictDays(happy);
        monthView.invalidate();
        mcvCalendar.invalidate();
        // The loaded list may have changed, so the selected day's first/last label is refreshed
        // before the header values go to the subclass.
        setMenstrualRecordInfo();
        setDateTitle(mOvulationStatus,mOvulationDay,hasRecord,mMenstrualStatus,mMenstrualDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     *  获得用户使用月经数据
     */
    public void getUseMenstruations() {
        // Fetches the stored periods and the cycle lengths for the user whose id is kept in the
        // "tuyaUid" preference. The result lands on the UI thread, replaces useMenstruationList
        // and triggers updateUI. Every successful add, update and delete ends here.
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String tuyaUid = PreferenceUtils.getString(getApplicationContext(),"tuyaUid");
                final JSONObject object = new JSONObject();
                object.put("tuyaUid",tuyaUid);
                String jsonData = object.toString();
                String url = domain+"useMenstruation/getUseMenstruations";
                HttpUtils.post(url, jsonData, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(() -> {
                            hideLoading();
                            ToastUtil.shortToast(MenstrualModule.this, getString(R.string.fail));
                        });
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Once the activity is destroyed, the response is dropped without reading
                        // the body.
                        if (isDestroyed()) {return;}
                        String responseInfo = response.body().string();
                        Gson gson = new Gson();
                        // The body is read on the callback thread, while parsing and all state
                        // changes happen on the UI thread, so the fields are only written where
                        // updateUI reads them.
                        runOnUiThread(() -> {
                            hideLoading();
                            UseMenstruationBean bean = gson.fromJson(responseInfo, UseMenstruationBean.class);
                            // When the result is null, the list and cycle lengths keep their
                            // previous values and nothing is redrawn.
                            if(bean.getResult() != null) {
                                mMenstruation = bean.getResult().getMenstruation();
                                mIntervalDay = bean.getResult().getIntervalDay();
                                mOvulation = bean.getResult().getOvulation();
                                // clear and addAll keep the same list object that the other
                                // methods iterate over.
                                useMenstruationList.clear();
                                useMenstruationList.addAll(bean.getResult().getUseMenstruationList());

                                Log.d("LWC", "onResponse: bean= " + bean.toString());
                                updateUI();
                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     *  新增使用月经数据
     */
    public void addUseMenstruation(String startTime,String endTime) {
        // Creates a new period from two formatted date strings. The response body is read and
        // ignored, and success is followed by a full refetch.
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String tuyaUid = PreferenceUtils.getString(getApplicationContext(),"tuyaUid");
                final JSONObject object = new JSONObject();
                object.put("tuyaUid",tuyaUid);
                object.put("menstruateStart",startTime);
                object.put("menstruateEnd",endTime);
                String jsonData = object.toString();
                String url = domain + "useMenstruation/addUseMenstruation";
                HttpUtils.post(url, jsonData, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(() -> {
                            hideLoading();
                            ToastUtil.shortToast(MenstrualModule.this, getString(R.string.fail));
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (isDestroyed()) {return;}
                        // The body is consumed but not inspected; any HTTP response, not only
                        // success, leads to the refetch.
                        response.body().string();
                        runOnUiThread(() -> {
                            getUseMenstruations();
                        });
                    }
                });
            }
        }).start();
    }

    /**
     *  删除使用月经数据
     */
    public void deleteMenstruation(long id) {
        // Removes the period with the given id. Success refetches the list, so the calendar and
        // the selected-day label update afterwards.
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject object = new JSONObject();
                object.put("tuyaUid",tuyaUid);
                object.put("id",id);
                String jsonData = object.toString();
                String url = domain + "useMenstruation/deleteUseMenstruation";
                HttpUtils.post(url, jsonData, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(() -> {
                            hideLoading();
                            ToastUtil.shortToast(MenstrualModule.this, getString(R.string.fail));
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (isDestroyed()) {return;}
                        String responseInfo = response.body().string();
                        Gson gson = new Gson();
                        runOnUiThread(() -> {
                            // The parsed JSON is not used; the refetch alone drives the refresh.
                            getUseMenstruations();
                        });
                    }
                });
            }
        }).start();
    }


    /**
     *  更新使用月经数据
     */
    public void updateUseMenstruation(long id,String startTime,String endTime) {
        // Rewrites one period's start and end. Callers pass the unchanged end when moving a start,
        // and the unchanged start when moving an end.
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String tuyaUid = PreferenceUtils.getString(getApplicationContext(),"tuyaUid");
                final JSONObject object = new JSONObject();
                object.put("id",id);
                object.put("tuyaUid", tuyaUid);
                object.put("menstruateStart",startTime);
                object.put("menstruateEnd",endTime);
                String jsonData = object.toString();
                String url = domain + "useMenstruation/updateUseMenstruation";
                HttpUtils.post(url, jsonData, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(() -> {
                            hideLoading();
                            ToastUtil.shortToast(MenstrualModule.this, getString(R.string.fail));
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (isDestroyed()) {return;}
                        // The refetch is posted to the UI thread; the log line runs right away on
                        // the callback thread.
                        runOnUiThread(() -> {
                            getUseMenstruations();
                        });
                        Log.d("LWC", "onResponse: addUseMenstruation success");
                    }
                });
            }
        }).start();
    }
    /**
     * Loads the per-day data for the given date string in the shared "yyyy-MM-dd 00:00:00" format;
     * initData and onClickDate call it.
     */
    public abstract void getPhysiol(String recordDay);

    /**
     * Receives the values updateUI computes: whether a future ovulation day was found and the days
     * to it, whether any period is recorded, whether today falls in the latest recorded period,
     * and either the days left in that period or the days to the next predicted start.
     */
    public abstract void setDateTitle(boolean mOvulationStatus, int mOvulationDay, boolean hasRecord, boolean mMenstrualStatus, int mMenstrualDay);

    /**
     * Finds the stored period that covers the selected day and remembers it for the delete action.
     * It also shows "first day" or "last day" and puts the dialog in the matching state. It first
     * clears the label, the dialog state and the field, so a day outside every period leaves all
     * three empty. A middle day of a period keeps the period but shows no label.
     */
    public void setMenstrualRecordInfo(){
        useMenstruationListBean = null;
        tv_menstrual_record.setText("");
        menstrualRecordDialog.initClick();
        for (UseMenstruationBean.ResultBean.UseMenstruationListBean useMenstruationListBean : useMenstruationList) {
            try {
                Calendar c = Calendar.getInstance();
                // The selected day at midnight. Milliseconds are not cleared, which is why the
                // comparisons below divide by 1000.
                c.set(mCurrentYear, mCurrentMonth, mCurrentDay, 0, 0, 0);
                Date m_start = simpleDateFormat.parse(useMenstruationListBean.getMenstruateStart());
                Date m_end = simpleDateFormat.parse(useMenstruationListBean.getMenstruateEnd());
                if (c.getTimeInMillis() / 1000 >= m_start.getTime() / 1000 && c.getTimeInMillis() / 1000 <= m_end.getTime() / 1000) {
                    this.useMenstruationListBean = useMenstruationListBean;
                    if (c.getTimeInMillis() / 1000 == m_start.getTime() / 1000){
                        menstrualRecordDialog.onClickFirstDay();
                        tv_menstrual_record.setText(R.string.first_day);
                    }else if(c.getTimeInMillis() / 1000 == m_end.getTime() / 1000){
                        menstrualRecordDialog.onClickLastDay();
                        tv_menstrual_record.setText(R.string.last_day);
                    }
                    // Only the first covering period in list order counts.
                    break;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取每个月天数
     */
    public int getDaysInMonth(int year, int month) {
        // Gregorian leap rule: 2024 and 2000 give 29 days for February, 1900 gives 28. month must
        // be 0-based as in Calendar; any value other than the listed months returns 31.
        boolean isLeapYear = (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
        switch (month) {
            case Calendar.FEBRUARY:
                return isLeapYear ? 29 : 28;
            case Calendar.APRIL:
            case Calendar.JUNE:
            case Calendar.SEPTEMBER:
            case Calendar.NOVEMBER:
                return 30;
            default:
                return 31;
        }
    }

    /**
     * 设置上方日期栏内容
     */
    public void setDateTex() {
        // Shows the displayed month's name from string resources, indexed by 0-based month. A
        // value outside 0 to 11 leaves the text unchanged.
        switch (mCurrentMonth) {
            case 0:
                tv_date.setText(getString(R.string.thing_sharedevice_valid_month_jan));
                break;
            case 1:
                tv_date.setText(getString(R.string.thing_sharedevice_valid_month_feb));
                break;
            case 2:
                tv_date.setText(getString(R.string.thing_sharedevice_valid_month_mar));
                break;
            case 3:
                tv_date.setText(getString(R.string.thing_sharedevice_valid_month_apr));
                break;
            case 4:
                tv_date.setText(getString(R.string.thing_sharedevice_valid_month_may));
                break;
            case 5:
                tv_date.setText(getString(R.string.thing_sharedevice_valid_month_jun));
                break;
            case 6:
                tv_date.setText(getString(R.string.thing_sharedevice_valid_month_jul));
                break;
            case 7:
                tv_date.setText(getString(R.string.thing_sharedevice_valid_month_aug));
                break;
            case 8:
                tv_date.setText(getString(R.string.thing_sharedevice_valid_month_sept));
                break;
            case 9:
                tv_date.setText(getString(R.string.thing_sharedevice_valid_month_oct));
                break;
            case 10:
                tv_date.setText(getString(R.string.thing_sharedevice_valid_month_nov));
                break;
            case 11:
                tv_date.setText(getString(R.string.thing_sharedevice_valid_month_dec));
                break;
        }
    }
}
