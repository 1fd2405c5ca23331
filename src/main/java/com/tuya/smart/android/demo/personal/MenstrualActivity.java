/*
 * Shows and edits one day's menstrual record (flow volume, secretion and symptom) for the
 * signed-in user, using calendar and title views held by MenstrualModule. getPhysiol posts the
 * user id and mRecordDay to the physiol endpoint on a worker thread and, on the UI thread, fills
 * the three text rows and rebuilds the three choice dialogs. If the server has no record for the
 * day, a choice in a dialog goes to addPhysiol. Otherwise it goes to updatePhysiol with the stored
 * record id. Both post every field and then call getPhysiol again, so the labels and dialog
 * preselections always come from the server's latest answer. Each choice is stored as a text list
 * such as "[2]", and "[]" clears it.
 */
package com.tuya.smart.android.demo.personal;

import android.content.Intent;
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
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.personal.entity.PyhsiolBean;
import com.tuya.smart.android.demo.personal.view.MenstrualSecretionDialog;
import com.tuya.smart.android.demo.personal.view.MenstrualSymptomDialog;
import com.tuya.smart.android.demo.personal.view.MenstrualVolumDialog;
import com.tuya.smart.android.demo.utils.HttpUtils;
import com.tuya.smart.android.demo.utils.PreferenceUtils;

import java.io.IOException;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Screen for a single record day. The calendar, the date views, mRecordDay, domain and
 * menstrualRecordDialog are inherited from MenstrualModule and are only wired or read here.
 */
public class MenstrualActivity extends MenstrualModule {

    /**
     * ButterKnife binding handle from onCreate. onDestroy releases it so the bound views are not
     * held after the screen is gone.
     */
    private Unbinder mBind;

    /**
     * Tappable rows that open the matching choice dialog through OnClick.
     */
    @BindView(R.id.rl_menstrual_volume)
    public RelativeLayout rl_menstrual_volume;
    @BindView(R.id.rl_menstrual_secretion)
    public RelativeLayout rl_menstrual_secretion;
    @BindView(R.id.rl_menstrual_symptom)
    public RelativeLayout rl_menstrual_symptom;
    @BindView(R.id.rl_menstrual_record)
    public RelativeLayout rl_menstrual_record;

    /**
     * Labels that getPhysiol fills with the localized name of the stored choice, or blanks when
     * there is none.
     */
    @BindView(R.id.tv_menstrual_volume)
    public TextView tv_menstrual_volume;
    @BindView(R.id.tv_menstrual_secretion)
    public TextView tv_menstrual_secretion;
    @BindView(R.id.tv_menstrual_symptom)
    TextView tv_menstrual_symptom;

    /**
     * One click handler serves the four record rows plus the two title-bar icons, dispatched on
     * the view id.
     */
    @OnClick({R.id.rl_menstrual_volume, R.id.rl_menstrual_secretion, R.id.rl_menstrual_symptom, R.id.rl_menstrual_record,R.id.iv_left,R.id.iv_right})
    void OnClick(View view) {
        switch (view.getId()) {
            case R.id.rl_menstrual_volume:
                // The three choice dialogs are only created when a getPhysiol response arrives, so
                // a tap before the first reply does nothing.
                if (menstrualVolumDialog != null) {
                    menstrualVolumDialog.show();
                }
                break;
            case R.id.rl_menstrual_secretion:
                if (menstrualSecretionDialog != null) {
                    menstrualSecretionDialog.show();
                }
                break;
            case R.id.rl_menstrual_symptom:
                if (menstrualSymptomDialog != null) {
                    menstrualSymptomDialog.show();
                }
                break;
            case R.id.rl_menstrual_record:
                // The record dialog is a field of the parent class and is not created in this
                // class.
                menstrualRecordDialog.show();
                break;
                  //左上角返回
                case R.id.iv_left:
                    onBackPressed();
                    break;
                //切换模式
                case R.id.iv_right:
                    // Right title icon reopens the mode picker with IS_EDIT set to true, then
                    // finishes this screen so that back from the picker does not return here.
                    Intent intent = new Intent(MenstrualActivity.this,ChildSelectModeActivity.class);
                    intent.putExtra(ChildSelectModeActivity.IS_EDIT,true);
                    startActivity(intent);
                    finish();
                    break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar styling is applied before the layout is set, and the layout must be
        // inflated before ButterKnife.bind, or the @BindView fields stay unbound.
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_menstrual);
        mBind = ButterKnife.bind(this);

        // The stored user id is cached in the parent's tuyaUid. The request methods below still
        // read it from preferences again each time they build a body.
        tuyaUid = PreferenceUtils.getString(getApplicationContext(), "tuyaUid");
        // initView must run before initData, because initData belongs to the parent and may use
        // the calendar and date views that initView assigns.
        initView();
        initData();
    }

    /**
     * Looks up views declared as fields in MenstrualModule. They are not ButterKnife fields, so
     * they are assigned by hand here.
     */
    private void initView() {
        mcvCalendar = findViewById(R.id.mcvCalendar);
        tv_date = findViewById(R.id.tv_date);
        tv_date_title = findViewById(R.id.tv_date_title);
        ll_no_data = findViewById(R.id.ll_no_data);
        ll_data = findViewById(R.id.ll_data);
        tv_menstrual_record = findViewById(R.id.tv_menstrual_record);
    }


    @Override
    public void onDestroy() {
        // The parent's teardown runs first, then the ButterKnife views are released. isDestroyed()
        // in the HTTP callbacks then keeps late replies from touching them.
        super.onDestroy();
        mBind.unbind();
    }

    @Override
    public void setDateTitle(boolean isCurrent, int currentDay, boolean isRecord, boolean tag, int recordDay) {
        if (isRecord) {
            if (tag) {
                tv_date_title.setText(String.format(getString(R.string.tv_date_title_menstrual_end), recordDay));
            } else {
                tv_date_title.setText(String.format(getString(R.string.tv_date_title_menstrual), recordDay));
            }
        } else {
            // A day with no record shows an empty heading instead of keeping the previous day's
            // text.
            tv_date_title.setText("");
        }
    }


    /**
     * Current values of the day's record as sent to the server. Each choice is a bracketed list
     * made by Arrays.toString, for example position 3 gives "[3]", and null or "[]" means nothing
     * is chosen.
     */
    private String mVolume, mExcreta, mSymptomM, mSymptomP, mTemp;
    /**
     * Server id of the loaded record, taken from the last getPhysiol reply that had a result.
     * updatePhysiol sends it so the server changes that row.
     */
    private int mPhysiolID;
    /**
     * Choice dialogs, replaced on every getPhysiol reply so their preselection and their listener
     * (add or update) match the record just fetched.
     */
    private MenstrualVolumDialog menstrualVolumDialog;
    private MenstrualSecretionDialog menstrualSecretionDialog;
    private MenstrualSymptomDialog menstrualSymptomDialog;

    @Override
    public void getPhysiol(String recordDay) {
        // The loading indicator is hidden again in onFailure or in the UI task that handles the
        // reply.
        showLoading();
        // The JSON body is built on a worker thread. HttpUtils.post takes an OkHttp Callback, so
        // the reply also arrives off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("tuyaUid", PreferenceUtils.getString(getApplicationContext(), "tuyaUid"));
                // The query key is the day held by the parent in mRecordDay.
                jsonObject.put("recordDay", mRecordDay);
                String json = jsonObject.toString();

                // The endpoint is the parent's domain plus the fixed path. On a network error the
                // loading indicator is hidden and a short failure toast is shown.
                HttpUtils.post(domain + "physiol/getPhysiol", json, new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(() -> {
                            hideLoading();
                            ToastUtil.shortToast(MenstrualActivity.this, getString(R.string.fail));
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The Activity may be closed before the reply comes back. Stopping here
                        // avoids reading the body and touching views that were unbound in
                        // onDestroy.
                        if (isDestroyed()) {
                            return;
                        }
                        Log.d("LWC", "onResponse: getPhysiol");
                        // OkHttp lets the body be read only once, so it is read into a string here
                        // before it is parsed with Gson.
                        String str = response.body().string();
                        Gson gson = new Gson();
                        PyhsiolBean getPhysiolBean = gson.fromJson(str, PyhsiolBean.class);
                        runOnUiThread(() -> {
                            hideLoading();
                            // A null result means no record exists for this day yet. The fields
                            // and labels are cleared, and the dialogs start with no choice and
                            // create a new record when a choice is made.
                            if (getPhysiolBean.getResult() == null) {
                                mVolume = null;
                                mExcreta = null;
                                mSymptomM = null;
                                tv_menstrual_volume.setText("");
                                tv_menstrual_secretion.setText("");
                                tv_menstrual_symptom.setText("");
                                // Preselection 0 means no option is marked. Each listener below
                                // stores the chosen option and then calls addPhysiol, which
                                // refetches and so swaps these dialogs for update-mode ones.
                                menstrualVolumDialog = new MenstrualVolumDialog(MenstrualActivity.this, 0);
                                menstrualVolumDialog.setDialogOnClickListener(position -> {
                                    int[] a;
                                    // Positions 1 to 3 are turned into a one-element list, for
                                    // example 1 becomes "[1]". Any other position, including 0,
                                    // saves nothing.
                                    if (position == 1) {
                                        a = new int[1];
                                        a[0] = position;
                                        mVolume = Arrays.toString(a);
                                        addPhysiol();
                                    } else if (position == 2) {
                                        a = new int[1];
                                        a[0] = position;
                                        mVolume = Arrays.toString(a);
                                        addPhysiol();
                                    } else if (position == 3) {
                                        a = new int[1];
                                        a[0] = position;
                                        mVolume = Arrays.toString(a);
                                        addPhysiol();
                                    }
                                });
                                // Secretion has five options, 1 to 5, and each is stored the same
                                // way, for example 4 becomes "[4]" in mExcreta.
                                menstrualSecretionDialog = new MenstrualSecretionDialog(MenstrualActivity.this, 0);
                                menstrualSecretionDialog.setDialogOnClickListener(position -> {
                                    int[] a;
                                    if (position == 1) {
                                        a = new int[1];
                                        a[0] = position;
                                        mExcreta = Arrays.toString(a);
                                        addPhysiol();
                                    } else if (position == 2) {
                                        a = new int[1];
                                        a[0] = position;
                                        mExcreta = Arrays.toString(a);
                                        addPhysiol();
                                    } else if (position == 3) {
                                        a = new int[1];
                                        a[0] = position;
                                        mExcreta = Arrays.toString(a);
                                        addPhysiol();
                                    } else if (position == 4) {
                                        a = new int[1];
                                        a[0] = position;
                                        mExcreta = Arrays.toString(a);
                                        addPhysiol();
                                    } else if (position == 5) {
                                        a = new int[1];
                                        a[0] = position;
                                        mExcreta = Arrays.toString(a);
                                        addPhysiol();
                                    }
                                });
                                // Symptom options 1 to 3 go into mSymptomM. mSymptomP and mTemp
                                // are sent as they stand in every save.
                                menstrualSymptomDialog = new MenstrualSymptomDialog(MenstrualActivity.this, 0);
                                menstrualSymptomDialog.setDialogOnClickListener(position -> {
                                    int[] a;
                                    if (position == 1) {
                                        a = new int[1];
                                        a[0] = position;
                                        mSymptomM = Arrays.toString(a);
                                        addPhysiol();
                                    } else if (position == 2) {
                                        a = new int[1];
                                        a[0] = position;
                                        mSymptomM = Arrays.toString(a);
                                        addPhysiol();
                                    } else if (position == 3) {
                                        a = new int[1];
                                        a[0] = position;
                                        mSymptomM = Arrays.toString(a);
                                        addPhysiol();
                                    }
                                });
                            } else {
                                // A record exists: its values replace the cached fields, and the
                                // dialogs built below save changes through updatePhysiol.
                                runOnUiThread(() -> {
                                    mVolume = getPhysiolBean.getResult().getVolume();
                                    // The id is kept for later updatePhysiol calls on this same
                                    // record.
                                    mPhysiolID = getPhysiolBean.getResult().getId();
                                    mExcreta = getPhysiolBean.getResult().getExcreta();
                                    mSymptomM = getPhysiolBean.getResult().getSymptomM();
                                    Log.d("LWC", "onResponse: mVolume=" + mVolume);
                                    // Labels are decoded by looking for a digit in the stored
                                    // text. For example "[2]" contains "2" and shows the secondary
                                    // label, while "[]" or null shows nothing.
                                    if (mVolume != null) {
                                        // The digits are tested from lowest to highest, so text
                                        // holding more than one value, such as "[2, 3]", shows the
                                        // label of the lowest digit, here 2.
                                        if (mVolume.contains("1")) {
                                            tv_menstrual_volume.setText(getString(R.string.insufficient));
                                        } else if (mVolume.contains("2")) {
                                            tv_menstrual_volume.setText(getString(R.string.secondary));
                                        } else if (mVolume.contains("3")) {
                                            tv_menstrual_volume.setText(getString(R.string.large_quantity));
                                        } else {
                                            tv_menstrual_volume.setText("");
                                        }
                                    } else {
                                        tv_menstrual_volume.setText("");
                                    }
                                    // Secretion uses the same digit lookup over the codes 1 to 5.
                                    if (mExcreta != null) {
                                        if (mExcreta.contains("1")) {
                                            tv_menstrual_secretion.setText(getString(R.string.menstrual_sectrtion_1));
                                        } else if (mExcreta.contains("2")) {
                                            tv_menstrual_secretion.setText(getString(R.string.menstrual_sectrtion_2));
                                        } else if (mExcreta.contains("3")) {
                                            tv_menstrual_secretion.setText(getString(R.string.menstrual_sectrtion_3));
                                        } else if (mExcreta.contains("4")) {
                                            tv_menstrual_secretion.setText(getString(R.string.menstrual_sectrtion_4));
                                        } else if (mExcreta.contains("5")) {
                                            tv_menstrual_secretion.setText(getString(R.string.menstrual_sectrtion_5));
                                        } else {
                                            tv_menstrual_secretion.setText("");
                                        }
                                    } else {
                                        tv_menstrual_secretion.setText("");
                                    }
                                    // Symptom uses the same digit lookup over the codes 1 to 3.
                                    if (mSymptomM != null) {
                                        if (mSymptomM.contains("1")) {
                                            tv_menstrual_symptom.setText(getString(R.string.nausea));
                                        } else if (mSymptomM.contains("2")) {
                                            tv_menstrual_symptom.setText(getString(R.string.constipation));
                                        } else if (mSymptomM.contains("3")) {
                                            tv_menstrual_symptom.setText(getString(R.string.abdominal_pain));
                                        } else {
                                            tv_menstrual_symptom.setText("");
                                        }
                                    } else {
                                        tv_menstrual_symptom.setText("");
                                    }

                                    // The same lookup is done again to get the index that each
                                    // dialog should preselect, with 0 when nothing matches.
                                    int volume, excreta, symptom;
                                    if (mVolume != null) {
                                        if (mVolume.contains("1")) {
                                            volume = 1;
                                        } else if (mVolume.contains("2")) {
                                            volume = 2;
                                        } else if (mVolume.contains("3")) {
                                            volume = 3;
                                        } else {
                                            volume = 0;
                                        }
                                    } else {
                                        volume = 0;
                                    }
                                    // Volume dialog for an existing record. A choice rewrites
                                    // mVolume and saves through updatePhysiol.
                                    menstrualVolumDialog = new MenstrualVolumDialog(MenstrualActivity.this, volume);
                                    menstrualVolumDialog.setDialogOnClickListener(position -> {
                                        int[] a;
                                        if (position == 1) {
                                            a = new int[1];
                                            a[0] = position;
                                            mVolume = Arrays.toString(a);
                                            updatePhysiol();
                                        } else if (position == 2) {
                                            a = new int[1];
                                            a[0] = position;
                                            mVolume = Arrays.toString(a);
                                            updatePhysiol();
                                        } else if (position == 3) {
                                            a = new int[1];
                                            a[0] = position;
                                            mVolume = Arrays.toString(a);
                                            updatePhysiol();
                                        } else if (position == 0) {
                                            a = new int[0];
                                            mVolume = Arrays.toString(a);
                                            updatePhysiol();
                                        }
                                    });
                                    if (mExcreta != null) {
                                        if (mExcreta.contains("1")) {
                                            excreta = 1;
                                        } else if (mExcreta.contains("2")) {
                                            excreta = 2;
                                        } else if (mExcreta.contains("3")) {
                                            excreta = 3;
                                        } else if (mExcreta.contains("4")) {
                                            excreta = 4;
                                        } else if (mExcreta.contains("5")) {
                                            excreta = 5;
                                        } else {
                                            excreta = 0;
                                        }
                                    } else {
                                        excreta = 0;
                                    }
                                    // Secretion dialog for an existing record, preselected from
                                    // excreta, which is worked out in the same way as volume.
                                    menstrualSecretionDialog = new MenstrualSecretionDialog(MenstrualActivity.this, excreta);
                                    menstrualSecretionDialog.setDialogOnClickListener(position -> {
                                        int[] a;
                                        if (position == 1) {
                                            a = new int[1];
                                            a[0] = position;
                                            mExcreta = Arrays.toString(a);
                                            updatePhysiol();
                                        } else if (position == 2) {
                                            a = new int[1];
                                            a[0] = position;
                                            mExcreta = Arrays.toString(a);
                                            updatePhysiol();
                                        } else if (position == 3) {
                                            a = new int[1];
                                            a[0] = position;
                                            mExcreta = Arrays.toString(a);
                                            updatePhysiol();
                                        } else if (position == 4) {
                                            a = new int[1];
                                            a[0] = position;
                                            mExcreta = Arrays.toString(a);
                                            updatePhysiol();
                                        } else if (position == 5) {
                                            a = new int[1];
                                            a[0] = position;
                                            mExcreta = Arrays.toString(a);
                                            updatePhysiol();
                                        } else if (position == 0) {
                                            mExcreta = "[]";
                                            updatePhysiol();
                                        }
                                    });
                                    if (mSymptomM != null) {
                                        if (mSymptomM.contains("1")) {
                                            symptom = 1;
                                        } else if (mSymptomM.contains("2")) {
                                            symptom = 2;
                                        } else if (mSymptomM.contains("3")) {
                                            symptom = 3;
                                        } else {
                                            symptom = 0;
                                        }
                                    } else {
                                        symptom = 0;
                                    }
                                    // Symptom dialog for an existing record, preselected from
                                    // symptom, with the same save-and-clear handling as the other
                                    // two.
                                    menstrualSymptomDialog = new MenstrualSymptomDialog(MenstrualActivity.this, symptom);
                                    menstrualSymptomDialog.setDialogOnClickListener(position -> {
                                        int[] a;
                                        if (position == 1) {
                                            a = new int[1];
                                            a[0] = position;
                                            mSymptomM = Arrays.toString(a);
                                            updatePhysiol();
                                        } else if (position == 2) {
                                            a = new int[1];
                                            a[0] = position;
                                            mSymptomM = Arrays.toString(a);
                                            updatePhysiol();
                                        } else if (position == 3) {
                                            a = new int[1];
                                            a[0] = position;
                                            mSymptomM = Arrays.toString(a);
                                            updatePhysiol();
                                        } else if (position == 0) {
                                            mSymptomM = "[]";
                                            updatePhysiol();
                                        }
                                    });
                                });
                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * Creates the day's record from the cached fields. On a successful reply it calls getPhysiol,
     * which picks up the new id and switches the dialogs to update mode.
     */
    private void addPhysiol() {
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                // The body carries every field, including the ones the user has not set yet, so
                // the new record holds the full current state.
                jsonObject.put("tuyaUid", PreferenceUtils.getString(getApplicationContext(), "tuyaUid"));
                jsonObject.put("recordDay", mRecordDay);
                jsonObject.put("excreta", mExcreta);
                jsonObject.put("symptomM", mSymptomM);
                jsonObject.put("symptomP", mSymptomP);
                jsonObject.put("temp", mTemp);
                jsonObject.put("volume", mVolume);
                String json = jsonObject.toString();

                // A network failure hides the loading indicator and shows a short toast. The
                // cached field keeps the choice that was not saved.
                HttpUtils.post(domain + "physiol/addPhysiol", json, new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(() -> {
                            hideLoading();
                            ToastUtil.shortToast(MenstrualActivity.this, getString(R.string.fail));
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A reply that arrives after the screen is destroyed is ignored, with no
                        // refetch.
                        if (isDestroyed()) {
                            return;
                        }
                        String str = response.body().string();
                        Gson gson = new Gson();
                        PyhsiolBean getPhysiolBean = gson.fromJson(str, PyhsiolBean.class);
                        // The refetch runs on the UI thread and calls showLoading again. The
                        // indicator shown by this method is then hidden by that request's own
                        // reply.
                        runOnUiThread(() -> {
                            getPhysiol(mRecordDay);
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * Saves the edited cached fields to the existing record, then refetches so the labels and
     * dialog preselections show what the server now holds.
     */
    private void updatePhysiol() {
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("tuyaUid", PreferenceUtils.getString(getApplicationContext(), "tuyaUid"));
                jsonObject.put("recordDay", mRecordDay);
                jsonObject.put("excreta", mExcreta);
                jsonObject.put("symptomM", mSymptomM);
                jsonObject.put("symptomP", mSymptomP);
                jsonObject.put("temp", mTemp);
                jsonObject.put("volume", mVolume);
                // mPhysiolID comes from the last getPhysiol reply that had a result, which tells
                // the server which row to overwrite.
                jsonObject.put("id", mPhysiolID);
                String json = jsonObject.toString();

                // Failure handling matches addPhysiol: the loading indicator is hidden, a toast is
                // shown, and nothing is refetched.
                HttpUtils.post(domain + "physiol/updatePhysiol", json, new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(() -> {
                            hideLoading();
                            ToastUtil.shortToast(MenstrualActivity.this, getString(R.string.fail));
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (isDestroyed()) {
                            return;
                        }
                        String str = response.body().string();
                        Gson gson = new Gson();
                        PyhsiolBean getPhysiolBean = gson.fromJson(str, PyhsiolBean.class);
                        // A successful reply reloads the day through getPhysiol, which also
                        // rebuilds all three dialogs.
                        runOnUiThread(() -> {
                            getPhysiol(mRecordDay);
                        });
                    }
                });
            }
        }).start();
    }
}
