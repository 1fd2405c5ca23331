/*
 * Lets the user pick a period length and a cycle length with two scroll pickers, and saves them to
 * a remote service as usage mode 2. On create it fills the picker lists and builds the pickers. It
 * then posts the stored uid to fetch any saved record, whose values preselect the pickers and fill
 * the labels. Confirm posts either a new record or an update, chosen by whether the fetch returned
 * a record id. Each request runs on a new thread, and its callback switches to the UI thread to
 * hide the loading view, show a toast or open the reminder dialog, whose confirm button finishes
 * the activity.
 */
package com.tuya.smart.android.demo.personal;

import android.content.Intent;
import android.graphics.Color;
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
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.personal.entity.ChildCareBean;
import com.tuya.smart.android.demo.personal.view.PreparationRemindDialog;
import com.tuya.smart.android.demo.utils.HttpUtils;
import com.tuya.smart.android.demo.utils.PreferenceUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class PreparationSettingActivity extends BaseActivity {

    @BindView(R.id.rl_menstrual_length)
    RelativeLayout rl_menstrual_length;
    @BindView(R.id.rl_cycle_length)
    RelativeLayout rl_cycle_length;
    @BindView(R.id.confirm)
    Button confirm;

    @BindView(R.id.menstrual_length)
    TextView menstrual_length;
    @BindView(R.id.cycle_length)
    TextView cycle_length;
    /**
     * Read from the launching intent. After a successful add, true keeps the user here and
     * refreshes the labels, while false also opens PreparationActivity.
     */
    boolean isEdit;
    private Unbinder mBind;
    /**
     * Labels for the period picker, day counts 3 through 15; position i stands for i + 3 days.
     */
    private final List<String> options1ItemsMenstrualLength = new ArrayList<>();
    /**
     * Labels for the cycle picker, day counts 17 through 60; position i stands for i + 17 days.
     */
    private final List<String> options1ItemsCycleLength = new ArrayList<>();
    private OptionsPickerView pvOptionsMenstrualLength;
    private OptionsPickerView pvOptionsCycleLength;
    private PreparationRemindDialog preparationRemindDialog;
    /**
     * Base address that each request extends with its endpoint path, such as useMode/getUseMode.
     */
    String domain = "https://203.0.113.10:8080/app/";
    /**
     * These defaults show until the fetch answers, and they come back when the fetch returns no
     * record.
     */
    private int menstrual = 5;//经期长度
    private int cycle = 28;//周期长度
    /**
     * Stays null until the fetch answers, then becomes 0 when no record exists; either value makes
     * confirm add a new record instead of updating one.
     */
    private Long id;//记录模式id
    private int mMode;//模式
    /**
     * Sent back unchanged on update; it comes from the fetched record, or is empty when there is
     * none.
     */
    private String confinement;//下次日期

    @OnClick({R.id.iv_left, R.id.confirm})
    void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                onBackPressed();
                break;
            case R.id.confirm:
                // A null id means the fetch has not answered yet, so a confirm at that point also
                // adds a record.
                if (id == null || id == 0) {
                    addUseMode();
                } else {
                    updateUseMode();
                }
                break;
        }
    }

    // 模式记录
    // 添加记录
    private void addUseMode() {
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                json.put("tuyaUid", PreferenceUtils.getString(getApplicationContext(), "tuyaUid"));
                json.put("mode", 2);
                json.put("intervalDay", cycle);
                json.put("menstruation", menstrual);
                // A new record starts its next date at today, written with a zero time of day.
                json.put("confinement", new SimpleDateFormat("yyyy-MM-dd 00:00:00").format(new Date()));
                String url = new StringBuilder().append(domain).append("useMode/addUseMode").toString();
                HttpUtils.post(url, json.toString(), new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(() -> {
                            hideLoading();
                            ToastUtil.shortToast(PreparationSettingActivity.this, getString(R.string.fail));
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read before the destroyed check, so the response stream is
                        // consumed even when the result is then dropped.
                        String body = response.body().string();
                        if (PreparationSettingActivity.this.isDestroyed()) {
                            return;
                        }
                        // Both the HTTP status and the code field in the body must succeed; a
                        // non-2xx reply is handled like a body code other than 200.
                        ChildCareBean answer = response.isSuccessful() ? new Gson().fromJson(body, ChildCareBean.class) : null;
                        if (answer == null || answer.getCode() != 200) {
                            runOnUiThread(() -> {
                                hideLoading();
                                ToastUtil.shortToast(PreparationSettingActivity.this, getString(R.string.fail));
                            });
                            return;
                        }
                        Log.d("LWC", "onResponse: 保存信息成功");
                        runOnUiThread(() -> {
                            hideLoading();
                            if (isEdit) {
                                updateUI();
                            } else {
                                Intent intent = new Intent(PreparationSettingActivity.this, PreparationActivity.class);
                                startActivity(intent);
                            }
                            // The dialog is shown in both branches, and its confirm button
                            // finishes this activity.
                            preparationRemindDialog.show();
                        });
                    }
                });
            }
        }).start();
    }

    // 更新记录
    private void updateUseMode() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                json.put("tuyaUid", PreferenceUtils.getString(getApplicationContext(), "tuyaUid"));
                // Unlike an add, the update names the fetched record id and resends its stored
                // next date rather than today.
                json.put("id", id);
                json.put("mode", 2);
                json.put("intervalDay", cycle);
                json.put("menstruation", menstrual);
                json.put("confinement", confinement);
                String url = new StringBuilder().append(domain).append("useMode/updateUseMode").toString();
                HttpUtils.post(url, json.toString(), new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(() -> ToastUtil.shortToast(PreparationSettingActivity.this, getString(R.string.fail)));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        ResponseBody responseBody = response.body();
                        String body = responseBody.string();
                        Log.d("LWC", "onResponse: 保存信息成功" + "responseBody =" + body);

                        if (PreparationSettingActivity.this.isDestroyed()) {
                            return;
                        }
                        ChildCareBean answer = response.isSuccessful() ? new Gson().fromJson(body, ChildCareBean.class) : null;
                        if (answer == null || answer.getCode() != 200) {
                            runOnUiThread(() -> ToastUtil.shortToast(PreparationSettingActivity.this, getString(R.string.fail)));
                            return;
                        }
                        // Success only opens the reminder dialog, since the labels already show
                        // the chosen values.
                        runOnUiThread(() -> {
                            preparationRemindDialog.show();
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
        setContentView(R.layout.activity_preparetion_setting);
        mBind = ButterKnife.bind(this);
        // Built once here and reused by both save paths.
        preparationRemindDialog = new PreparationRemindDialog(this).builder();
        preparationRemindDialog.setConfirmClickPositionListener(view -> {
            PreparationSettingActivity.this.finish();
        });
        initData();
        initView();
        // Read after initView starts the fetch; only the add callback uses it, and that runs after
        // a confirm click.
        isEdit = getIntent().getBooleanExtra(ChildSelectModeActivity.IS_EDIT, false);
    }

    private void initView() {
        //经期长度
        pvOptionsMenstrualLength = new OptionsPickerBuilder(PreparationSettingActivity.this, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View view) {
                // Maps the picked position back to days, e.g. position 2 gives 5 days.
                menstrual = options1 + 3;
                updateUI();
            }
        }).setSubCalSize(12)
                .setContentTextSize(16)
                .setSubmitColor(Color.parseColor("#2cced7"))
                .setCancelColor(Color.parseColor("#333333"))
                .setTitleBgColor(Color.parseColor("#FFFFFF"))
                .setTitleText(getString(R.string.choose_period))
                .build();
        pvOptionsMenstrualLength.setPicker(options1ItemsMenstrualLength);
        rl_menstrual_length.setOnClickListener(view -> {
            pvOptionsMenstrualLength.show();
        });
        //周期长度
        pvOptionsCycleLength = new OptionsPickerBuilder(PreparationSettingActivity.this, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View view) {
                // Maps the position back to days, e.g. position 11 gives 28 days, the default
                // cycle.
                cycle = options1 + 17;
                updateUI();
            }
        }).setSubCalSize(12)
                .setContentTextSize(16)
                .setSubmitColor(Color.parseColor("#2cced7"))
                .setCancelColor(Color.parseColor("#333333"))
                .setTitleBgColor(Color.parseColor("#FFFFFF"))
                .setTitleText(getString(R.string.choose_cycle))
                .build();
        pvOptionsCycleLength.setPicker(options1ItemsCycleLength);
        rl_cycle_length.setOnClickListener(view -> {
            pvOptionsCycleLength.show();
        });
        // the answer sets the pickers above, so they are made first
        getMode();
    }

    private void initData() {
        //经期长度
        for (int i = 3; i < 16; i++) {
            options1ItemsMenstrualLength.add(i + getString(R.string.hs_vedio_cloud_storage_day));
        }
        //周期长度
        for (int i = 17; i < 61; i++) {
            options1ItemsCycleLength.add(i + getString(R.string.hs_vedio_cloud_storage_day));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the view bindings; the network callbacks check isDestroyed before touching
        // views.
        mBind.unbind();
    }

    // 获取记录
    private void getMode() {
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request carries only the stored uid.
                JSONObject json = new JSONObject();
                json.put("tuyaUid", PreferenceUtils.getString(getApplicationContext(), "tuyaUid"));
                String url = new StringBuilder().append(domain).append("useMode/getUseMode").toString();
                HttpUtils.post(url, json.toString(), new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(() -> {
                            hideLoading();
                            ToastUtil.shortToast(PreparationSettingActivity.this, getString(R.string.fail));
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        ResponseBody responseBody = response.body();
                        String responseData = responseBody.string();
                        ChildCareBean childCareBean;
                        // A malformed body is caught here and handled like a missing one, which
                        // shows the failure toast.
                        try {
                            childCareBean = new Gson().fromJson(responseData, ChildCareBean.class);
                        } catch (JsonParseException e) {
                            childCareBean = null;
                        }
                        if (PreparationSettingActivity.this.isDestroyed()) {
                            return;
                        }
                        if (childCareBean == null) {
                            runOnUiThread(() -> {
                                hideLoading();
                                ToastUtil.shortToast(PreparationSettingActivity.this, getString(R.string.fail));
                            });
                            return;
                        }
                        // A reply without a result means there is no saved record, so the defaults
                        // return and id becomes 0 so that confirm will add.
                        if (childCareBean.getResult() == null) {
                            menstrual = 5;
                            cycle = 28;
                            id = 0L;
                            mMode = 0;
                            confinement = "";
                        } else {
                            mMode = childCareBean.getResult().getMode();
                            menstrual = childCareBean.getResult().getMenstruation();
                            cycle = childCareBean.getResult().getIntervalDay();
                            id = childCareBean.getResult().getId();
                            confinement = childCareBean.getResult().getConfinement();
                            // Preselects picker rows by reversing the offsets, e.g. a stored 5-day
                            // period selects row 2 and a 28-day cycle selects row 11.
                            pvOptionsMenstrualLength.setSelectOptions(menstrual - 3);
                            pvOptionsCycleLength.setSelectOptions(cycle - 17);
                        }

                        // Labels are refreshed in both cases, so a missing record shows the 5-day
                        // and 28-day defaults.
                        runOnUiThread(() -> {
                            hideLoading();
                            updateUI();
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * Both labels use the same day suffix as the picker entries.
     */
    private void updateUI() {
        menstrual_length.setText(menstrual + getString(R.string.hs_vedio_cloud_storage_day));
        cycle_length.setText(cycle + getString(R.string.hs_vedio_cloud_storage_day));
    }
}
