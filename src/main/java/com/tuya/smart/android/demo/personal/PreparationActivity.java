/*
 * Shows one day's preparation-phase record, covering secretion, symptoms and body temperature, and
 * lets the user edit each part through a dialog. getPhysiol posts the user id and day to the
 * physiol service on a worker thread, parses the reply with Gson and, back on the UI thread, fills
 * the text rows and rebuilds the three dialogs. When the server has no record, the dialog
 * callbacks call addPhysiol; otherwise they call updatePhysiol. Both writes send every cached
 * field and then call getPhysiol again, so the dialogs are rebuilt and switch from add mode to
 * update mode. The cached m* fields are the state shared between the fetch, the dialogs and the
 * two writes.
 */
package com.tuya.smart.android.demo.personal;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.elrolin.calendar.widget.calendar.month.MenstrualMonthCalendarView;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.personal.entity.PyhsiolBean;
import com.tuya.smart.android.demo.personal.view.MenstrualSecretionDialog;
import com.tuya.smart.android.demo.personal.view.PreparationSymptomDialog;
import com.tuya.smart.android.demo.personal.view.PreparationTempDialog;
import com.tuya.smart.android.demo.utils.HttpUtils;
import com.tuya.smart.android.demo.utils.PreferenceUtils;

import java.io.IOException;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Relies on MenstrualModule for the calendar and date views, menstrualRecordDialog, tuyaUid,
 * domain, mRecordDay and the loading helpers.
 */
public class PreparationActivity extends MenstrualModule {


    private Unbinder mBind;

    @BindView(R.id.rl_menstrual_record)
    public RelativeLayout rl_menstrual_record;

    @BindView(R.id.rl_preparation_secretion)
    public RelativeLayout rl_preparation_secretion;

    @BindView(R.id.tv_preparation_secretion)
    public TextView tv_preparation_secretion;

    @BindView(R.id.rl_preparation_symptom)
    public RelativeLayout rl_preparation_symptom;

    @BindView(R.id.tv_preparation_symptom)
    public TextView tv_preparation_symptom;

    @BindView(R.id.rl_preparation_temp)
    public RelativeLayout rl_preparation_temp;

    @BindView(R.id.tv_preparation_temp)
    public TextView tv_preparation_temp;

    /**
     * The three edit dialogs stay null until the first getPhysiol reply arrives, and each later
     * reply replaces them. OnClick checks them for null because of this.
     */
    private MenstrualSecretionDialog menstrualSecretionDialog;
    private PreparationSymptomDialog preparationSymptomDialog;
    private PreparationTempDialog preparationTempDialog;

    /**
     * Secretion selection in the bracketed form the server stores, built by Arrays.toString. A
     * choice of 3 becomes "[3]" and a cleared choice becomes "[]".
     */
    private String mExcreta;
    /**
     * Never changed by this screen. It is loaded from the server or reset to null, then sent back
     * as it was on each add or update.
     */
    private String mSymptomM;
    /**
     * Selected symptom codes such as "[11,23]". They are read back with substring checks, so a
     * code counts as present if its two digits appear anywhere in the string.
     */
    private String mSymptomP;
    /**
     * Temperature text in the form "<two-digit whole>.<one digit>℃", for example "36.5℃". The
     * parser in getPhysiol depends on this fixed layout.
     */
    private String mTemp;
    /**
     * Like mSymptomM, it is only loaded and sent back unchanged. No dialog on this screen edits
     * it.
     */
    private String mVolume;
    /**
     * Server id of the loaded record, sent as "id" by updatePhysiol. It is only assigned when a
     * record exists and is not reset when the reply has no result.
     */
    private int mPhysiolID;

    private int left, right;

    /**
     * ButterKnife sends clicks on all six listed views to this one handler, and the view id
     * selects the action.
     */
    @OnClick({R.id.rl_menstrual_record,
            R.id.rl_preparation_secretion,
            R.id.rl_preparation_symptom,
            R.id.rl_preparation_temp,
            R.id.iv_left, R.id.iv_right
    })
    void OnClick(View view) {
        switch (view.getId()) {
            case R.id.rl_menstrual_record:
                // The record dialog comes from the base class and is shown without a null check,
                // unlike the three dialogs built in this class.
                menstrualRecordDialog.show();
                break;
            case R.id.rl_preparation_secretion:
                // The dialog can still be null if it is tapped before the first getPhysiol reply
                // arrives, so the tap is ignored until then.
                if (menstrualSecretionDialog != null) {
                    menstrualSecretionDialog.show();
                }
                break;
            case R.id.rl_preparation_symptom:
                if (preparationSymptomDialog != null) {
                    preparationSymptomDialog.show();
                }
                break;
            case R.id.rl_preparation_temp:
                if (preparationTempDialog != null) {
                    preparationTempDialog.show();
                }
                break;
            // The left icon acts as back navigation.
            case R.id.iv_left:
                onBackPressed();
                break;
            case R.id.iv_right:
                // IS_EDIT set to true opens the mode selection screen for editing. finish() then
                // removes this screen, so going back from that screen does not return here.
                Intent intent = new Intent(this, ChildSelectModeActivity.class);
                intent.putExtra(ChildSelectModeActivity.IS_EDIT, true);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * The order matters: the layout must be set before ButterKnife binds and before initView looks
     * up views, and all of this must happen before any data load touches them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar styling comes from the base class.
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_prepatation);
        mBind = ButterKnife.bind(this);

        // The uid is cached in the inherited field. The network methods below still read it
        // directly from preferences.
        tuyaUid = PreferenceUtils.getString(getApplicationContext(),"tuyaUid");

        initView();

        // initData is inherited. How it leads to getPhysiol is decided by the base class.
        initData();

    }

    /**
     * Assigns base-class view fields by id, because they are declared in the parent and not bound
     * by this class's ButterKnife annotations.
     */
    private void initView() {
        mcvCalendar = (MenstrualMonthCalendarView) findViewById(R.id.mcvCalendar);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_date_title = (TextView) findViewById(R.id.tv_date_title);
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        ll_data = (LinearLayout) findViewById(R.id.ll_data);
        tv_menstrual_record = (TextView) findViewById(R.id.tv_menstrual_record);
    }

    /**
     * Override of the base-class hook that sets the date caption. Only isToady and disDay are used
     * on this screen.
     */
    @Override
    public void setDateTitle(boolean isToady, int disDay, boolean istomorrow, boolean isInfertility, int dayPos) {
        if (isToady) {
            // Fills the preparation caption's format placeholder with disDay. For example, a value
            // of 12 is inserted into the R.string.tv_date_title_preparete pattern.
            tv_date_title.setText(String.format(getString(R.string.tv_date_title_preparete), disDay));
        } else {
            // On days other than today the caption is hidden, but it still takes up its layout
            // space, since INVISIBLE is used and not GONE.
            tv_date_title.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * super runs first, then the ButterKnife bindings are released. Any late network callback
     * checks isDestroyed before it touches views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mBind.unbind();
    }

    /**
     * Base-class hook that loads the record for recordDay. It is also called again after every
     * successful add or update to refresh the screen and the dialogs.
     */
    @Override
    public void getPhysiol(String recordDay) {
        // The loading indicator stays up until the reply's UI block or the failure toast calls
        // hideLoading.
        showLoading();
        // The request body is built and sent off the main thread. The Callback runs on the HTTP
        // client's thread, so every view change below goes through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                // The uid is read again from preferences, not from the cached tuyaUid field.
                jsonObject.put("tuyaUid",PreferenceUtils.getString(getApplicationContext(),"tuyaUid"));
                jsonObject.put("recordDay",recordDay);
                String json = jsonObject.toString();
                HttpUtils.post(domain + "physiol/getPhysiol", json, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(() -> {
                            hideLoading();
                            ToastUtil.shortToast(PreparationActivity.this,getString(R.string.fail));
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Skips parsing and all UI work if the activity was destroyed while the
                        // request was in flight.
                        if (isDestroyed()){
                            return;
                        }
                        Log.d("LWC", "onResponse: getPhysiol");
                        // The response body can be read only once. Gson parses this string into
                        // PyhsiolBean on the callback thread, before switching threads.
                        String body = response.body().string();
                        Gson gson = new Gson();
                        PyhsiolBean bean = gson.fromJson(body, PyhsiolBean.class);
                        runOnUiThread(()->{
                            hideLoading();
                            // A null result means no record exists for this day, so everything is
                            // reset and the dialogs are built in add mode.
                            if (bean.getResult() == null) {
                                    // Clearing the cache stops values from an earlier day being
                                    // sent with the next addPhysiol. mPhysiolID is not part of
                                    // this reset.
                                    mVolume = null;
                                    mExcreta = null;
                                    mSymptomM = null;
                                    mSymptomP = null;
                                    mTemp = null;
                                    tv_preparation_secretion.setText("");
                                    tv_preparation_temp.setText("");
                                    tv_preparation_symptom.setText("");

                                    // Starts with secretion value 0, meaning nothing is selected
                                    // yet.
                                    menstrualSecretionDialog = new MenstrualSecretionDialog(PreparationActivity.this, 0);
                                    // Each choice from 1 to 5 becomes a one-element array string,
                                    // so type 4 becomes "[4]", followed by an immediate create.
                                    // Other values, including 0, are ignored in add mode.
                                    menstrualSecretionDialog.setDialogOnClickListener(type -> {
                                        if (type == 1) {
                                            int[] mExcreta = {type};
                                            PreparationActivity.this.mExcreta = Arrays.toString(mExcreta);
                                            addPhysiol();
                                        }else if (type == 2){
                                            int[] mExcreta = {type};
                                            PreparationActivity.this.mExcreta = Arrays.toString(mExcreta);
                                            addPhysiol();
                                        }else if (type == 3){
                                            int[] mExcreta = {type};
                                            PreparationActivity.this.mExcreta = Arrays.toString(mExcreta);
                                            addPhysiol();
                                        }else if (type == 4){
                                            int[] mExcreta = {type};
                                            PreparationActivity.this.mExcreta = Arrays.toString(mExcreta);
                                            addPhysiol();
                                        }else if (type == 5){
                                            int[] mExcreta = {type};
                                            PreparationActivity.this.mExcreta = Arrays.toString(mExcreta);
                                            addPhysiol();
                                        }
                                    });
                                    // All twelve symptom boxes start unchecked because there is no
                                    // saved record.
                                    preparationSymptomDialog = new PreparationSymptomDialog(PreparationActivity.this, false, false, false, false, false, false, false, false, false, false, false, false);
                                    // The twelve flags arrive in a fixed order that matches codes
                                    // 11–13, 21–26 and 31–33.
                                    preparationSymptomDialog.setDialogOnClickListener((item11, item12, item13, item21, item22, item23, item24, item25, item26, item31, item32, item33) -> {
                                        // Codes are appended in that fixed order, with a comma
                                        // before every code except 11. For example, 11 and 23
                                        // checked gives "[11,23]", and nothing checked gives "[]".
                                        String name="";
                                        if (item11){
                                            name +="11";
                                        }
                                        if (item12){
                                            name +=",12";
                                        }
                                        if (item13){
                                            name +=",13";
                                        }
                                        if (item21){
                                            name +=",21";
                                        }
                                        if (item22){
                                            name +=",22";
                                        }
                                        if (item23){
                                            name +=",23";
                                        }
                                        if (item24){
                                            name +=",24";
                                        }
                                        if (item25){
                                            name +=",25";
                                        }
                                        if (item26){
                                            name +=",26";
                                        }
                                        if (item31){
                                            name +=",31";
                                        }
                                        if (item32){
                                            name +=",32";
                                        }
                                        if (item33){
                                            name +=",33";
                                        }
                                        mSymptomP = "["+name+"]";
                                        addPhysiol();
                                    });

                                    // Opens the temperature picker at a default of 36 and 0.
                                    preparationTempDialog = new PreparationTempDialog(PreparationActivity.this, 36, 0);
                                    preparationTempDialog.setDialogOnClickListener((item1, item2) -> {
                                        // The picker's first value is offset by 34 to get whole
                                        // degrees. For example, item1=2 and item2=5 give 36, then
                                        // "36.5℃", and the record is created at once.
                                        int temp = item1 + 34;
                                        mTemp = temp + "." + item2 + "℃";
                                        addPhysiol();
                                    });
                            }else {
                                // This is already on the UI thread, so Activity.runOnUiThread runs
                                // the block immediately, inline.
                                runOnUiThread(()->{
                                    // All five fields and the id are cached from the record, so
                                    // later updates resend the unchanged parts together with the
                                    // edited one.
                                    mVolume = bean.getResult().getVolume();
                                    mPhysiolID = bean.getResult().getId();
                                    mExcreta = bean.getResult().getExcreta();
                                    mSymptomM = bean.getResult().getSymptomM();
                                    mSymptomP = bean.getResult().getSymptomP();
                                    mTemp = bean.getResult().getTemp();
                                    Log.d("LWC", "onResponse: mVolume="+mVolume);
                                    // The secretion label is chosen by the first digit from 1 to 5
                                    // found in the stored string, checked in that order. For
                                    // example, "[3]" selects menstrual_sectrtion_3, and "[]"
                                    // leaves the row empty.
                                    if (mExcreta != null) {
                                        if (mExcreta.contains("1")){
                                            tv_preparation_secretion.setText(getString(R.string.menstrual_sectrtion_1));
                                        }else if (mExcreta.contains("2")){
                                            tv_preparation_secretion.setText(getString(R.string.menstrual_sectrtion_2));
                                        }else if (mExcreta.contains("3")){
                                            tv_preparation_secretion.setText(getString(R.string.menstrual_sectrtion_3));
                                        }else if (mExcreta.contains("4")){
                                            tv_preparation_secretion.setText(getString(R.string.menstrual_sectrtion_4));
                                        }else if (mExcreta.contains("5")){
                                            tv_preparation_secretion.setText(getString(R.string.menstrual_sectrtion_5));
                                        }else {
                                            tv_preparation_secretion.setText("");
                                        }
                                    }else {
                                        tv_preparation_secretion.setText("");
                                    }

                                    // These locals hide the fields of the same name and hold the
                                    // picker's start position. The defaults 36 and 0 are used when
                                    // no temperature is stored.
                                    int left = 36;
                                    int right = 0;
                                    if (mTemp != null) {
                                        // The row shows the stored text exactly as received from
                                        // the server.
                                        tv_preparation_temp.setText(mTemp);
                                        // Characters 0–1 are read as the whole degrees and
                                        // character 3 as the tenth. For example, "36.5℃" gives 36
                                        // and 5.
                                        left = Integer.parseInt(mTemp.substring(0, 2));
                                        right = Integer.parseInt(mTemp.substring(3, 4));
                                        // Rebuilds the cached string from the parsed numbers, so a
                                        // later update sends the normalised "36.5℃" form.
                                        mTemp = left + "." + right + "℃";
                                    }

                                    // Labels for every code found in mSymptomP are joined with a
                                    // trailing space each, in code order. This does not depend on
                                    // the order inside the string.
                                    StringBuilder stringBuilder = new StringBuilder();
                                    if (mSymptomP != null) {
                                        if (mSymptomP.contains("11")){
                                            String symptom11 = getString(R.string.symptom_11);
                                            stringBuilder.append(symptom11+" ");
                                        }
                                        if (mSymptomP.contains("12")){
                                            String symptom12 = getString(R.string.symptom_12);
                                            stringBuilder.append(symptom12+" ");
                                        }
                                        if (mSymptomP.contains("13")){
                                            String symptom13 = getString(R.string.symptom_13);
                                            stringBuilder.append(symptom13+" ");
                                        }
                                        if (mSymptomP.contains("21")){
                                            String symptom21 = getString(R.string.symptom_21);
                                            stringBuilder.append(symptom21+" ");
                                        }
                                        if (mSymptomP.contains("22")){
                                            String symptom22 = getString(R.string.symptom_22);
                                            stringBuilder.append(symptom22+" ");
                                        }
                                        if (mSymptomP.contains("23")){
                                            String symptom23 = getString(R.string.symptom_23);
                                            stringBuilder.append(symptom23+" ");
                                        }
                                        if (mSymptomP.contains("24")){
                                            String symptom24 = getString(R.string.symptom_24);
                                            stringBuilder.append(symptom24+" ");
                                        }
                                        if (mSymptomP.contains("25")){
                                            String symptom25 = getString(R.string.symptom_25);
                                            stringBuilder.append(symptom25+" ");
                                        }
                                        if (mSymptomP.contains("26")){
                                            String symptom26 = getString(R.string.symptom_26);
                                            stringBuilder.append(symptom26+" ");
                                        }
                                        if (mSymptomP.contains("31")){
                                            String symptom31 = getString(R.string.symptom_31);
                                            stringBuilder.append(symptom31+" ");
                                        }
                                        if (mSymptomP.contains("32")){
                                            String symptom32 = getString(R.string.symptom_32);
                                            stringBuilder.append(symptom32+" ");
                                        }
                                        if (mSymptomP.contains("33")){
                                            String symptom33 = getString(R.string.symptom_33);
                                            stringBuilder.append(symptom33+" ");
                                        }
                                        // An empty symptom string such as "[]" matches no code, so
                                        // the row is set to an empty string.
                                        tv_preparation_symptom.setText(stringBuilder.toString());
                                    } else {
                                        tv_preparation_symptom.setText("");
                                    }

                                    // The picker opens on the saved degree and tenth. Its callback
                                    // now calls updatePhysiol instead of addPhysiol.
                                    preparationTempDialog = new PreparationTempDialog(PreparationActivity.this, left, right);
                                    preparationTempDialog.setDialogOnClickListener((item1, item2) -> {
                                        // Uses the same 34 offset as in add mode. For example,
                                        // item1=3 and item2=0 give "37.0℃".
                                        int temp = item1 + 34;
                                        mTemp = temp + "." + item2 + "℃";
                                        updatePhysiol();
                                    });


                                    if (mVolume != null){
                                        if (mVolume.contains("1")){
                                        }else if (mVolume.contains("2")){
                                        }else if (mVolume.contains("3")){
                                        }
                                    }


                                    // Finds the same first matching digit as the label check
                                    // above, so the dialog opens with the saved choice selected. 0
                                    // means no choice.
                                    int excreta;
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
                                    }else {
                                        excreta = 0;
                                    }

                                    // The update-mode secretion dialog is preselected with the
                                    // saved value.
                                    menstrualSecretionDialog = new MenstrualSecretionDialog(PreparationActivity.this, excreta);
                                    // Choices 1–5 are stored as "[n]". Unlike add mode, type 0 is
                                    // handled here and stores "[]", which clears the saved
                                    // secretion through an update.
                                    menstrualSecretionDialog.setDialogOnClickListener(type -> {
                                        if (type == 1) {
                                            int[] mExcreta = {type};
                                            PreparationActivity.this.mExcreta = Arrays.toString(mExcreta);
                                            updatePhysiol();
                                        }else if (type == 2){
                                            int[] mExcreta = {type};
                                            PreparationActivity.this.mExcreta = Arrays.toString(mExcreta);
                                            updatePhysiol();
                                        }else if (type == 3){
                                            int[] mExcreta = {type};
                                            PreparationActivity.this.mExcreta = Arrays.toString(mExcreta);
                                            updatePhysiol();
                                        }else if (type == 4){
                                            int[] mExcreta = {type};
                                            PreparationActivity.this.mExcreta = Arrays.toString(mExcreta);
                                            updatePhysiol();
                                        }else if (type == 5){
                                            int[] mExcreta = {type};
                                            PreparationActivity.this.mExcreta = Arrays.toString(mExcreta);
                                            updatePhysiol();
                                        }else if (type == 0){
                                            PreparationActivity.this.mExcreta = "[]";
                                            updatePhysiol();
                                        }
                                    });
                                    // Every flag defaults to false, so a record with no symptom
                                    // string opens the dialog with nothing checked.
                                    boolean item11 = false,
                                            item12=false,
                                            item13=false,
                                            item21=false,
                                            item22=false,
                                            item23=false,
                                            item24=false,
                                            item25=false,
                                            item26=false,
                                            item31=false,
                                            item32=false,
                                            item33=false;
                                    // Each flag is a substring test on the stored string. For
                                    // example, "[11,23]" checks boxes 11 and 23 only.
                                    if (mSymptomP!=null) {
                                        item11 = mSymptomP.contains("11");
                                        item12 = mSymptomP.contains("12");
                                        item13 = mSymptomP.contains("13");
                                        item21 = mSymptomP.contains("21");
                                        item22 = mSymptomP.contains("22");
                                        item23 = mSymptomP.contains("23");
                                        item24 = mSymptomP.contains("24");
                                        item25 = mSymptomP.contains("25");
                                        item26 = mSymptomP.contains("26");
                                        item31 = mSymptomP.contains("31");
                                        item32 = mSymptomP.contains("32");
                                        item33 = mSymptomP.contains("33");
                                    }

                                    // The symptom dialog is rebuilt with the saved checks so that
                                    // it reflects the current record.
                                    preparationSymptomDialog = new PreparationSymptomDialog(PreparationActivity.this,item11,item12,item13,item21,item22,item23,item24,item25,item26,item31,item32,item33);
                                    // Builds the code string the same way as the add-mode
                                    // listener, then sends it through updatePhysiol.
                                    preparationSymptomDialog.setDialogOnClickListener((item111, item121, item131, item211, item221, item231, item241, item251, item261, item311, item321, item331) -> {
                                        String name="";
                                        if (item111){
                                            name +="11";
                                        }
                                        if (item121){
                                            name +=",12";
                                        }
                                        if (item131){
                                            name +=",13";
                                        }
                                        if (item211){
                                            name +=",21";
                                        }
                                        if (item221){
                                            name +=",22";
                                        }
                                        if (item231){
                                            name +=",23";
                                        }
                                        if (item241){
                                            name +=",24";
                                        }
                                        if (item251){
                                            name +=",25";
                                        }
                                        if (item261){
                                            name +=",26";
                                        }
                                        if (item311){
                                            name +=",31";
                                        }
                                        if (item321){
                                            name +=",32";
                                        }
                                        if (item331){
                                            name +=",33";
                                        }
                                        mSymptomP = "["+name+"]";
                                        updatePhysiol();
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
     * Creates a record for mRecordDay from the cached fields. It is only reached from the add-mode
     * dialogs, when getPhysiol found no record.
     */
    private void addPhysiol(){
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("tuyaUid", PreferenceUtils.getString(getApplicationContext(),"tuyaUid"));
                // mRecordDay is the base-class day, not the argument given to getPhysiol. The two
                // must refer to the same day for the refresh to show the new record.
                jsonObject.put("recordDay",mRecordDay);
                jsonObject.put("excreta",mExcreta);
                // The create request uses snake_case keys symptom_m and symptom_p. The update
                // request uses camelCase keys.
                jsonObject.put("symptom_m",mSymptomM);
                jsonObject.put("symptom_p",mSymptomP);
                jsonObject.put("temp",mTemp);
                jsonObject.put("volume",mVolume);
                String json = jsonObject.toString();
                // The write goes to physiol/addPhysiol. Success is not checked from the parsed
                // body; the refetch decides what is shown.
                HttpUtils.post(domain + "physiol/addPhysiol", json, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // On failure the indicator is hidden and a toast is shown. The cached
                        // fields keep the user's unsaved choice.
                        runOnUiThread(() -> {
                            hideLoading();
                            ToastUtil.shortToast(PreparationActivity.this,getString(R.string.fail));
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A destroyed activity gets no refetch, since getPhysiol would touch
                        // released views.
                        if (isDestroyed()){
                            return;
                        }
                        String body = response.body().string();
                        Gson gson = new Gson();
                        PyhsiolBean homeBean = gson.fromJson(body, PyhsiolBean.class);
                        runOnUiThread(()->{
                            // Reloading the day swaps the dialogs into update mode with the new
                            // record id. hideLoading happens when that reply is handled.
                            getPhysiol(mRecordDay);

                        });
                    }
                });
            }
        }).start();
    }

    /**
     * Sends the whole cached record with its id, so the fields not edited are rewritten with the
     * values loaded by getPhysiol.
     */
    private void updatePhysiol(){
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("tuyaUid", PreferenceUtils.getString(getApplicationContext(),"tuyaUid"));
                jsonObject.put("recordDay",mRecordDay);
                jsonObject.put("excreta",mExcreta);
                // Uses the camelCase symptom keys, unlike addPhysiol.
                jsonObject.put("symptomM",mSymptomM);
                jsonObject.put("symptomP",mSymptomP);
                jsonObject.put("temp",mTemp);
                jsonObject.put("volume",mVolume);
                // mPhysiolID holds the id from the most recent getPhysiol reply that contained a
                // record.
                jsonObject.put("id",mPhysiolID);
                String json = jsonObject.toString();
                // Success and failure follow the same pattern as addPhysiol: a toast on failure,
                // and a getPhysiol refresh on success.
                HttpUtils.post(domain + "physiol/updatePhysiol", json, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(() -> {
                            hideLoading();
                            ToastUtil.shortToast(PreparationActivity.this,getString(R.string.fail));
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (isDestroyed()){
                            return;
                        }
                        String body = response.body().string();
                        Gson gson = new Gson();
                        PyhsiolBean homeBean = gson.fromJson(body, PyhsiolBean.class);
                        runOnUiThread(()->{
                            // Refetching rebuilds every dialog from the server's copy, so the
                            // screen shows what was actually saved.
                            getPhysiol(mRecordDay);

                        });
                    }
                });
            }
        }).start();
    }
    /**
     * Joins the arguments with commas between them and none at the end. For example, "11", "23"
     * gives "11,23", one argument gives just that argument, and no arguments give "".
     */
    public String joinNumbersWithCommas(String... numbers) {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < numbers.length; i++) {
            builder.append(numbers[i]);
            // The separator is added after every element except the last, which prevents a
            // trailing comma.
            if (i < numbers.length - 1) {
                builder.append(',');
            }
        }

        return builder.toString();
    }
}
