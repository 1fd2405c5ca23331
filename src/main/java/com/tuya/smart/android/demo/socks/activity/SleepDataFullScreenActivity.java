/*
 * Shows one sleep session in a landscape full-screen layout, built from what the launching intent
 * carries. onCreate sets the layout and orientation, binds the annotated views through
 * ButterKnife, then sets up the toolbar and fills the screen. initView reads a "type" flag to pick
 * a sun or moon image and gives the serialized list of sleep items to the chart. It also copies
 * preformatted text extras for the total and per-stage times into the labels.
 */
package com.tuya.smart.android.demo.socks.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.socks.view.FullScreenMYChart;
import com.tuya.smart.android.demo.socks.view.Smartband_sleepCalitem;

import java.util.ArrayList;
import java.util.List;

public class SleepDataFullScreenActivity extends BaseActivity {
    /**
     * Handle returned by ButterKnife.bind in onCreate.
     */
    private Unbinder mBind;
    @BindView(R.id.img_moon)
    ImageView img_moon;

    @BindView(R.id.tv_deep_sleep)
    TextView tv_deep_sleep;

    @BindView(R.id.tv_light_sleep)
    TextView tv_light_sleep;

    @BindView(R.id.tv_none)
    TextView tv_none;

    @BindView(R.id.tv_awake)
    TextView tv_awake;

    @BindView(R.id.tv_under_arm)
    TextView tv_under_arm;

    @BindView(R.id.sleep_time)
    TextView sleep_time;

    @BindView(R.id.sleep_time_count)
    TextView sleep_time_count;
    /**
     * When the extra is absent this is 1, which shows the sun image. Any other value shows the
     * moon image.
     */
    private int type;
    private FullScreenMYChart chart;
    /**
     * Replaced in initView by the list from the intent.
     */
    List<Smartband_sleepCalitem>mSleepDataList=new ArrayList<>();
    private long mNoneTime;
    private long mLightSleepTime;
    private long mDeepSleepTime;
    private long mAwakeTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_data_full_screen);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Binding must follow setContentView so the annotated ids can be found in the inflated
        // layout.
        mBind = ButterKnife.bind(this);
        initTitle();
        initView();
    }
    long time8oclock;
    long time18oclock;
    long time18Nightoclock;
    long  nextTime8oclock;
    private void initView() {
        // Hides the status bar. setLightStatusBarColor then asks for dark status-bar icons and a
        // layout behind the bar on API 23 and up.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setLightStatusBarColor(this);
        type = getIntent().getIntExtra("type", 1);
        if(type==1){
            img_moon.setBackground(getDrawable(R.drawable.img_sun));
        }else {
            img_moon.setBackground(getDrawable(R.drawable.img_moon));
        }
        chart = (FullScreenMYChart) findViewById(R.id.sock_night_chart);
        // The "list" extra is required, since its size is read a few lines below.
        mSleepDataList = (ArrayList<Smartband_sleepCalitem>) getIntent().getSerializableExtra("list");
        chart.setData((ArrayList<Smartband_sleepCalitem>)mSleepDataList);
        String sleepTimeCount = getIntent().getStringExtra("sleep_time_count");
        String sleepTime = getIntent().getStringExtra("sleep_time");
        String NoneTime = getIntent().getStringExtra("NoneTime");
        String DeepSleepTime = getIntent().getStringExtra("DeepSleepTime");
        String LightSleepTime = getIntent().getStringExtra("LightSleepTime");
        String AwakeTime = getIntent().getStringExtra("AwakeTime");
        String UnderArm = getIntent().getStringExtra("UnderArm");

        sleep_time.setText(sleepTime);
        // The total-count text is set only when the list has items, so an empty session keeps the
        // layout's default text.
        if(mSleepDataList.size()>0) {
            sleep_time_count.setText(sleepTimeCount);
        }
        // Stage durations arrive already formatted as strings, so no time arithmetic happens here.
        tv_deep_sleep.setText(DeepSleepTime);
        tv_light_sleep.setText(LightSleepTime);
        tv_none.setText(NoneTime);
        tv_awake.setText(AwakeTime);
        tv_under_arm.setText(UnderArm);


    }

    private void initTitle() {
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.tv_history_data));
        // Fixed opaque dark grey, written as ARGB hex.
        mToolBar.setTitleTextColor(Color.parseColor("#FF333333"));
    }
    /**
     * Static so any activity can call it. Below API 23 (M) it does nothing, since the light status
     * bar flag needs that level.
     */
    public static void setLightStatusBarColor(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // This replaces the decor view's earlier system UI flags with just these two.
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        }
    }
}
