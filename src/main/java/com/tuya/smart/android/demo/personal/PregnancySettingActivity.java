/*
 * Lets the user pick a pregnancy due date and saves it, along with period length and cycle, as use
 * mode 3 on a remote service. onCreate chooses the server base address from the account's phone
 * code. Then getMode loads the stored record on a worker thread and fills the shared fields (id,
 * due date, cycle, baby list). updateUI then shows the due date with the current pregnancy week
 * and day. The date picker writes its choice into confinement, and confirm sends it with
 * addUseMode when no record id is known or with updateUseMode otherwise. Each onResponse handler
 * returns without touching the screen once the activity is destroyed.
 */
package com.tuya.smart.android.demo.personal;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.personal.entity.ChildCareBean;
import com.tuya.smart.android.demo.utils.HttpUtils;
import com.tuya.smart.android.demo.utils.PreferenceUtils;
import com.tuya.smart.android.demo.utils.TimeUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 孕期模式设置
 */
public class PregnancySettingActivity extends BaseActivity {
    private Unbinder mBind;
    private int mMode;
    private int menstrual = 5; // 经期天数
    private int cycle = 28; // 周期
    private Long id;
    /**
     * Last parsed getMode response; goMumAndBabyActivity prefers its stored due date over the
     * local field.
     */
    ChildCareBean bean;
    /**
     * Base URL that every request path is appended to; it must be set before initView starts
     * getMode.
     */
    String domain;
    @BindView(R.id.confirm)
    Button confirm;
    @BindView(R.id.rl_due_date)
    RelativeLayout rl_due_date;
    @BindView(R.id.tv_set_due_date)
    TextView tv_set_due_date;
    private TimePickerView mTimePicker;
    /**
     * The digits and colons are not pattern letters, so every formatted value is the calendar date
     * followed by a fixed midnight time, and parsing expects that same shape.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
    /**
     * Due date string in the sdf format, filled by getMode, by the picker, or defaulted to today;
     * updateUI parses it.
     */
    private String confinement; //预产期
    /**
     * Babies returned with the stored record, used to find the most recent birthday when opening
     * the next screen.
     */
    private List<ChildCareBean.ResultBean.BabyEntityListBean> mDataList = new ArrayList<>();
    /**
     * Read from the launching intent; when true, a successful add closes this screen without
     * opening the mother-and-baby screen.
     */
    boolean isEdit;

    @OnClick({R.id.confirm, R.id.iv_left, R.id.rl_due_date})
    void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                onBackPressed();
                break;
            case R.id.confirm:
                // id stays null until getMode answers and becomes 0 when the server has no record,
                // so both cases create a new record; any other value updates the existing one.
                if (id == null || id == 0) {
                    addUseMode();
                } else {
                    updateUseMode();
                }
                break;
            case R.id.rl_due_date:
                // The picker is built in initView, so it exists before any click can arrive.
                mTimePicker.show();
                break;
        }
    }

    private void updateUseMode() {
        // The request is built and sent off the UI thread; the callbacks switch back with
        // runOnUiThread before showing toasts or finishing.
        new Thread (new Runnable () {

            @Override
            public void run() {
                JSONObject object = new JSONObject();
                object.put("tuyaUid", PreferenceUtils.getString(PregnancySettingActivity.this.getApplicationContext(), "tuyaUid"));
                object.put("id", id);
                // Mode 3 identifies pregnancy mode; the same value goes to the next screen in
                // goMumAndBabyActivity.
                object.put("mode", 3);
                object.put("intervalDay", cycle); // 周期
                object.put("menstruation", menstrual); // 经期
                object.put("confinement", confinement);
                String data = object.toString();
                HttpUtils.post (domain + "useMode/updateUseMode", data, new Callback () {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(() -> ToastUtil.shortToast(PregnancySettingActivity.this,getString(R.string.fail)));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String res = response.body().string();
                        // A non-2xx HTTP status is treated the same as a body whose code is not
                        // 200: both show the failure toast.
                        ChildCareBean answer = response.isSuccessful() ? new Gson().fromJson(res, ChildCareBean.class) : null;
                        if (answer == null || answer.getCode() != 200) {
                            if(isDestroyed())
                                return;
                            runOnUiThread(() -> ToastUtil.shortToast(PregnancySettingActivity.this,getString(R.string.fail)));
                            return;
                        }
                        Log.d("LWC", "onResponse: 保存信息成功");
                        if(isDestroyed())
                            return;
                        runOnUiThread(() -> {
                            // After an update the screen only closes; unlike addUseMode it does
                            // not open the mother-and-baby screen.
                            finish();
                        });
                    }

                });
            }
        }).start();
    }

    private void addUseMode() {
        // The loading indicator is hidden in every callback path except the ones that return early
        // because the activity is destroyed.
        showLoading();
        new Thread (new Runnable () {

            @Override
            public void run() {
                JSONObject object = new JSONObject();
                object.put("tuyaUid", PreferenceUtils.getString(PregnancySettingActivity.this.getApplicationContext(), "tuyaUid"));
                object.put("mode", 3);
                object.put("intervalDay", cycle); // 周期
                object.put("menstruation", menstrual); // 经期
                object.put("confinement", confinement); // 预产期
                String data = object.toString();
                // Same payload as updateUseMode but without an id, so the service creates a new
                // record.
                HttpUtils.post (domain + "useMode/addUseMode", data, new Callback () {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(() -> {
                            hideLoading();
                            ToastUtil.shortToast(PregnancySettingActivity.this,getString(R.string.fail));
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String res = response.body().string();
                        ChildCareBean answer = response.isSuccessful() ? new Gson().fromJson(res, ChildCareBean.class) : null;
                        if (answer == null || answer.getCode() != 200) {
                            if(isDestroyed())
                                return;
                            runOnUiThread(() -> {
                                hideLoading();
                                ToastUtil.shortToast(PregnancySettingActivity.this,getString(R.string.fail));
                            });
                            return;
                        }
                        Log.d("LWC", "onResponse: 保存信息成功");
                        if(isDestroyed())
                            return;
                        runOnUiThread(() -> {
                            hideLoading();
                            if(!isEdit){
                                // Only a first-time setup moves on to the mother-and-baby screen;
                                // when editing, finish alone returns to the caller.
                                goMumAndBabyActivity();
                            }
                            finish();
                        });
                    }

                });
            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_pregnancy_setting);
        mBind = ButterKnife.bind(this);
        // The account's phone code selects which of two server addresses all later requests use,
        // so this must run before initView.
        if (ThingHomeSdk.getUserInstance().getUser().getPhoneCode().equals("86")){
            domain = "https://203.0.113.10:8080/app/";
        }else {
            domain = "https://203.0.113.20:8080/app/";
        }
        // initView starts getMode, whose results are posted back to this UI thread; they run only
        // after onCreate returns, so mTimePicker already exists when updateUI runs.
        initView();
        isEdit = getIntent().getBooleanExtra(ChildSelectModeActivity.IS_EDIT,false);
    }


    private void initView() {
        // Starts loading the stored record before the picker is built; this is safe because the UI
        // updates it triggers are queued behind this method.
        getMode();
        final Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // The picker allows dates from two weeks ago to forty weeks ahead and starts on today; a
        // stored date outside that range is still set by updateUI.
        startDate.add(Calendar.WEEK_OF_YEAR, -2);
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.WEEK_OF_YEAR, 40);
        //时间选择器
        mTimePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Only formats the chosen date into confinement; the label changes when the finish
                // button calls updateUI.
                confinement = sdf.format(date);
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setContentTextSize(14)
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(4.0f)
                .setLayoutRes(R.layout.layout_babyinfo_time_picker, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);


                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData makes the picker report its current wheels to
                                // onTimeSelect, which sets confinement before updateUI reads it.
                                mTimePicker.returnData();
                                mTimePicker.dismiss();
                                updateUI();
                            }
                        });
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mTimePicker.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .build();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mBind.unbind();
    }

    /**
     * Fetches the user's stored mode record by uid and, on success, copies it into the shared
     * fields before refreshing the label.
     */
    private void getMode(){
        showLoading();
        new Thread (new Runnable () {

            @Override
            public void run() {
                JSONObject object = new JSONObject();
                object.put("tuyaUid", PreferenceUtils.getString(PregnancySettingActivity.this.getApplicationContext(), "tuyaUid"));
                String data = object.toString();
                HttpUtils.post (domain + "useMode/getUseMode", data, new Callback () {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(() -> {
                            hideLoading();
                            ToastUtil.shortToast(PregnancySettingActivity.this,getString(R.string.fail));
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String res = response.body().string();
                        Gson json = new Gson();
                        try {
                            bean = json.fromJson(res, ChildCareBean.class);
                        } catch (JsonParseException e) {
                            // A body that cannot be parsed becomes null and takes the same failure
                            // path as a missing body.
                            bean = null;
                        }
                        if(isDestroyed())
                            return;
                        if (bean == null) {
                            runOnUiThread(() -> {
                                hideLoading();
                                ToastUtil.shortToast(PregnancySettingActivity.this,getString(R.string.fail));
                            });
                            return;
                        }
                        // No stored record: defaults are a 5-day period, a 28-day cycle, id 0 so
                        // confirm will add a record, and today as the due date.
                        if (bean.getResult() == null) {
                            mMode = 0;
                            menstrual = 5;
                            cycle = 28;
                            id = 0L;
                            Calendar calendar = Calendar.getInstance();
                            Date date = calendar.getTime();
                            confinement = sdf.format(date);
                            mDataList.clear();
                            runOnUiThread(()->{
                                hideLoading();
                                updateUI();
                            });
                        } else {
                            mDataList.clear();
                            mDataList.addAll(bean.getResult().getBabyEntityList());
                            mMode = bean.getResult().getMode();
                            menstrual = bean.getResult().getMenstruation();
                            cycle = bean.getResult().getIntervalDay();
                            id = bean.getResult().getId();
                            confinement = bean.getResult().getConfinement();
                            // A stored record without a due date falls back to today so updateUI
                            // always has a string to parse.
                            if(confinement == null){
                                Calendar cal = Calendar.getInstance();
                                Date date = cal.getTime();
                                confinement = sdf.format(date);
                            }
                            runOnUiThread(() -> {
                                hideLoading();
                                updateUI();
                            });
                        }
                    }

                });
            }
        }).start();
    }

    /**
     * Shows the due date as year, month and day plus the current pregnancy age, counting back from
     * a 280-day (40-week) term. For example, with the due date 14 days ahead the age is 280 − 14 =
     * 266 days, which is exactly 38 weeks. A date 3 days past due gives 283 days, which is 40
     * weeks and 3 days. Any parse failure is printed and the label is left unchanged.
     */
    private void updateUI() {
        try {
            java.util.Date date1 = sdf.parse(confinement);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date1);
            // Keeps the picker's wheels on the stored date so reopening it starts there.
            mTimePicker.setDate(calendar);
            int y = calendar.get(Calendar.YEAR);
            int m = calendar.get(Calendar.MONTH) + 1;
            int d = calendar.get(Calendar.DAY_OF_MONTH);
            Calendar now = Calendar.getInstance();
            int yearNow = now.get(Calendar.YEAR);
            int monthNow = now.get(Calendar.MONTH);
            int dayNow = now.get(Calendar.DAY_OF_MONTH);
            long between_days;
            Calendar c = Calendar.getInstance();
            // set() leaves the millisecond field at its current value, so with a due date of today
            // the equality test usually fails and the second branch runs with a day count of 0,
            // still giving 280.
            c.set(yearNow,monthNow,dayNow,0,0,0);
            if(c.getTimeInMillis() < calendar.getTimeInMillis()){
                between_days = 280 - getDaysBetweenTimestamps(c.getTimeInMillis(),calendar.getTimeInMillis());
            }else if(c.getTimeInMillis() != calendar.getTimeInMillis()){
                between_days = 280 + getDaysBetweenTimestamps(c.getTimeInMillis(),calendar.getTimeInMillis());
            }else{
                between_days = 280;
            }
            long weekEnc = between_days / 7;
            long dayEnc = between_days % 7;
            String dateString;
            // With a zero remainder the text shows weeks only, for example 266 days shows as 38
            // weeks.
            if(dayEnc != 0){
                dateString = y + getString(R.string.due_day_year) + m + getString(R.string.due_day_month) + d + getString(R.string.due_day_day) + "(" + getString(R.string.guide_tv_pregnancy) + " " + weekEnc + " " + getString(R.string.guide_tv_pregnancy_week) + " " + getString(R.string.baby_and) + " " + dayEnc + " " + getString(R.string.guide_tv_pregnancy_day) + ")";
            }else{
                dateString = y + getString(R.string.due_day_year) + m + getString(R.string.due_day_month) + d + getString(R.string.due_day_day) + "(" + getString(R.string.guide_tv_pregnancy) + weekEnc + " " + getString(R.string.guide_tv_pregnancy_week) + ")";
            }
            tv_set_due_date.setText(dateString);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 计算两个时间差，返回的是的天数
     * @param timeStamp1  比较时间1
     * @param timeStamp2  比较时间2
     * @return 两个时间相差的天数
     */
    public static long getDaysBetweenTimestamps(long timeStamp1, long timeStamp2) {
        // 将时间戳转换为日期对象
        Date date1 = new Date(timeStamp1);
        Date date2 = new Date(timeStamp2);
        // 计算两个日期相差的秒数
        long milliseconds1 = date1.getTime() / 1000;
        long milliseconds2 = date2.getTime() / 1000;

        long diff = Math.abs(milliseconds2 - milliseconds1);
        // 将秒数转换为天数
        long days = diff / (24 * 60 * 60);
        return days;
    }

    /**
     * Opens the mother-and-baby screen in mode 3 with the due date and, when any baby is stored,
     * the latest birthday. The loop keeps a baby unless the kept one is strictly later, so on
     * equal birthdays the last one in the list wins.
     */
    public void goMumAndBabyActivity(){
        Intent intent = new Intent(this, MumAndBabyActivity.class);
        intent.putExtra(ChildSelectModeActivity.USE_MODE, 3);
        intent.putExtra(ChildSelectModeActivity.IS_EDIT,false);
        // The server's stored due date takes priority; the local value is used only when no record
        // was loaded.
        intent.putExtra(ChildSelectModeActivity.CONFINEMENT,bean != null && bean.getResult() != null ? bean.getResult().getConfinement() : confinement);
        ChildCareBean.ResultBean.BabyEntityListBean newBabyEntityListBean = null;
        for(ChildCareBean.ResultBean.BabyEntityListBean babyEntityListBean : mDataList){
            if(newBabyEntityListBean == null){
                newBabyEntityListBean = babyEntityListBean;
            }else{
                if(!TimeUtil.parse(newBabyEntityListBean.getBrithday()).after(TimeUtil.parse(babyEntityListBean.getBrithday()))){
                    newBabyEntityListBean = babyEntityListBean;
                }
            }
        }
        if(newBabyEntityListBean != null){
            intent.putExtra(ChildSelectModeActivity.BABY_BIRTHDAY,newBabyEntityListBean.getBrithday());
        }
        startActivity(intent);
    }
}
