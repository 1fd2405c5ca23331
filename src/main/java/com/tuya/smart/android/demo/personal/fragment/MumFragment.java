/*
 * Shows a swipeable one-week calendar strip and, for the day the user picks, fetches postpartum
 * guidance from a backend to fill the recovery, body-change, psychological and life sections. The
 * constructor works out today's year, month and week row from the current date and from the
 * birthday stored on MumAndBabyActivity. onCreateView builds the first week grid and requests
 * guidance for today. Each tap or horizontal fling rebuilds the selected day in the field date,
 * and getGuide turns it into a day count from the birthday, posts it with a language code, and
 * renders the JSON reply on the UI thread. onFling and getCurrent share the week cursor
 * (currentYear, currentMonth, currentWeek, currentNum), and getCurrent rolls it across month and
 * year boundaries.
 */
package com.tuya.smart.android.demo.personal.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.elrolin.calendar.widget.calendar.week.DateAdapter;
import com.elrolin.calendar.widget.calendar.week.SpecialCalendar;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.fragment.BaseFragment;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.personal.ChildSelectModeActivity;
import com.tuya.smart.android.demo.personal.MumAndBabyActivity;
import com.tuya.smart.android.demo.personal.entity.PostpartumBean;
import com.tuya.smart.android.demo.utils.HttpUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Acts as its own gesture listener. Only onFling does work; the other callbacks return false or do
 * nothing, so the grid keeps its normal touch handling.
 */
public class MumFragment extends BaseFragment implements GestureDetector.OnGestureListener {

    private static String TAG = "MumFragment";
    private Unbinder mBind;

    /**
     * Host used in the API URL and in image URLs when the signed-in user's phone code is "86"; the
     * next constant is used for every other code. The API URL adds https and port 8080, while
     * image URLs use plain http with no port.
     */
    public final String BASEURL_IMAGE = "203.0.113.10";
    public final String BASEURL_IMAGE_HONGKONG = "203.0.113.20";

    /**
     * Holds the current week's GridView. onFling adds the new grid at index 1, animates to it and
     * removes index 0, so only one grid remains after each swipe.
     */
    @BindView(R.id.flipper1)
    ViewFlipper flipper1;
    /**
     * Recreated by addGridView for every week shown, so the field always refers to the newest
     * grid.
     */
    private GridView gridView = null;
    private GestureDetector gestureDetector = null;

    private DateAdapter dateAdapter;

    /*记录当前的年、月、日*/
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    /**
     * week_c is today's 1-based row within its month and week_num is the number of rows that month
     * needs; the constructor sets both.
     */
    private int week_c = 0;
    private int week_num = 0;
    /**
     * Today formatted as year-month-day without zero padding; it is only split to get the three
     * integers above.
     */
    private String currentDate = "";

    /**
     * Filled by getCalendar for today's month. The no-argument getWeeksOfMonth reads these two
     * fields, so getCalendar must run first.
     */
    private int daysOfMonth = 0; // 某月的天数
    private int dayOfWeek = 0; // 具体某一天是星期几
    /**
     * Both getWeeksOfMonth overloads overwrite this as a side effect; callers use the return
     * value.
     */
    private int weeksOfMonth = 0; // 一个月的最大行数

    private SpecialCalendar sc = null;

    private boolean isLeapyear = false; // 是否为闰年
    /**
     * Column 0-6 of the selected cell. It survives swipes, so the same column is reselected and
     * re-queried in the new week.
     */
    private int selectPostion = 0;
    /**
     * Day-of-month labels of the seven cells, as returned by the current DateAdapter; indexed by
     * selectPostion to rebuild a full date.
     */
    private String[] dayNumbers = new String[7];

    /**
     * Last parsed guidance reply; set to null when parsing fails, which hides the recovery
     * section.
     */
    PostpartumBean bean;
    /**
     * Day index sent as startIndex. getGuide recomputes it on every request, and it is 0 when the
     * selected day falls before the birthday.
     */
    int differences;
    /**
     * The selected day: set to now in onCreateView, and otherwise to midnight of the tapped or
     * swiped-to cell; getGuide reads it.
     */
    Date date;
    /**
     * Birthday text copied from MumAndBabyActivity when the fragment is constructed, plus its
     * parsed form; if parsing fails the parsed form falls back to the current time.
     */
    String babyBirthday;
    Date babyDate;

    /**
     * Week cursor for the strip: the month, year and 1-based row currently shown. onFling moves
     * currentWeek and getCurrent normalizes it.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;

    /**
     * Number of week rows in the cursor's month; getCurrent uses it to detect stepping past the
     * last row.
     */
    private int currentNum;
    private int currentWeek;

    public static MumFragment newInstance() {
        return new MumFragment();
    }

    @BindView(R.id.tv_date)
    TextView tvDate;

    @BindView(R.id.recovery_title)
    TextView recovery_title;

    @BindView(R.id.recovery_content_text)
    TextView recovery_content_text;
    @BindView(R.id.iv_recovery_place)
    ImageView iv_recovery_place;
    @BindView(R.id.stage_title_1)
    TextView stage_title_1;
    @BindView(R.id.stage_title_2)
    TextView stage_title_2;
    @BindView(R.id.stage_title_3)
    TextView stage_title_3;
    @BindView(R.id.ll_stage_title)
    LinearLayout ll_stage_title;

    @BindView(R.id.change_text)
    TextView change_text;
    @BindView(R.id.tv_mum_1)
    TextView tv_mum_1;
    @BindView(R.id.iv_mum_1)
    ImageView iv_mum_1;
    @BindView(R.id.tv_mum_2)
    TextView tv_mum_2;
    @BindView(R.id.iv_mum_2)
    ImageView iv_mum_2;
    @BindView(R.id.tv_mum_3)
    TextView tv_mum_3;
    @BindView(R.id.iv_mum_3)
    ImageView iv_mum_3;
    @BindView(R.id.tv_mum_4)
    TextView tv_mum_4;
    @BindView(R.id.iv_mum_4)
    ImageView iv_mum_4;
    @BindView(R.id.tv_mum_5)
    TextView tv_mum_5;
    @BindView(R.id.iv_mum_5)
    ImageView iv_mum_5;

    @BindView(R.id.psychologic_text)
    TextView psychologic_text;

    @BindView(R.id.life_text)
    TextView life_text;

    /**
     * Everything runs inside a try, so a bad birthday or a calendar failure is only logged. The
     * fragment still constructs, keeping whatever fields were set before the failure.
     */
    public MumFragment() {
        try {
            babyBirthday = MumAndBabyActivity.babyBirthday;
            try {
                // Needs exactly this pattern including seconds. Any other shape falls to the
                // catch, and the birthday becomes now; days up to and including today then give
                // differences 0.
                babyDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(babyBirthday);
            } catch (Exception e) {
                babyDate = new Date();
                e.printStackTrace();
            }

            Date date = new Date();
            // The unpadded pattern gives parts such as "7" rather than "07"; parseInt accepts
            // either, and splitting on '-' yields year, month and day in that order.
            currentDate = new SimpleDateFormat("yyyy-M-d").format(date);
            year_c = Integer.parseInt(currentDate.split("-")[0]);
            month_c = Integer.parseInt(currentDate.split("-")[1]);
            day_c = Integer.parseInt(currentDate.split("-")[2]);

            currentYear = year_c;
            currentMonth = month_c;
            currentDay = day_c;
            sc = new SpecialCalendar();
            // Must run before getWeeksOfMonth(), which reads the daysOfMonth and dayOfWeek values
            // set here.
            getCalendar(year_c, month_c);
            currentNum = week_num = getWeeksOfMonth();

            // Finds today's 1-based row. A first-day value of 7 is treated as no leading days, as
            // in getWeeksOfMonth; otherwise the first row holds 7 - dayOfWeek days. Example:
            // dayOfWeek 3 and day 10 give a first row of days 1-4; 10 - 4 = 6 is not a multiple of
            // 7, so 6 / 7 + 2 gives row 2.
            if (dayOfWeek == 7) {
                currentWeek = week_c = day_c / 7 + 1;
            } else if (day_c <= 7 - dayOfWeek) {
                currentWeek = week_c = 1;
            } else {
                // A remainder of 0 means the day ends a full row, so only 1 is added. Example:
                // dayOfWeek 3 and day 11 give 11 - 4 = 7, so 7 / 7 + 1 gives row 2, which covers
                // days 5-11.
                if ((day_c - (7 - dayOfWeek)) % 7 == 0) {
                    currentWeek = week_c = (day_c - (7 - dayOfWeek)) / 7 + 1;
                } else {
                    currentWeek = week_c = (day_c - (7 - dayOfWeek)) / 7 + 2;
                }
            }
            // Applies the month roll-over rule. If today's last row is one that getCurrent moves
            // into the next month, the strip starts on week 1 of that month.
            getCurrent();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_mum, container, false);
        // Bound views must not be touched before this call; the network callback later reads them
        // on the UI thread.
        mBind = ButterKnife.bind(this, view);
        tvDate.setText(year_c + "." + month_c);
        // Uses this fragment as the listener. addGridView routes every grid's touch events to this
        // detector so that flings reach onFling.
        gestureDetector = new GestureDetector(this);

        // The last argument tells the adapter whether the cursor sits on the month's first row.
        dateAdapter = new DateAdapter(getActivity(), currentYear,
                currentMonth, currentWeek, currentWeek == 1);
        // addGridView assigns the gridView field, so it must run before setAdapter and before the
        // flipper insertion below.
        addGridView();
        dayNumbers = dateAdapter.getDayNumbers();
        gridView.setAdapter(dateAdapter);
        // Starts the selection on today's cell, so later swipes keep that weekday column.
        selectPostion = dateAdapter.getTodayPosition();
        gridView.setSelection(selectPostion);
        flipper1.addView(gridView, 0);

        // The first request is for the current moment; getGuide trims it to midnight before
        // comparing it with the birthday.
        date = new Date();
        getGuide(differences);
        return view;

    }

    /**
     * Computes the day index of date relative to babyDate, picks the host by phone code, and posts
     * startIndex and languageStr to postpartum/queryPostpartum. The reply is handed to the UI
     * thread with runOnUiThread before any view is touched.
     */
    private void getGuide(int startIndex) {
        String BASEURL;
        /*
         日期先校验后台那边是从哪天开始计算的
         */
        Calendar calendarF = Calendar.getInstance();
        calendarF.setTime(babyDate);
        Calendar calendarS = Calendar.getInstance();
        calendarS.setTime(date);
        int year = calendarS.get(Calendar.YEAR);
        int month = calendarS.get(Calendar.MONTH);
        int day = calendarS.get(Calendar.DAY_OF_MONTH);
        // Clears hour, minute and second so the selected day is compared from its midnight.
        // Milliseconds are left in place but are dropped by the division by 1000 below.
        calendarS.set(year, month, day, 0, 0, 0);
        long endFirst = calendarS.getTimeInMillis() / 1000;
        long endSecond = calendarF.getTimeInMillis() / 1000;
        // A selected day whose midnight is before the birth moment sends 0, so the birthday's own
        // day also maps to 0 unless the birth time is exactly midnight. Otherwise the day gap plus
        // 1 is sent; if getDaysBetweenTimestamps returns 3, the request asks for index 4.
        if (endFirst < endSecond) {
            differences = 0;
        } else {

            differences = (int) ChildSelectModeActivity.getDaysBetweenTimestamps(calendarS.getTimeInMillis(), calendarF.getTimeInMillis());
            differences=differences+1;
        }

        // getUser() and getPhoneCode() are dereferenced directly, so a signed-in user with a phone
        // code is required here.
        if (ThingHomeSdk.getUserInstance().getUser().getPhoneCode().equals("86")) {
            BASEURL = "https://" + BASEURL_IMAGE + ":8080/app/";
        } else {
            BASEURL = "https://" + BASEURL_IMAGE_HONGKONG + ":8080/app/";
        }

        JSONObject obj = new JSONObject();
        obj.put("startIndex", differences);
        // Only a system language of "zh" asks for Chinese content; every other language gets
        // English.
        if (getSystemLanguage().equals("zh")) {
            obj.put("languageStr", "cn");
        } else {
            obj.put("languageStr", "en");
        }
        String json = obj.toString();
        HttpUtils.post(BASEURL + "postpartum/queryPostpartum", json, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The fragment may be detached by the time the request fails, and without a host
                // activity there is nothing to show the toast on.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(() -> ToastUtil.shortToast(getActivity(), getString(R.string.fail)));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (getActivity() == null || getActivity().isDestroyed()) {
                    return;
                }
                // The body is read before posting, so the UI lambda only deals with a String.
                String result = response.body().string();
                getActivity().runOnUiThread(() -> {
                    try {
                        // Parsed with fastjson only as a check. Malformed text throws, is caught,
                        // and leaves bean null, so the recovery block is hidden.
                        JSONObject.parseObject(result);
                        Gson gson = new Gson();
                        bean = gson.fromJson(result, PostpartumBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        bean = null;
                    }
                    // Only the recovery views are hidden here; the other sections keep whatever
                    // text they had from the last successful reply.
                    if (bean == null) {
                        recovery_title.setVisibility(View.GONE);
                        recovery_content_text.setVisibility(View.GONE);
                        iv_recovery_place.setVisibility(View.GONE);
                        ll_stage_title.setVisibility(View.GONE);
                        return;
                    }
                    if (bean.getResult() != null) {
                        bean.getResult().getDietaryGuideEntity();
                        PostpartumBean.ResultBean.PsychologicGuideEntityBean psychologicGuideEntity =
                                bean.getResult().getPsychologicGuideEntity();
                        PostpartumBean.ResultBean.ChangeGuideEntityBean changeGuideEntity =
                                bean.getResult().getChangeGuideEntity();
                        PostpartumBean.ResultBean.LifeGuideEntityBean lifeGuideEntity =
                                bean.getResult().getLifeGuideEntity();


                        PostpartumBean.ResultBean.RecoveryGuideEntityBean recoveryGuideEntity =
                                bean.getResult().getRecoveryGuideEntity();

                        /**
                         * 产后恢复
                         */
                        if (recoveryGuideEntity != null) {
                            // Made visible again because an earlier empty reply may have hidden
                            // them.
                            recovery_title.setVisibility(View.VISIBLE);
                            recovery_content_text.setVisibility(View.VISIBLE);
                            iv_recovery_place.setVisibility(View.VISIBLE);
                            ll_stage_title.setVisibility(View.VISIBLE);
                            String title = recoveryGuideEntity.getTitle();
                            recovery_title.setText(title);
                            // The content field is itself a JSON string with the optional keys
                            // place, content and stageTitle.
                            JSONObject jsonObject = JSONObject.parseObject(recoveryGuideEntity.getContent());
                            if (jsonObject.containsKey("place")) {
                                // place picks both the marker image and the text offset. 0 puts
                                // the text at the left, 0.5 shifts it by 55% of the spare width,
                                // and any other value pins it to the right. Example: a 600 px line
                                // and 200 px of text leave 400 spare, so 0.5 gives a left margin
                                // of 220.
                                double precent = jsonObject.getDouble("place");
                                // Widths are those measured at this moment; views not yet laid out
                                // report 0.
                                int recoveryLineWidth = iv_recovery_place.getWidth();
                                int widthRecovery = recovery_content_text.getWidth();
                                int disAllocate = recoveryLineWidth - widthRecovery;//分配宽度
                                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) recovery_content_text.getLayoutParams();
                                if (precent == 0) {
                                    mlp.leftMargin = 0;
                                    iv_recovery_place.setBackground(getActivity().getDrawable(R.drawable.mum_line_1));
                                } else if (precent == 0.5) {
                                    mlp.leftMargin = (int) (disAllocate * 0.55);
                                    iv_recovery_place.setBackground(getActivity().getDrawable(R.drawable.mum_line_2));
                                } else {
                                    mlp.leftMargin = disAllocate;
                                    iv_recovery_place.setBackground(getActivity().getDrawable(R.drawable.mum_line_3));
                                }
                                // Setting the params again makes the changed margin take effect.
                                recovery_content_text.setLayoutParams(mlp);
                            }

                            if (jsonObject.containsKey("content")) {
                                String content = jsonObject.getString("content");
                                recovery_content_text.setText(content);
                            }

                            if (jsonObject.containsKey("stageTitle")) {
                                JSONArray array = jsonObject.getJSONArray("stageTitle");
                                // Reads entries 0, 1 and 2, so the array must hold at least three
                                // items. Each entry is parsed again as a JSON object that carries
                                // a title.
                                if (array != null) {
                                    JSONObject content1 = JSON.parseObject(array.getString(0));
                                    stage_title_1.setText(content1.getString("title"));
                                    JSONObject content2 = JSON.parseObject(array.getString(1));
                                    stage_title_2.setText(content2.getString("title"));
                                    JSONObject content3 = JSON.parseObject(array.getString(2));
                                    stage_title_3.setText(content3.getString("title"));
                                }
                            }
                        } else {
                            recovery_title.setVisibility(View.GONE);
                            recovery_content_text.setVisibility(View.GONE);
                            iv_recovery_place.setVisibility(View.GONE);
                            ll_stage_title.setVisibility(View.GONE);
                        }

                        /**
                         * 体态变化
                         */
                        if (changeGuideEntity != null) {
                            // The title plus ": " is prefixed to the content, and only that prefix
                            // is bold. Example: title "Diet" gives "Diet: " of length 6, so
                            // characters 0-5 are bold. If the content key is missing, the view
                            // keeps its old text.
                            String title = changeGuideEntity.getTitle();
                            title = title + ": ";
                            JSONObject jsonObject = JSONObject.parseObject(changeGuideEntity.getContent());
                            if (jsonObject.containsKey("content")) {
                                String content = jsonObject.getString("content");
                                content = title + content;
                                SpannableString stringSheet = new SpannableString(content);
                                StyleSpan styleBold = new StyleSpan(Typeface.BOLD);
                                stringSheet.setSpan(styleBold, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                change_text.setText(stringSheet);
                            }

                            // All five slots are hidden first, so a reply with fewer images does
                            // not leave slots from an earlier reply showing.
                            tv_mum_1.setVisibility(View.GONE);
                            iv_mum_1.setVisibility(View.GONE);

                            tv_mum_2.setVisibility(View.GONE);
                            iv_mum_2.setVisibility(View.GONE);

                            tv_mum_3.setVisibility(View.GONE);
                            iv_mum_3.setVisibility(View.GONE);

                            tv_mum_4.setVisibility(View.GONE);
                            iv_mum_4.setVisibility(View.GONE);

                            tv_mum_5.setVisibility(View.GONE);
                            iv_mum_5.setVisibility(View.GONE);

                            // Shared by every slot: images are centre-cropped, and both the
                            // original and the transformed images are cached on disk.
                            RequestOptions pictureLoader = new RequestOptions().centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL);
                            if (jsonObject.containsKey("images")) {
                                JSONArray array = jsonObject.getJSONArray("images");
                                // Slot n is filled only when the array has at least n entries; any
                                // entry after the fifth is ignored. Each entry supplies a title
                                // and an image path, which is appended directly after the host.
                                if (array.size() > 0) {
                                    JSONObject content1 = JSON.parseObject(array.getString(0));
                                    tv_mum_1.setText(content1.getString("title"));
                                    String BASE;
                                    if (ThingHomeSdk.getUserInstance().getUser().getPhoneCode().equals("86")) {
                                        BASE = "http://" + BASEURL_IMAGE + content1.getString("image");
                                    } else {
                                        BASE = "http://" + BASEURL_IMAGE_HONGKONG + content1.getString("image");
                                    }
                                    Glide.with(getActivity()).load(BASE).apply(pictureLoader).into(iv_mum_1);
                                    tv_mum_1.setVisibility(View.VISIBLE);
                                    iv_mum_1.setVisibility(View.VISIBLE);
                                }
                                if (array.size() > 1) {
                                    JSONObject content2 = JSON.parseObject(array.getString(1));
                                    tv_mum_2.setText(content2.getString("title"));
                                    String BASE;
                                    if (ThingHomeSdk.getUserInstance().getUser().getPhoneCode().equals("86")) {
                                        BASE = "http://" + BASEURL_IMAGE + content2.getString("image");
                                    } else {
                                        BASE = "http://" + BASEURL_IMAGE_HONGKONG + content2.getString("image");
                                    }
                                    Glide.with(getActivity()).load(BASE).apply(pictureLoader).into(iv_mum_2);
                                    tv_mum_2.setVisibility(View.VISIBLE);
                                    iv_mum_2.setVisibility(View.VISIBLE);
                                }
                                if (array.size() > 2) {
                                    JSONObject content3 = JSON.parseObject(array.getString(2));
                                    tv_mum_3.setText(content3.getString("title"));
                                    String BASE;
                                    if (ThingHomeSdk.getUserInstance().getUser().getPhoneCode().equals("86")) {
                                        BASE = "http://" + BASEURL_IMAGE + content3.getString("image");
                                    } else {
                                        BASE = "http://" + BASEURL_IMAGE_HONGKONG + content3.getString("image");
                                    }
                                    Glide.with(getActivity()).load(BASE).apply(pictureLoader).into(iv_mum_3);
                                    tv_mum_3.setVisibility(View.VISIBLE);
                                    iv_mum_3.setVisibility(View.VISIBLE);
                                }
                                if (array.size() > 3) {
                                    JSONObject content4 = JSON.parseObject(array.getString(3));
                                    tv_mum_4.setText(content4.getString("title"));
                                    String BASE;
                                    if (ThingHomeSdk.getUserInstance().getUser().getPhoneCode().equals("86")) {
                                        BASE = "http://" + BASEURL_IMAGE + content4.getString("image");
                                    } else {
                                        BASE = "http://" + BASEURL_IMAGE_HONGKONG + content4.getString("image");
                                    }
                                    Glide.with(getActivity()).load(BASE).apply(pictureLoader).into(iv_mum_4);
                                    tv_mum_4.setVisibility(View.VISIBLE);
                                    iv_mum_4.setVisibility(View.VISIBLE);
                                }
                                if (array.size() > 4) {
                                    JSONObject content5 = JSON.parseObject(array.getString(4));
                                    tv_mum_5.setText(content5.getString("title"));
                                    String BASE;
                                    if (ThingHomeSdk.getUserInstance().getUser().getPhoneCode().equals("86")) {
                                        BASE = "http://" + BASEURL_IMAGE + content5.getString("image");
                                    } else {
                                        BASE = "http://" + BASEURL_IMAGE_HONGKONG + content5.getString("image");
                                    }
                                    Glide.with(getActivity()).load(BASE).apply(pictureLoader).into(iv_mum_5);
                                    tv_mum_5.setVisibility(View.VISIBLE);
                                    iv_mum_5.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        /**
                         * 心理保健
                         */
                        if (psychologicGuideEntity != null) {
                            // Same bold-title layout as the body-change text. When the content key
                            // is missing, the view keeps its previous text.
                            String title = psychologicGuideEntity.getTitle();
                            title = title + ": ";
                            JSONObject jsonObject = JSONObject.parseObject(psychologicGuideEntity.getContent());
                            if (jsonObject.containsKey("content")) {
                                String content = jsonObject.getString("content");
                                content = title + content;
                                SpannableString stringSheet = new SpannableString(content);
                                StyleSpan styleBold = new StyleSpan(Typeface.BOLD);
                                stringSheet.setSpan(styleBold, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                psychologic_text.setText(stringSheet);
                            }
                        }
                        /**
                         * 生活支持
                         */
                        if (lifeGuideEntity != null) {
                            // Same bold-title pattern for the life section.
                            String title = lifeGuideEntity.getTitle();
                            title = title + ": ";
                            JSONObject jsonObject = JSONObject.parseObject(lifeGuideEntity.getContent());
                            if (jsonObject.containsKey("content")) {
                                String content = jsonObject.getString("content");
                                content = title + content;
                                SpannableString stringSheet = new SpannableString(content);
                                StyleSpan styleBold = new StyleSpan(Typeface.BOLD);
                                stringSheet.setSpan(styleBold, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                life_text.setText(stringSheet);
                            }
                        }
                    }
                });
            }
        });

    }

    /**
     * Returning false leaves the down event to the GridView's own handling, which keeps item
     * clicks working while the detector still sees the gesture for onFling.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // More than 80 px of horizontal travel decides the direction. A finger moving left shows
        // the next week and a finger moving right shows the previous one; shorter moves return
        // false and are not consumed.
        if (e1.getX() - e2.getX() > 80) {
            // A new grid is built first because the flipper animates between two separate views.
            addGridView();
            currentWeek++;
            // Normalizes the cursor before the adapter is created, so a week past the month's end
            // becomes week 1 of the next month.
            getCurrent();
            dateAdapter = new DateAdapter(getActivity(), currentYear,
                    currentMonth, currentWeek, currentWeek == 1);
            //拿到它每一天
            dayNumbers = dateAdapter.getDayNumbers();
            gridView.setAdapter(dateAdapter);
            // The header follows the month of the selected column, which can differ from the
            // cursor's month in a row that spans two months.
            tvDate.setText(dateAdapter.getCurrentYear(selectPostion) + "." + dateAdapter.getCurrentMonth(selectPostion));

            // Rebuilds the selected cell's date as yyyyMMdd with zero padding; month 7 with label
            // "5" ends in "0705". A parse failure leaves date at its previous value.
            try {
                int currentYear = dateAdapter.getCurrentYear(selectPostion);
                int currentMonth = dateAdapter.getCurrentMonth(selectPostion);
                String dateTime = null;
                if (currentMonth < 10) {
                    dateTime = "" + currentYear + "0" + currentMonth;
                } else {
                    dateTime = "" + currentYear + currentMonth;
                }
                String getPostion = dayNumbers[selectPostion];
                if (getPostion.length() < 2) {
                    dateTime = dateTime + "0" + getPostion;
                } else {
                    dateTime = dateTime + getPostion;
                }
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
                date = sdf1.parse(dateTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Requests guidance for the same column in the new week.
            getGuide(differences);
            // Index 1 places the new grid after the current one. showNext animates to it, and
            // removeViewAt(0) drops the old grid.
            flipper1.addView(gridView, 1);
            // selectPostion is carried over, so the highlight stays on the same weekday column.
            dateAdapter.setSeclection(selectPostion);
            flipper1.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_in));
            flipper1.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_out));
            flipper1.showNext();
            flipper1.removeViewAt(0);
            return true;
        } else if (e1.getX() - e2.getX() < -80) {
            addGridView();
            currentWeek--;
            getCurrent();
            dateAdapter = new DateAdapter(getActivity(), currentYear,
                    currentMonth, currentWeek, currentWeek == 1);
            //拿到它每一天
            dayNumbers = dateAdapter.getDayNumbers();
            gridView.setAdapter(dateAdapter);
            tvDate.setText(dateAdapter.getCurrentYear(selectPostion) + "." + dateAdapter.getCurrentMonth(selectPostion));

            try {
                int currentYear = dateAdapter.getCurrentYear(selectPostion);
                int currentMonth = dateAdapter.getCurrentMonth(selectPostion);
                String dateTime = null;
                if (currentMonth < 10) {
                    dateTime = "" + currentYear + "0" + currentMonth;
                } else {
                    dateTime = "" + currentYear + currentMonth;
                }
                String getPostion = dayNumbers[selectPostion];
                if (getPostion.length() < 2) {
                    dateTime = dateTime + "0" + getPostion;
                } else {
                    dateTime = dateTime + getPostion;
                }
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
                date = sdf1.parse(dateTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
            getGuide(differences);
            flipper1.addView(gridView, 1);
            dateAdapter.setSeclection(selectPostion);
            flipper1.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_in));
            flipper1.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_out));
            flipper1.showPrevious();
            flipper1.removeViewAt(0);
            return true;
        }

        return false;
    }

    /**
     * Keeps the cursor valid after currentWeek changes, rolling the month and year and resetting
     * currentNum. Each branch handles a single step past either end, which is the step size
     * onFling uses.
     */
    public void getCurrent() {
        if (currentWeek > currentNum) {
            // December rolls over to January of the following year.
            if (currentMonth + 1 <= 12) {
                currentMonth = currentMonth + 1;
            } else {
                currentMonth = 1;
                currentYear = currentYear + 1;
            }
            currentWeek = 1;
            currentNum = getWeeksOfMonth(currentYear, currentMonth);
        } else if (currentWeek == currentNum) {

            // When lw is 6, the last row stays in this month. Any other value moves the cursor to
            // week 1 of the next month, so a row shared by two months is shown as the next month's
            // first row.
            int lw = getLastDayOfWeek(currentYear, currentMonth);

            if (lw != 6) {
                if (currentMonth + 1 <= 12) {
                    currentMonth = currentMonth + 1;
                } else {
                    currentMonth = 1;
                    currentYear = currentYear + 1;
                }
                currentWeek = 1;
                currentNum = getWeeksOfMonth(currentYear, currentMonth);
            }

        } else if (currentWeek < 1) {
            if (currentMonth - 1 >= 1) {
                currentMonth = currentMonth - 1;
            } else {
                currentMonth = 12;
                currentYear = currentYear - 1;
            }
            currentNum = getWeeksOfMonth(currentYear, currentMonth);
            currentWeek = currentNum - 1;
        }
    }

    /**
     * 得到某月有多少个星期
     */
    public int getWeeksOfMonth(int year_c, int month_c) {
        // These locals and the parameters shadow the fields of the same names, so today's fields
        // stay untouched; only weeksOfMonth is written.
        int daysOfMonth = 0; // 某月的天数
        int weekOfDay = 0; // 具体某一天是星期几
        boolean isLeapyear = false; // 是否为闰年

        weekOfDay = getWhichDayOfWeek(year_c, month_c);
        isLeapyear = sc.isLeapYear(year_c); // 是否为闰年
        daysOfMonth = sc.getDaysOfMonth(isLeapyear, month_c); // 某月的总天数
        // Counts rows as leading blank days plus the month's days, divided by 7 and rounded up,
        // with a first-day value of 7 counting as no blanks. Example: 31 days and 3 blanks make
        // 34, and 34 / 7 = 4 with a remainder, so 5 rows.
        if (weekOfDay == 7) {
            weekOfDay = 0;
        }
        if ((daysOfMonth + weekOfDay) % 7 == 0) {
            weeksOfMonth = (daysOfMonth + weekOfDay) / 7;
        } else {
            weeksOfMonth = (daysOfMonth + weekOfDay) / 7 + 1;
        }
        return weeksOfMonth;
    }

    public int getWhichDayOfWeek(int year, int month) {
        // Gives the SpecialCalendar value for the month's first day; the callers here treat 7 as
        // zero leading days.
        return sc.getWeekdayOfMonth(year, month); // 某月的第一天为星期几

    }

    public int getLastDayOfWeek(int year, int month) {
        // getCurrent compares the result with 6 to decide whether the month's last row stays in
        // that month.
        return sc.getWeekDayOfLastMonth(year, month,
                sc.getDaysOfMonth(isLeapyear, month));
    }

    public void getCalendar(int year, int month) {
        // Fills the today-month fields read by the no-argument getWeeksOfMonth; call this first.
        isLeapyear = sc.isLeapYear(year); // 是否为闰年
        daysOfMonth = sc.getDaysOfMonth(isLeapyear, month); // 某月的总天数
        dayOfWeek = sc.getWeekdayOfMonth(year, month); // 某月第一天为星期几
    }

    public int getWeeksOfMonth() {
        // Same row count as the two-argument overload, but taken from the fields set by
        // getCalendar. Example: 28 days with no leading blanks gives 28 % 7 == 0, so exactly 4
        // rows.
        int preDays = dayOfWeek;
        if (preDays == 7) {
            preDays = 0;
        }
        int allDays = (daysOfMonth + preDays) % 7;

        if (allDays == 0) {
            weeksOfMonth = (daysOfMonth + preDays) / 7;
        } else {
            weeksOfMonth = (daysOfMonth + preDays) / 7 + 1;
        }
        return weeksOfMonth;
    }

    private void addGridView() {
        // Builds a fresh seven-column grid and stores it in gridView; callers set its adapter and
        // add it to the flipper afterwards.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        gridView = new GridView(getActivity());
        gridView.setNumColumns(7);
        gridView.setGravity(Gravity.CENTER_VERTICAL);
        // A transparent selector hides the grid's own press highlight; the chosen cell is marked
        // through dateAdapter.setSeclection instead.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setVerticalSpacing(0);
        gridView.setHorizontalSpacing(0);

        gridView.setBackgroundResource(android.R.color.transparent);
        // 去除gridView边框
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return MumFragment.this.gestureDetector.onTouchEvent(event);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // dateAdapter and dayNumbers are read from the fields at click time, so a tap uses
                // the adapter of the week most recently set.
                Log.i(TAG, "day:" + dayNumbers[position]);
                selectPostion = position;
                dateAdapter.setSeclection(position);
                // Redraws the cells so the new selection shows.
                dateAdapter.notifyDataSetChanged();
                tvDate.setText(dateAdapter.getCurrentYear(selectPostion) + "." + dateAdapter.getCurrentMonth(selectPostion));

                // Same yyyyMMdd rebuild as in onFling, followed by a new request for the tapped
                // day.
                try {
                    int currentYear = dateAdapter.getCurrentYear(selectPostion);
                    int currentMonth = dateAdapter.getCurrentMonth(selectPostion);
                    String dateTime = null;
                    if (currentMonth < 10) {
                        dateTime = "" + currentYear + "0" + currentMonth;
                    } else {
                        dateTime = "" + currentYear + currentMonth;
                    }
                    String getPostion = dayNumbers[selectPostion];
                    if (getPostion.length() < 2) {
                        dateTime = dateTime + "0" + getPostion;
                    } else {
                        dateTime = dateTime + getPostion;
                    }
                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
                    date = sdf1.parse(dateTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getGuide(differences);
            }
        });
        gridView.setLayoutParams(params);
    }

    public static String getSystemLanguage() {
        // From API 24 this reads the first entry of the user's locale list, while older versions
        // use the default Locale. Only the language code is returned, such as "zh".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return LocaleList.getDefault().get(0).getLanguage();
        } else {
            return Locale.getDefault().getLanguage();
        }
    }

}
