/*
 * Lets the user see or pick one of four care modes and, outside edit mode, sends them on to the
 * screen of the mode saved on the server. Each onResume posts the stored user id to a use-mode
 * endpoint. The JSON reply fills the mode, cycle lengths, due date and baby list. updateUI then
 * writes the pregnancy-week and baby-age tips, and changeToMode either highlights the chosen card
 * or starts that mode's activity and finishes. In edit mode changeToMode also fetches menstruation
 * records, whose reply refreshes the cycle fields and runs updateUI again, ending in
 * setOvulateText. onCreate must pick the server base URL before the first request in onResume.
 */
package com.tuya.smart.android.demo.personal;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.personal.adapter.BabyListAdapter;
import com.tuya.smart.android.demo.personal.entity.ChildCareBean;
import com.tuya.smart.android.demo.personal.entity.UseMenstruationBean;
import com.tuya.smart.android.demo.utils.HttpUtils;
import com.tuya.smart.android.demo.utils.PreferenceUtils;
import com.tuya.smart.android.demo.utils.TimeUtil;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Network callbacks and the UI share state through these fields. Apart from bean, which getMode
 * assigns on the callback thread, every write happens inside runOnUiThread lambdas, so the views
 * and the fields are updated on the main thread.
 */
public class ChildSelectModeActivity extends BaseActivity {

    @BindView(R.id.rl_menstrual)
    RelativeLayout rl_menstrual;
    @BindView(R.id.tv_menstrual_title)
    TextView tv_menstrual_title;
    @BindView(R.id.tv_menstrual_title_tip)
    TextView tv_menstrual_title_tip;
    @BindView(R.id.rl_pregnancy)
    RelativeLayout rl_pregnancy;
    @BindView(R.id.rl_preparation)
    RelativeLayout rl_preparation;
    @BindView(R.id.tv_pregnancy_title)
    TextView tv_pregnancy_title;
    @BindView(R.id.tv_pregnancy_title_tip)
    TextView tv_pregnancy_title_tip;
    @BindView(R.id.tv_preparation_title)
    TextView tv_preparation_title;
    @BindView(R.id.tv_preparation_title_tip)
    TextView tv_preparation_title_tip;
    @BindView(R.id.tv_parenting_title)
    TextView tv_parenting_title;
    @BindView(R.id.tv_parenting_title_tip)
    TextView tv_parenting_title_tip;
    @BindView(R.id.rl_parenting)
    RelativeLayout rl_parenting;
    @BindView(R.id.rl_container)
    RelativeLayout rl_container;
    /**
     * Intent extra key for the edit flag. It is read in onCreate and passed on to every setting
     * screen and to the mother-and-baby screen.
     */
    public static String IS_EDIT = "isEdit";
    private Unbinder mBind;
    /**
     * True when this screen was opened to change the mode. Each card click then leaves this screen
     * on the back stack, and changeToMode highlights the saved mode instead of forwarding.
     */
    boolean isEdit;
    /**
     * Saved mode as used by changeToMode: 0 means none, 1 menstrual, 2 preparation, 3 pregnancy
     * and 4 parenting. updateUI and setOvulateText compare it to decide whether a card shows
     * computed text or its generic tip.
     */
    private int mMode;
    /**
     * Last parsed use-mode reply. changeToMode reads its due date and baby list when forwarding
     * modes 3 and 4. The failure path never sets it, but it also sets mode 0, so it is not read
     * there.
     */
    ChildCareBean bean;

    /**
     * Period length and cycle length shown on the menstrual card. They fall back to 5 and 28 when
     * the reply has no result.
     */
    private int mCircle = 28;
    private int mMenstrual = 5;
    /**
     * Due date string in the sdf pattern. updateUI parses it back with the same formatter, so the
     * two formats stay in step.
     */
    String confinement;
    /**
     * Extra keys for the mother-and-baby screen: the mode, the newest baby birthday and the due
     * date.
     */
    public static String USE_MODE = "useMode";
    public static String BABY_BIRTHDAY = "babyBirthday";
    public static String CONFINEMENT = "confinement";
    String babyBirthday;
    /**
     * Pattern shared by the default due date written in getMode and the parse in updateUI.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    int useMode;
    /**
     * Baby entries from the last reply. The list is cleared in onResume and again before each
     * refill, so repeated resumes do not pile up duplicates.
     */
    private List<ChildCareBean.ResultBean.BabyEntityListBean> mDataList = new ArrayList<>();
    String domain;

    /**
     * The back arrow finishes. Each card opens its setting screen and passes the edit flag on.
     * Outside edit mode this screen finishes right after, so going back from the setting screen
     * does not land here again.
     */
    @OnClick({R.id.iv_left, R.id.rl_menstrual, R.id.rl_preparation, R.id.rl_pregnancy, R.id.rl_parenting})
    void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finishActivity();
                break;
            case R.id.rl_menstrual:
                Intent menstrual = new Intent(this, MenstrualSettingActivity.class);
                menstrual.putExtra(IS_EDIT, isEdit);
                startActivity(menstrual);
                if (!isEdit)
                    finish();
                break;
            case R.id.rl_preparation:
                Intent preparation = new Intent(this, PreparationSettingActivity.class);
                preparation.putExtra(IS_EDIT, isEdit);
                startActivity(preparation);
                if (!isEdit)
                    finish();
                break;
            case R.id.rl_pregnancy:
                Intent pregnancy = new Intent(this, PregnancySettingActivity.class);
                pregnancy.putExtra(IS_EDIT, isEdit);
                startActivity(pregnancy);
                if (!isEdit)
                    finish();
                break;
            case R.id.rl_parenting:
                Intent parenting = new Intent(this, BabyListActivity.class);
                parenting.putExtra(IS_EDIT, isEdit);
                startActivity(parenting);
                if (!isEdit)
                    finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLightStatusBarColor(this);
        setContentView(R.layout.activity_child_select_mode);
        mBind = ButterKnife.bind(this);
        // A missing extra counts as not editing.
        isEdit = getIntent().getBooleanExtra(IS_EDIT, false);
        if (isEdit) {
            // Outside edit mode the cards become visible only when changeToMode sees mode 0. A
            // user with a saved mode is therefore forwarded without the cards being shown.
            rl_container.setVisibility(View.VISIBLE);
        }
        // Must exist before any menstruation reply calls clear and addAll on it.
        useMenstruationList = new ArrayList<>();
        // The user's phone code picks which server base URL is used. Every endpoint path is
        // appended to domain.
        if (ThingHomeSdk.getUserInstance().getUser().getPhoneCode().equals("86")) {
            domain = "https://203.0.113.10:8080/app/";
        } else {
            domain = "https://203.0.113.11:8080/app/";
        }
        // getMode runs in onResume, which follows; a second request here would start the mode's
        // screen twice.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears stale baby entries before the reload. The reply handler clears the list again
        // before refilling it.
        if (mDataList.size() > 0) {
            mDataList.clear();
        }
        // Runs on every return to the foreground, so changes made in a setting screen show up
        // here. Outside edit mode a saved mode forwards the user again.
        getMode();
    }

    //选择模式后改变ui
    private void changeToMode(int mode) {
        // Mode 0 shows the cards in their neutral style whatever the edit flag is. Modes 1 to 4
        // either highlight one card, with the selected drawable and white title and tip, while
        // resetting the other three (edit mode), or open the matching screen and finish
        // (otherwise).
        try {
            if (mode == 0) {
                rl_container.setVisibility(View.VISIBLE);
                rl_menstrual.setBackground(getDrawable(R.drawable.bg_round_menstrual));
                rl_parenting.setBackground(getDrawable(R.drawable.bg_round_parenting));
                rl_pregnancy.setBackground(getDrawable(R.drawable.bg_round_pregnancy));
                rl_preparation.setBackground(getDrawable(R.drawable.bg_round_preparation));
                tv_menstrual_title.setTextColor(Color.parseColor("#000000"));
                tv_pregnancy_title.setTextColor(Color.parseColor("#000000"));
                tv_parenting_title.setTextColor(Color.parseColor("#000000"));
                tv_preparation_title.setTextColor(Color.parseColor("#000000"));
                tv_menstrual_title_tip.setTextColor(Color.parseColor("#ff8d8d8d"));
                tv_pregnancy_title_tip.setTextColor(Color.parseColor("#ff8d8d8d"));
                tv_parenting_title_tip.setTextColor(Color.parseColor("#ff8d8d8d"));
                tv_preparation_title_tip.setTextColor(Color.parseColor("#ff8d8d8d"));

            } else {
                //根据模式变背景颜色
                if (isEdit) {
                    // Fetched on every edit-mode call. The reply runs updateUI again, so the
                    // preparation tip is recomputed by setOvulateText with the fresh cycle values.
                    // updateUI never calls changeToMode, so this does not start a request loop.
                    getUseMenstruations();

                    if (mode == 1) {
                        rl_menstrual.setBackground(getDrawable(R.drawable.bg_round_menstrual_selected));
                        rl_parenting.setBackground(getDrawable(R.drawable.bg_round_parenting));
                        rl_pregnancy.setBackground(getDrawable(R.drawable.bg_round_pregnancy));
                        rl_preparation.setBackground(getDrawable(R.drawable.bg_round_preparation));
                        tv_menstrual_title.setTextColor(Color.parseColor("#FFFFFF"));
                        tv_pregnancy_title.setTextColor(Color.parseColor("#000000"));
                        tv_parenting_title.setTextColor(Color.parseColor("#000000"));
                        tv_preparation_title.setTextColor(Color.parseColor("#000000"));
                        tv_menstrual_title_tip.setTextColor(Color.parseColor("#FFFFFF"));
                        tv_pregnancy_title_tip.setTextColor(Color.parseColor("#ff8d8d8d"));
                        tv_parenting_title_tip.setTextColor(Color.parseColor("#ff8d8d8d"));
                        tv_preparation_title_tip.setTextColor(Color.parseColor("#ff8d8d8d"));
                    } else if (mode == 2) {
                        rl_menstrual.setBackground(getDrawable(R.drawable.bg_round_menstrual));
                        rl_preparation.setBackground(getDrawable(R.drawable.bg_round_preparation_selected));
                        rl_parenting.setBackground(getDrawable(R.drawable.bg_round_parenting));
                        rl_pregnancy.setBackground(getDrawable(R.drawable.bg_round_pregnancy));
                        tv_menstrual_title.setTextColor(Color.parseColor("#000000"));
                        tv_preparation_title.setTextColor(Color.parseColor("#FFFFFF"));
                        tv_pregnancy_title.setTextColor(Color.parseColor("#000000"));
                        tv_parenting_title.setTextColor(Color.parseColor("#000000"));
                        tv_menstrual_title_tip.setTextColor(Color.parseColor("#ff8d8d8d"));
                        tv_preparation_title_tip.setTextColor(Color.parseColor("#FFFFFF"));
                        tv_pregnancy_title_tip.setTextColor(Color.parseColor("#ff8d8d8d"));
                        tv_parenting_title_tip.setTextColor(Color.parseColor("#ff8d8d8d"));
                    } else if (mode == 3) {
                        rl_menstrual.setBackground(getDrawable(R.drawable.bg_round_menstrual));
                        rl_parenting.setBackground(getDrawable(R.drawable.bg_round_parenting));
                        rl_pregnancy.setBackground(getDrawable(R.drawable.bg_round_pregnancy_selected));
                        rl_preparation.setBackground(getDrawable(R.drawable.bg_round_preparation));
                        tv_menstrual_title.setTextColor(Color.parseColor("#000000"));
                        tv_preparation_title.setTextColor(Color.parseColor("#000000"));
                        tv_pregnancy_title.setTextColor(Color.parseColor("#FFFFFF"));
                        tv_parenting_title.setTextColor(Color.parseColor("#000000"));
                        tv_menstrual_title_tip.setTextColor(Color.parseColor("#ff8d8d8d"));
                        tv_preparation_title_tip.setTextColor(Color.parseColor("#ff8d8d8d"));
                        tv_pregnancy_title_tip.setTextColor(Color.parseColor("#FFFFFF"));
                        tv_parenting_title_tip.setTextColor(Color.parseColor("#ff8d8d8d"));
                    } else if (mode == 4) {
                        rl_menstrual.setBackground(getDrawable(R.drawable.bg_round_menstrual));
                        rl_pregnancy.setBackground(getDrawable(R.drawable.bg_round_pregnancy));
                        rl_preparation.setBackground(getDrawable(R.drawable.bg_round_preparation));
                        rl_parenting.setBackground(getDrawable(R.drawable.bg_round_parenting_selected));
                        tv_menstrual_title.setTextColor(Color.parseColor("#000000"));
                        tv_preparation_title.setTextColor(Color.parseColor("#000000"));
                        tv_pregnancy_title.setTextColor(Color.parseColor("#000000"));
                        tv_parenting_title.setTextColor(Color.parseColor("#FFFFFF"));
                        tv_menstrual_title_tip.setTextColor(Color.parseColor("#ff8d8d8d"));
                        tv_preparation_title_tip.setTextColor(Color.parseColor("#ff8d8d8d"));
                        tv_pregnancy_title_tip.setTextColor(Color.parseColor("#ff8d8d8d"));
                        tv_parenting_title_tip.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                } else {
                    //非编辑状态下 跳转进入相应模式
                    if (mode == 1) {
                        // Outside edit mode the user goes straight to the saved mode's own screen.
                        startActivity(new Intent(this, MenstrualActivity.class));
                    } else if (mode == 2) {
                        startActivity(new Intent(this, PreparationActivity.class));
                    } else if (mode == 3 || mode == 4) {
                        // Pregnancy and parenting share one screen. USE_MODE tells it which of the
                        // two to show.
                        Intent mum_baby = new Intent(this, MumAndBabyActivity.class);
                        mum_baby.putExtra(USE_MODE, mMode);
                        mum_baby.putExtra(IS_EDIT, false);
                        mum_baby.putExtra(CONFINEMENT, bean.getResult().getConfinement());
                        //根据宝宝出生日期大小  取出最后日期大的下标出生日期
                        ChildCareBean.ResultBean.BabyEntityListBean date = null;
                        // Keeps the newest birthday. An item replaces the current pick unless the
                        // pick is strictly later, so ties go to the later item in the list.
                        // Example: birthdays A < C < B in list order A, B, C: A is taken, then B
                        // (A is not after B), and C is skipped (B is after C).
                        for (ChildCareBean.ResultBean.BabyEntityListBean item : bean.getResult().getBabyEntityList()) {
                            if (date == null || !(TimeUtil.parse(date.getBrithday()).after(TimeUtil.parse(item.getBrithday())))) {
                                date = item;
                            }
                        }
                        // An empty baby list leaves date null, so the birthday extra is left out.
                        if (date != null) {
                            mum_baby.putExtra(BABY_BIRTHDAY, date.getBrithday());
                        }
                        startActivity(mum_baby);
                    }
                    // Finishing keeps this screen out of the back stack once the user has been
                    // forwarded.
                    finish();
                }

            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife view bindings made in onCreate.
        mBind.unbind();
    }

    private void initView() {
    }


    /**
     * 获取模式状态
     */
    private void getMode() {
        // The loading indicator is hidden in each callback branch that reaches the UI thread.
        showLoading();
        JSONObject jsonObject = new JSONObject();
        // The request body is a JSON object holding only the user id kept in preferences.
        jsonObject.put("tuyaUid", PreferenceUtils.getString(ChildSelectModeActivity.this, "tuyaUid"));
        String requestBody = jsonObject.toString();
        HttpUtils.post(domain + "useMode/getUseMode", requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> {
                    ToastUtil.shortToast(ChildSelectModeActivity.this, getString(R.string.fail));
                    hideLoading();
                    // A failed request falls back to mode 0, so the user sees the cards and can
                    // pick a mode.
                    mMode = 0;
                    changeToMode(mMode);
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Skips parsing and view updates once the activity has been destroyed and its
                // views unbound.
                if (ChildSelectModeActivity.this.isDestroyed()) return;
                try {
                    String string = response.body().string();
                    Gson gson = new Gson();
                    bean = gson.fromJson(string, ChildCareBean.class);
                    runOnUiThread(() -> {
                        hideLoading();
                        // A null result means no mode is saved. Defaults are restored and the due
                        // date becomes now, formatted with sdf. updateUI is not called on this
                        // branch, so the card tips keep the text they already had.
                        if (bean.getResult() == null) {
                            mMode = 0;
                            mMenstrual = 5;
                            mCircle = 28;
                            Date time = Calendar.getInstance().getTime();
                            confinement = sdf.format(time);
                        } else {
                            mMode = bean.getResult().getMode();
                            mMenstrual = bean.getResult().getMenstruation();
                            mCircle = bean.getResult().getIntervalDay();
                            confinement = bean.getResult().getConfinement();
                            mDataList.clear();
                            mDataList.addAll(bean.getResult().getBabyEntityList());
                            // Runs after mMode and the lists are set, because updateUI reads them.
                            // It runs before changeToMode so the tips are filled in before any
                            // highlighting or forwarding.
                            updateUI();
                            if (mMode == 1) {
                                // The format takes the period length first, then the cycle length,
                                // for example 5 and 28.
                                tv_menstrual_title_tip.setText(String.format(getString(R.string.tv_menstrual_title_tip), mMenstrual, mCircle));
                            } else {
                                tv_menstrual_title_tip.setText(getString(R.string.menstrual_pattern_tip));
                            }
                        }
                        changeToMode(mMode);
                    });
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
    }

    private void updateUI() {
        try {
            //当前的预产期
            Date dueDate = sdf.parse(confinement);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dueDate);
            int year = calendar.get(Calendar.YEAR);
            // Plus one turns the zero-based Calendar month into the month shown in the tip. month2
            // below stays zero-based because it goes back into Calendar.set.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            //当前日期
            Calendar calendar2 = Calendar.getInstance();
            int year2 = calendar2.get(Calendar.YEAR);
            int month2 = calendar2.get(Calendar.MONTH);
            int day2 = calendar2.get(Calendar.DAY_OF_MONTH);
            Calendar calendar3 = Calendar.getInstance();
            // Today at 00:00:00, compared against the due date to choose one of three branches.
            calendar3.set(year2, month2, day2, 0, 0, 0);
            //当前日期<预产期
            if (calendar3.getTimeInMillis() < calendar.getTimeInMillis()) {
                //280天减去当前日期到预产期的天数
                long first1 = calendar3.getTimeInMillis();
                long second1 = calendar.getTimeInMillis();
                // Pregnancy day is 280 minus the days left until the due date. Example: due in 30
                // days gives 250, shown as 35 weeks and 5 days.
                long days = getDaysBetweenTimestamps(first1, second1);
                long day1 = 280 - days;
                long week1n = day1 / 7;
                long day1n = day1 % 7;
                String rightText = "";
                // The day part is left out when the count is a whole number of weeks.
                if (day1n != 0) {
                    // Text reads: prefix, weeks, week label, days, day label, a slash, the
                    // due-date label, then year.month.day.
                    rightText = getString(R.string.guide_tv_pregnancy_2) + week1n + getString(R.string.guide_tv_pregnancy_week) + day1n + getString(R.string.guide_tv_pregnancy_day) + "/" + getString(R.string.due_date) + year + "." + month + "." + day;
                } else {
                    rightText = getString(R.string.guide_tv_pregnancy_2) + week1n + getString(R.string.guide_tv_pregnancy_week) + "/" + getString(R.string.due_date) + year + "." + month + "." + day;
                }
                // Computed text appears only when pregnancy is the saved mode. Otherwise the card
                // shows its generic tip.
                if (mMode == 3) {
                    tv_pregnancy_title_tip.setText(rightText);
                } else {
                    tv_pregnancy_title_tip.setText(getString(R.string.pregnancy_mode_tip));
                }
            } else {
                //根据当前日期==预产期 直接280天 根据当前日期>预产期的 计算 然后280+
                //当前日期==预产期的时间
                if (calendar3.getTimeInMillis() == calendar.getTimeInMillis()) {
                    // On the due date itself the count is exactly 280 days, which is 40 weeks.
                    long week1n = 40;
                    String rightText = "";
                    rightText = getString(R.string.guide_tv_pregnancy_2) + week1n + getString(R.string.guide_tv_pregnancy_week) + "/" + getString(R.string.due_date) + year + "." + month + "." + day;
                    if (mMode == 3) {
                        tv_pregnancy_title_tip.setText(rightText);
                    } else {
                        tv_pregnancy_title_tip.setText(getString(R.string.pregnancy_mode_tip));
                    }
                } else {/**当前日期>预产期的时间*/

                    //当前日期>预产期
                    //用当前日期-预产期+280天
                    long second1 = calendar.getTimeInMillis();
                    long first1 = calendar3.getTimeInMillis();
                    // getDaysBetweenTimestamps returns an absolute value, so argument order does
                    // not matter here. Days past the due date are added to 280. Example: 10 days
                    // past gives 290, shown as 41 weeks and 3 days.
                    long days = getDaysBetweenTimestamps(first1, second1);
                    long day1 = 280 + days;
                    long week1n = day1 / 7;
                    long day1n = day1 % 7;
                    String rightText = "";
                    if (day1n != 0) {
                        rightText = getString(R.string.guide_tv_pregnancy_2) + week1n + getString(R.string.guide_tv_pregnancy_week) + day1n + getString(R.string.guide_tv_pregnancy_day) + "/" + getString(R.string.due_date) + year + "." + month + "." + day;
                    } else {
                        rightText = getString(R.string.guide_tv_pregnancy_2) + week1n + getString(R.string.guide_tv_pregnancy_week) + "/" + getString(R.string.due_date) + year + "." + month + "." + day;
                    }
                    if (mMode == 3) {
                        tv_pregnancy_title_tip.setText(rightText);
                    } else {
                        tv_pregnancy_title_tip.setText(getString(R.string.pregnancy_mode_tip));
                    }
                }
            }
            /**
             * 从出生日期跟当前日期计算差值天数
             */
            /**
             * 宝宝年月天
             */
            if (mDataList.size() == 0) {
                // With no babies the parenting card shows its generic tip.
                tv_parenting_title_tip.setText(getString(R.string.parenting_mode_tip));
            } else {
                //根据宝宝出生日期大小  取出最后日期大的下标出生日期
                ChildCareBean.ResultBean.BabyEntityListBean date = null;
                // Same newest-birthday pick as in changeToMode.
                for (ChildCareBean.ResultBean.BabyEntityListBean item : mDataList) {
                    if (date == null || !(TimeUtil.parse(date.getBrithday()).after(TimeUtil.parse(item.getBrithday())))) {
                        date = item;
                    }
                }
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date birthdayDate = sdf.parse(date.getBrithday());
                    Calendar birthdayCalendar = Calendar.getInstance();
                    birthdayCalendar.setTime(birthdayDate);
                    // Age from the newest birthday to now, as years, months and days. The results
                    // overwrite the year, month and day used above for the due date.
                    BabyListAdapter.DateComponents components = calculateDateDeltaYMD(birthdayCalendar.getTime(), Calendar.getInstance().getTime());
                    year = components.year;
                    month = components.month;
                    day = components.day;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (mMode == 4) {
                    // The format is chosen by which parts are nonzero. The non-short-circuit &
                    // gives the same result here because every operand is a plain comparison.
                    // Example: 0 years, 3 months and 12 days uses the month-day format.
                    if (year != 0 & month != 0 & day != 0) {
                        tv_parenting_title_tip.setText(String.format(getString(R.string.baby_year_month_day), year, month, day));
                    } else {
                        if (year == 0 & month != 0 & day != 0) {
                            tv_parenting_title_tip.setText(String.format(getString(R.string.baby_month_day), month, day));
                        } else {
                            if (year == 0 & month == 0 & day != 0) {
                                tv_parenting_title_tip.setText(String.format(getString(R.string.baby_day), day));
                            } else {
                                if (year == 0 & month != 0 & day == 0) {
                                    tv_parenting_title_tip.setText(String.format(getString(R.string.baby_month), month));
                                } else {
                                    if (year != 0 & month != 0 & day == 0) {
                                        tv_parenting_title_tip.setText(String.format(getString(R.string.baby_year_month), year, month));
                                    } else {
                                        if (year != 0 & month == 0 & day != 0) {
                                            tv_parenting_title_tip.setText(String.format(getString(R.string.baby_year_day), year, day));
                                        } else {
                                            if (year != 0 & month == 0 & day == 0) {
                                                tv_parenting_title_tip.setText(String.format(getString(R.string.baby_year), year));
                                            } else {
                                                if (year == 0 & month == 0 & day == 0) {
                                                    // A baby born today is shown as 0 days.
                                                    tv_parenting_title_tip.setText(String.format(getString(R.string.baby_day), 0));
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    tv_parenting_title_tip.setText(getString(R.string.parenting_mode_tip));

                }
            }
            // Refreshes the preparation card last. It runs only if nothing above threw.
            setOvulateText();
        } catch (
                Exception e) {

            e.printStackTrace();

        }
    }

    /**
     * 分别求两个日期的天数
     *
     * @param date1
     * @param date2
     * @return
     */
    public static int differentDays(Date date1, Date date2) {
        // Signed count of calendar days from date1 to date2, built from day-of-year and whole
        // years, so time of day is ignored. The result is negative when date2 comes first.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        int day1 = cal1.get(Calendar.DAY_OF_YEAR);
        int day2 = cal2.get(Calendar.DAY_OF_YEAR);

        int year1 = cal1.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);
        if (year1 != year2)   //不同年
        {
            int timeDistance = 0;
            // Adds the length of each year from the earlier year up to, but not including, the
            // later one.
            for (int i = Math.min(year1, year2); i < Math.max(year1, year2); i++) {
                // Gregorian leap-year rule: divisible by 4 but not by 100, or divisible by 400.
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0)    //闰年
                {
                    timeDistance += 366;
                } else    //不是闰年
                {
                    timeDistance += 365;
                }
            }

            // Example: day 364 of a 365-day year to day 2 of the next year gives 365 + (2 - 364) =
            // 3.
            return (year1 < year2 ? timeDistance : -timeDistance) + (day2 - day1);
        } else    //同一年
        {
            // Logs the same-year difference to standard output.
            System.out.println("判断day2 - day1 : " + (day2 - day1));
            return day2 - day1;
        }
    }

    /**
     * 获取两个时间戳差值
     *
     * @param startTime
     * @param endTime
     * @return 相差天数
     */
    public static long getDaysBetweenTimestamps(long startTime, long endTime) {
        // 将时间戳转换为Date对象
        Date startDate = new Date(startTime);
        // Whole days between two millisecond timestamps, never negative.
        Date endDate = new Date(endTime);
        long longStartTime = startDate.getTime() / 1000;
        // Seconds are divided by 86400 and the partial day is dropped, so 36 hours gives 1.
        long day2 = Math.abs((endDate.getTime() / 1000 - longStartTime) / (60 * 60 * 24));
        return day2;
    }

    /**
     * 计算日期之间 天数，年，月等
     *
     * @param previousTime 小的时间
     * @param nextTime     大的时间
     * @return
     */
    private static BabyListAdapter.DateComponents calculateDateDeltaYMD(Date previousTime, Date nextTime) {
        // Years, months and days from previousTime to nextTime. The day count includes both end
        // days. A start later than the end returns all-zero components.
        BabyListAdapter.DateComponents d = new BabyListAdapter.DateComponents();

        int m = previousTime.compareTo(nextTime);
        if (previousTime == null || nextTime == null || m > 0) {
            return d;
        }

        Calendar previousCalendar = Calendar.getInstance(Locale.CHINA);
        previousCalendar.setTime(previousTime);

        Calendar currentCalendar = Calendar.getInstance(Locale.CHINA);
        currentCalendar.setTime(nextTime);

        int previousYear = previousCalendar.get(Calendar.YEAR);
        int curYear = currentCalendar.get(Calendar.YEAR);
        int year = curYear - previousYear;

        int previousMonth = previousCalendar.get(Calendar.MONTH);
        int curMonth = currentCalendar.get(Calendar.MONTH);
        int month = curMonth - previousMonth;

        int previousDay = previousCalendar.get(Calendar.DAY_OF_MONTH);
        int curDay = currentCalendar.get(Calendar.DAY_OF_MONTH);
        int curMaxDay = currentCalendar.getActualMaximum(Calendar.DATE);
        // Inclusive count: born on the 10th, today the 25th of the same month gives 16.
        int day = curDay - previousDay + 1;

        // When the day count is not positive and today is one of the last two days of the month,
        // it is pinned to 0 or 1. Example: a 30-day month gives 0 on the 29th and 1 on the 30th.
        if (day <= 0 && curDay >= curMaxDay - 1) {
            day = curDay - curMaxDay + 1;
        }

        // A negative day count borrows a month. The delta is recomputed to the last day of the
        // previous month, and today's day of month is added. Example: born on the 20th, today the
        // 5th of the next month, previous month of 31 days: the recursive call gives 0 months and
        // 12 days, so the result is 0 months and 17 days.
        if (day < 0) {
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            calendar.setTime(nextTime);
            calendar.add(Calendar.MONTH, -1);
            int maxDate = calendar.getActualMaximum(Calendar.DATE);
            calendar.set(Calendar.DAY_OF_MONTH, maxDate);
            BabyListAdapter.DateComponents dateDelta = calculateDateDeltaYMD(previousTime, calendar.getTime());
            // 年 月 日
            year = dateDelta.year;
            month = dateDelta.month;
            day = (dateDelta.day + curDay);
        } else if (day >= curMaxDay) {
            day = day - curMaxDay;
            month = month + 1;
        }

        // A negative month difference borrows a year. Example: birth month index 10 and current
        // index 2 a year later give year 1 and month -8, which becomes year 0 and month 4.
        if (month < 0) {
            month = month + 12;
            year = year - 1;
        } else if (month > 12) {
            month = month - 12;
            year = year + 1;
        }

        d.year = year;
        d.month = month;
        d.day = day;
        return d;
    }

    private int ovulate;
    /**
     * Period length, cycle length and ovulation offset from the menstruation reply. They stay 0
     * until the first reply arrives.
     */
    public int mMenstruation;
    public int mIntervalDay;
    public int mOvulation;
    /**
     * Menstruation records from the reply. setOvulateText uses only the last entry.
     */
    public List<UseMenstruationBean.ResultBean.UseMenstruationListBean> useMenstruationList;

    /**
     * 设置排卵日
     */
    private void setOvulateText() {
        // Works out how many days remain until the next ovulation day, starting from the last
        // record. The number appears on the preparation card only when mode 2 is saved and the
        // count is positive.
        try {
            int ovulateDay = 0;
            //当前的年月
            Calendar cal = Calendar.getInstance();
            int currentYear = cal.get(Calendar.YEAR);
            int currentMonth = cal.get(Calendar.MONTH);
            // With no records, ovulateDay stays 0 and the generic preparation tip is shown.
            if (useMenstruationList != null && useMenstruationList.size() > 0) {
                UseMenstruationBean.ResultBean.UseMenstruationListBean bean = useMenstruationList.get(useMenstruationList.size() - 1);
                //开始日期
                String start = bean.getMenstruateStart();
                //结束的日期
                String end = bean.getMenstruateEnd();
                //排卵日
                String ov = bean.getOvulation();
                SimpleDateFormat inputFormatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                Date date1 = inputFormatter.parse(start);
                Date date2 = inputFormatter.parse(end);
                Calendar calendar1 = Calendar.getInstance();
                Calendar calendar2 = Calendar.getInstance();
                calendar1.setTime(date1);
                calendar2.setTime(date2);
                int startYear = calendar1.get(Calendar.YEAR);
                int startMonth = calendar1.get(Calendar.MONTH);
                //月经开始的第一天  加上经期天数  看看几年几月
                calendar1.add(Calendar.DAY_OF_MONTH, mMenstruation - 1);
                int calendar1NextMonths = 0;
                int calendar1NextOneYear = 0;
                //取当前月之后的下一个月经开始日期
                do {
                    //月经开始的这个日期加上经周期  下一个月的这天
                    calendar1.add(Calendar.DAY_OF_MONTH, mIntervalDay - mMenstruation + 1);
                    calendar1NextOneYear = calendar1.get(Calendar.YEAR);
                    calendar1NextMonths = calendar1.get(Calendar.MONTH);
                    //月经开始的这个日期加上经期天数 下一个月的这天
                    calendar1.add(Calendar.DAY_OF_MONTH, mMenstruation - 1);
                } while (!(calendar1NextOneYear == currentYear && calendar1NextMonths > currentMonth || calendar1NextOneYear > currentYear));

                /**加上经周期 的年月  当前日期对比  对比  取当前日期大的排卵日*/
                if (mOvulation > 1) {
                    calendar1.setTime(date1);
                    calendar1.add(Calendar.DAY_OF_MONTH, mIntervalDay - mOvulation - 3);
                    do {
                        calendar1NextOneYear = calendar1.get(Calendar.YEAR);
                        calendar1NextMonths = calendar1.get(Calendar.MONTH);
                        calendar1.add(Calendar.DAY_OF_MONTH, 3);
                        calendar1.add(Calendar.DAY_OF_MONTH, 2);
                        //月经开始的这个日期加上经周期  下一个月的这天
                        calendar1.add(Calendar.DAY_OF_MONTH, mIntervalDay - 5);
                    } while (!(calendar1NextOneYear == currentYear && calendar1NextMonths > currentMonth || calendar1NextOneYear > currentYear));
                }
                //月经开始日期、结束日期 与当前日期对比
                calendar1.setTime(date1);
                int s = differentDays(cal.getTime(), calendar1.getTime());
                int s2 = differentDays(cal.getTime(), calendar2.getTime());
                if (s2 < 0 || s > 0) {
                    while (true) {
                        //月经开始日期加上周期天数
                        calendar1.add(Calendar.DAY_OF_YEAR, mIntervalDay);
                        s = differentDays(cal.getTime(), calendar1.getTime());
                        if (s < 0) {
                            continue;
                        } else {
                            break;
                        }
                    }
                }

                // Ovulation is worked out only when the offset is above 1. Otherwise ovulateDay
                // stays 0.
                if (mOvulation > 1) {
                    Calendar calendarT = Calendar.getInstance();
                    //排卵日为空时  用开始日期往前推算
                    if (ov == null) {
                        calendarT.setTime(inputFormatter.parse(start));
                        calendarT.add(Calendar.DAY_OF_YEAR, -mOvulation);
                    } else {
                        calendarT.setTime(inputFormatter.parse(ov));
                    }

                    // Moves the ovulation date forward one cycle at a time until it is not before
                    // today. s ends as the days from today. Example: ovulation 3 days ago with a
                    // 28-day cycle gives 25. If ovulation is today, s is 0 and the generic tip is
                    // shown.
                    while (true) {
                        s = differentDays(cal.getTime(), calendarT.getTime());
                        //s<0  代表当前日期>calendarT的时候
                        if (s < 0) {
                            calendarT.add(Calendar.DAY_OF_MONTH, mIntervalDay);
                        } else {
                            break;
                        }
                    }
                    ovulateDay = s;
                }
            }
            if (mMode == 2) {
                if (ovulateDay > 0) {
                    tv_preparation_title_tip.setText(String.format(getString(R.string.tv_date_title_preparete), ovulateDay));
                } else {
                    tv_preparation_title_tip.setText(getString(R.string.pregnancy_preparation_mode_tip));
                }
            } else {
                tv_preparation_title_tip.setText(getString(R.string.pregnancy_preparation_mode_tip));
            }
        } catch (ParseException e) {
            // Only parse failures are caught here. Other exceptions reach the catch in updateUI,
            // the only caller.
            e.printStackTrace();
        }
    }

    public void getUseMenstruations() {
        // Runs the request from a new thread. Loading is hidden in each callback that reaches the
        // UI thread.
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String uid = PreferenceUtils.getString(getApplicationContext(), "tuyaUid");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("tuyaUid", uid);
                String requestBody = jsonObject.toString();
                HttpUtils.post(domain + "useMenstruation/getUseMenstruations", requestBody, new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(() -> {
                            hideLoading();
                            ToastUtil.shortToast(ChildSelectModeActivity.this, getString(R.string.fail));
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        // The body is read before the destroyed check, and parsing happens inside
                        // the UI lambda.
                        String string = response.body().string();
                        Gson gson = new Gson();
                        if (ChildSelectModeActivity.this.isDestroyed()) return;
                        runOnUiThread(() -> {
                            hideLoading();
                            UseMenstruationBean bean = gson.fromJson(string, UseMenstruationBean.class);
                            // A null result keeps the earlier cycle values and records.
                            if (bean.getResult() != null) {
                                mMenstruation = bean.getResult().getMenstruation();
                                mIntervalDay = bean.getResult().getIntervalDay();
                                mOvulation = bean.getResult().getOvulation();
                                // Clearing first makes the reply replace the records rather than
                                // adding to them.
                                useMenstruationList.clear();
                                useMenstruationList.addAll(bean.getResult().getUseMenstruationList());
                                Log.d("ChildSelectMode", "onResponse: bean= " + bean.toString());
                                // Recomputes every tip with the new cycle data. updateUI does not
                                // call changeToMode, so no further request follows.
                                updateUI();
                            }
                        });
                    }
                });
            }
        }).start();
    }
}
