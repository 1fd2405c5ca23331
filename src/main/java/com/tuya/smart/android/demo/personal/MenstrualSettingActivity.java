/*
 * Shows and saves a user's period length and cycle length through two wheel pickers and a small
 * HTTP API. onCreate picks the server base address from the user's phone code, fills the picker
 * labels in initData, then builds the pickers in initView, which ends by calling getMode to load
 * the saved record. Picker choices and the loaded record both write into the shared menstrual,
 * cycle, id and confinement fields, and updateUI renders them. Confirm posts these fields to the
 * add endpoint when no record id is known, or to the update endpoint otherwise. Every request runs
 * on a worker thread, and UI work returns through runOnUiThread.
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
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.personal.entity.ChildCareBean;
import com.tuya.smart.android.demo.utils.HttpUtils;
import com.tuya.smart.android.demo.utils.PreferenceUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class MenstrualSettingActivity extends BaseActivity {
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

  private Unbinder mBind;

  private OptionsPickerView pvOptionsMenstrualLength;
  private final List<String> options1ItemsMenstrualLength = new ArrayList<>();

  private OptionsPickerView pvOptionsCycleLength;
  private final List<String> options1ItemsCycleLength = new ArrayList<>();

  /**
   * Period length in days, kept in step with the first picker by an offset of 3, so the default 5
   * is picker index 2.
   */
  private int menstrual = 5;
  /**
   * Cycle length in days, kept in step with the second picker by an offset of 17, so the default
   * 28 is picker index 11.
   */
  private int cycle = 28;
  private int mMode;
  private String confinement;
  /**
   * Stays null until getMode answers, and is set to 0 when the server has no record; both cases
   * make confirm create a record rather than update one.
   */
  private Long id;
  /**
   * Read from the launching intent in onCreate, and false when the extra is absent; after a
   * successful add, true refreshes the labels before closing, and false opens MenstrualActivity
   * before closing.
   */
  boolean isEdit;

  @OnClick({R.id.iv_left, R.id.confirm})
  void OnClick(View view) {
    switch (view.getId()) {
      case R.id.iv_left:
        onBackPressed();
        break;
      case R.id.confirm:
        // Covers a tap that comes before getMode has answered (null) as well as the no-record
        // answer (0).
        if (id == null || id == 0) {
          addUseMode();
        } else {
          updateUseMode();
        }
        break;
    }
  }

  /**
   * Sends the current fields with the known id and the confinement value that getMode stored, so
   * the server keeps the record's existing date.
   */
  private void updateUseMode() {
    new Thread(
            new Runnable() {
              @Override
              public void run() {
                // 创建 JSON 对象
                JSONObject jsonObject = new JSONObject();
                // The user key is read from preferences on the worker thread; all three requests
                // send it to identify the record.
                jsonObject.put("tuyaUid", PreferenceUtils.getString(getApplicationContext(),"tuyaUid"));
                jsonObject.put("id",id);
                // All add and update requests send mode 1; the mode that getMode loads into mMode
                // is not sent back.
                jsonObject.put("mode",1);
                jsonObject.put("intervalDay",cycle);
                jsonObject.put("menstruation",menstrual);
                jsonObject.put("confinement",confinement);

                // 将 JSON 对象转换为 JSON 字符串
                String json = jsonObject.toString();

                HttpUtils.post(
                        domain + "useMode/updateUseMode",
                        json,
                        new Callback() {
                          @Override
                          public void onFailure(Call call, IOException e) {
                            runOnUiThread(() -> ToastUtil.shortToast(MenstrualSettingActivity.this,getString(R.string.fail)));
                          }

                          @Override
                          public void onResponse(Call call, Response response) throws IOException {
                            String body = response.body().string();
                            // A non-2xx status skips parsing and is handled the same as a body
                            // whose code is not 200.
                            ChildCareBean answer = response.isSuccessful() ? new Gson().fromJson(body, ChildCareBean.class) : null;
                            if (answer == null || answer.getCode() != 200) {
                              // Once the activity is destroyed, the error toast is skipped; on
                              // success it also returns early so that finish is not called a
                              // second time.
                              if (!isDestroyed()) {
                                runOnUiThread(() -> ToastUtil.shortToast(MenstrualSettingActivity.this,getString(R.string.fail)));
                              }
                              return;
                            }

                            Log.d("LWC", "onResponse: "+"保存信息成功");
                            if (isDestroyed()) {
                              return;
                            }
                            runOnUiThread(
                                    () -> {
                                      finish();
                                    });
                          }
                        });
              }
            })
            .start();
  }

  /**
   * Creates a new record and shows the loading indicator until the callback hides it on each path:
   * failure, a non-200 answer, or success.
   */
  private void addUseMode() {
    showLoading();
    new Thread(
            new Runnable() {
              @Override
              public void run() {
                // 创建 JSON 对象
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("tuyaUid", PreferenceUtils.getString(getApplicationContext(),"tuyaUid"));

                jsonObject.put("mode",1);
                jsonObject.put("intervalDay",cycle);
                jsonObject.put("menstruation",menstrual);
                // A new record's confinement date is today at midnight in local time, for example
                // "2024-03-09 00:00:00" when saved during that day.
                jsonObject.put("confinement",new SimpleDateFormat("yyyy-MM-dd 00:00:00").format(new Date()));


                // 将 JSON 对象转换为 JSON 字符串
                String json = jsonObject.toString();

                HttpUtils.post(
                        domain + "useMode/addUseMode",
                        json,
                        new Callback() {
                          @Override
                          public void onFailure(Call call, IOException e) {
                            runOnUiThread(() -> {
                              hideLoading();
                              ToastUtil.shortToast(MenstrualSettingActivity.this,getString(R.string.fail));
                            });
                          }

                          @Override
                          public void onResponse(Call call, Response response) throws IOException {
                            String body = response.body().string();
                            ChildCareBean answer = response.isSuccessful() ? new Gson().fromJson(body, ChildCareBean.class) : null;
                            if (answer == null || answer.getCode() != 200) {
                              // When the activity is already gone, this path returns without
                              // calling hideLoading.
                              if (!isDestroyed()) {
                                runOnUiThread(() -> {
                                  hideLoading();
                                  ToastUtil.shortToast(MenstrualSettingActivity.this,getString(R.string.fail));
                                });
                              }
                              return;
                            }

                            Log.d("LWC", "onResponse: "+"保存信息成功");
                            if (isDestroyed()) {
                              return;
                            }
                            runOnUiThread(
                                    () -> {
                                      hideLoading();
                                      // Both branches close this screen afterwards; only the
                                      // non-edit branch opens MenstrualActivity first.
                                      if (isEdit) {
                                        updateUI();
                                      }else {
                                        Intent intent = new Intent(MenstrualSettingActivity.this,MenstrualActivity.class);
                                        startActivity(intent);
                                      }
                                      finish();
                                    });
                          }
                        });
              }
            })
            .start();
  }

  /**
   * Server base URL ending in "app/"; each request appends its endpoint path to it, so it must be
   * set before initView triggers getMode.
   */
  String domain;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setLightStatusBarColor(this);
    setContentView(R.layout.activity_menstrual_setting);
    mBind = ButterKnife.bind(this);

    // Users with country code "86" are sent to the first server and everyone else to the second.
    String phoneCode = ThingHomeSdk.getUserInstance().getUser().getPhoneCode();
    if (phoneCode.equals("86")) {
      domain="https://203.0.113.10:8080/app/";
    }else{
      domain="https://203.0.113.20:8080/app/";
    }
    // initData must run before initView, because setPicker takes the label lists and they must
    // already be filled.
    initData();
    initView();

    // Read after the pickers and the request are set up, from the boolean extra keyed by
    // ChildSelectModeActivity.IS_EDIT.
    isEdit = getIntent().getBooleanExtra(ChildSelectModeActivity.IS_EDIT, false);
  }

  private void initView() {

    pvOptionsMenstrualLength =
        new OptionsPickerBuilder(
                this,
                new OnOptionsSelectListener() {
                  @Override
                  public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // Index 0 is the "3 days" label, so for example index 2 gives a 5-day period.
                    menstrual = options1 + 3;
                    updateUI();
                  }
                })
            .setSubCalSize(12)
            .setContentTextSize(16)
            .setSubmitColor(Color.parseColor("#2cced7"))
            .setCancelColor(Color.parseColor("#333333"))
            .setTitleBgColor(Color.parseColor("#FFFFFF"))
            .setTitleText(getString(R.string.choose_period))
            .build();

    // The lists hold 13 period labels (3 to 15) and 44 cycle labels (17 to 60), matching the
    // offsets in the two listeners.
    pvOptionsMenstrualLength.setPicker(options1ItemsMenstrualLength);

    rl_menstrual_length.setOnClickListener(view -> pvOptionsMenstrualLength.show());

    pvOptionsCycleLength =
        new OptionsPickerBuilder(
                this,
                new OnOptionsSelectListener() {
                  @Override
                  public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // Index 0 is the "17 days" label, so for example index 11 gives a 28-day
                    // cycle.
                    cycle = options1 + 17;
                    updateUI();
                  }
                })
            .setSubCalSize(12)
            .setContentTextSize(16)
            .setSubmitColor(Color.parseColor("#2cced7"))
            .setCancelColor(Color.parseColor("#333333"))
            .setTitleBgColor(Color.parseColor("#FFFFFF"))
            .setTitleText(getString(R.string.choose_cycle))
            .build();

    pvOptionsCycleLength.setPicker(options1ItemsCycleLength);

    rl_cycle_length.setOnClickListener(view -> pvOptionsCycleLength.show());
    // the answer sets the pickers above, so they are made first
    getMode();
  }

  private void initData() {
    // The day suffix comes from a string resource and is appended to each number, the same way
    // updateUI formats both labels.
    for (int i = 3; i < 16; i++) {
      options1ItemsMenstrualLength.add(i + getString(R.string.hs_vedio_cloud_storage_day));
    }
    for (int i = 17; i < 61; i++) {
      options1ItemsCycleLength.add(i + getString(R.string.hs_vedio_cloud_storage_day));
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The views were bound in onCreate; unbinding here releases those bindings, while background
    // callbacks check isDestroyed before they touch the UI.
    mBind.unbind();
  }

  /**
   * Loads the user's saved record, or falls back to defaults when the server has none, then puts
   * those values into the fields and pickers and ends by refreshing the labels.
   */
  private void getMode() {
    showLoading();
    new Thread(
            new Runnable() {
              @Override
              public void run() {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("tuyaUid", PreferenceUtils.getString(getApplicationContext(),"tuyaUid"));

                String json = jsonObject.toString();
                HttpUtils.post(
                        domain + "useMode/getUseMode",
                        json,
                        new Callback() {
                          @Override
                          public void onFailure(Call call, IOException e) {
                            runOnUiThread(() -> {
                              hideLoading();
                              ToastUtil.shortToast(MenstrualSettingActivity.this,getString(R.string.fail));
                            });
                          }

                          @Override
                          public void onResponse(Call call, Response response) throws IOException {
                            String string = response.body().string();
                            Gson gson = new Gson();
                            ChildCareBean bean = null;
                            // A malformed body is logged and leaves bean null, so it reaches the
                            // same failure toast as an empty parse.
                            try {
                              bean = gson.fromJson(string, ChildCareBean.class);
                            } catch (JsonParseException e) {
                              Log.e("LWC", "onResponse: parse error", e);
                            }
                            // Returns before any UI work when the activity is gone, which also
                            // leaves the loading indicator in place.
                            if (isDestroyed()) {
                              return;
                            }
                            if (bean == null) {
                              runOnUiThread(() -> {
                                hideLoading();
                                ToastUtil.shortToast(MenstrualSettingActivity.this,getString(R.string.fail));
                              });
                              return;
                            }
                            // A null result means no saved record: the defaults 5 and 28 are
                            // restored and id becomes 0, so the next confirm goes to addUseMode.
                            if (bean.getResult()==null){
                              mMode = 0;
                              menstrual = 5;
                              cycle = 28;
                              id = 0L;
                              // setSelectOptions takes the picker index, so the day count minus
                              // the offset is passed; the default 5 selects index 2.
                              pvOptionsMenstrualLength.setSelectOptions(menstrual - 3);
                              pvOptionsCycleLength.setSelectOptions(cycle - 17);
                              confinement="";
                            }else {
                              mMode = bean.getResult().getMode();
                              menstrual = bean.getResult().getMenstruation();
                              cycle = bean.getResult().getIntervalDay();
                              id = bean.getResult().getId();
                              confinement = bean.getResult().getConfinement();
                              // Loaded values outside 3 to 15 or 17 to 60 give indexes outside the
                              // label lists.
                              pvOptionsMenstrualLength.setSelectOptions(menstrual - 3);
                              pvOptionsCycleLength.setSelectOptions(cycle - 17);
                            }
                            // Labels are refreshed only after every field above has been assigned,
                            // so both labels show the same loaded record.
                            runOnUiThread(() -> {
                              hideLoading();
                              updateUI();
                            });
                          }
                        });
              }
            })
            .start();
  }

  /**
   * Called after a picker choice, after loading, and after an edit-mode add; it writes each count
   * with the day suffix, for example "28" plus the suffix for the cycle.
   */
  private void updateUI() {
    menstrual_length.setText(menstrual + getString(R.string.hs_vedio_cloud_storage_day));
    cycle_length.setText(cycle + getString(R.string.hs_vedio_cloud_storage_day));
  }
}
