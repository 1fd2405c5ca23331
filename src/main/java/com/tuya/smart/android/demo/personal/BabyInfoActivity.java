/*
 * The form's state lives in mGender, mDefault and mBirthday, and every change to it goes through
 * showState, which redraws the selection marks and the date. onCreate seeds this state from the
 * edit extras, or from today for a new baby. save() posts the state as JSON through HttpUtils.
 * Only a reply with code 200 leads to saveLocal, which clears the other default babies before
 * writing this one, and then the screen closes.
 */
package com.tuya.smart.android.demo.personal;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.personal.entity.ChildCareBean;
import com.tuya.smart.android.demo.record.db.BabyInfo;
import com.tuya.smart.android.demo.record.db.BabyInfoDao;
import com.tuya.smart.android.demo.utils.HttpUtils;
import com.tuya.smart.android.demo.utils.PreferenceUtils;
import com.tuya.smart.android.demo.utils.view.TitleBar;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Adds a baby, or edits one (extras "edit" true and "babyEnteity", the baby of the use-mode
 * record): name, gender (1 boy, 2 girl), birthday and whether it is the default baby. Confirm
 * saves it on the app's server (babyEntity/addBabyEntity or updateBabyEntity, for the signed-in
 * user's tuyaUid), keeps a local copy in the baby table and closes the screen.
 */
public class BabyInfoActivity extends BaseActivity {

    public static final int GENDER_BOY = 1;
    public static final int GENDER_GIRL = 2;
    /**
     * Base URL; save() appends the add or update path to it.
     */
    static final String DOMAIN = "https://203.0.113.10:8080/app/";

    ImageView mIvBoy;
    ImageView mIvGirl;
    ImageView mIvSelectBoy;
    ImageView mIvSelectGirl;
    TitleBar titleBar;
    TextView mTvDate;
    ImageView mIvDefault;
    EditText mEdtName;
    TextView mTvConfirm;
    LinearLayout mLinearDefault;

    /**
     * Returned by ButterKnife.bind and released in onDestroy.
     */
    private Unbinder mBind;
    /**
     * The screen is in edit mode only when both mEdit and mBaby are set; "edit" without a baby is
     * handled as an add.
     */
    private boolean mEdit;
    private ChildCareBean.ResultBean.BabyEntityListBean mBaby;
    /**
     * Always GENDER_BOY or GENDER_GIRL; onCreate maps any other stored value to boy.
     */
    private int mGender = GENDER_BOY;
    private boolean mDefault;
    /** Birthday as the server keeps it, "yyyy-MM-dd HH:mm:ss". */
    private String mBirthday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_baby_info);
        mBind = ButterKnife.bind(this);
        titleBar.setTitleBarTextView(getString(R.string.tv_baby_info));
        titleBar.setTitleBarListener(new TitleBar.TitleBarBtnClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
            }
        });
        mEdit = getIntent().getBooleanExtra("edit", false);
        mBaby = (ChildCareBean.ResultBean.BabyEntityListBean) getIntent().getSerializableExtra("babyEnteity");
        if (mEdit && mBaby != null) {
            mEdtName.setText(mBaby.getBabyName());
            // Any stored gender other than 2, such as 0, becomes GENDER_BOY.
            mGender = mBaby.getGender() == GENDER_GIRL ? GENDER_GIRL : GENDER_BOY;
            // Taken as stored; if it is null, showState shows an empty date and save sends null.
            mBirthday = mBaby.getBrithday();
        } else {
            // Locale.US keeps the digits ASCII in the server format.
            mBirthday = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Calendar.getInstance().getTime());
        }
        // An edited baby keeps what it has (the local baby table); the first new baby becomes the
        // default one.
        mDefault = mEdit && mBaby != null ? isDefault(mBaby.getBabyId()) : getIntent().getIntExtra("babySize", 0) == 0;
        showState();
    }

    /**
     * Scans the whole local table; a baby missing from it, or with def other than 1, is not the
     * default one.
     */
    private boolean isDefault(int babyId) {
        for (BabyInfo info : new BabyInfoDao(getApplicationContext()).queryAll()) {
            if (info.getId() == babyId) {
                return info.getDef() == 1;
            }
        }
        return false;
    }

    /**
     * Each branch changes one part of the form state and redraws it, except confirm, which saves;
     * any other view id is ignored.
     */
    void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_boy) {
            mGender = GENDER_BOY;
            showState();
        } else if (id == R.id.rl_girl) {
            mGender = GENDER_GIRL;
            showState();
        } else if (id == R.id.linear_default) {
            mDefault = !mDefault;
            showState();
        } else if (id == R.id.rl_birthday) {
            // The picker opens at today, not at the current mBirthday.
            Calendar c = Calendar.getInstance();
            new DatePickerDialog(this, (picker, year, month, day) -> {
                Calendar picked = Calendar.getInstance();
                // clear() zeroes the time fields, so picking 5 March 2021 stores "2021-03-05
                // 00:00:00"; the picker's zero-based month matches Calendar.set.
                picked.clear();
                picked.set(year, month, day);
                mBirthday = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(picked.getTime());
                showState();
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
        } else if (id == R.id.tv_confirm) {
            save();
        }
    }

    private void showState() {
        mIvSelectBoy.setVisibility(mGender == GENDER_BOY ? View.VISIBLE : View.INVISIBLE);
        mIvSelectGirl.setVisibility(mGender == GENDER_GIRL ? View.VISIBLE : View.INVISIBLE);
        mIvDefault.setSelected(mDefault);
        // Shows only the date part: "2021-03-05 00:00:00" becomes "2021-03-05".
        mTvDate.setText(mBirthday == null ? "" : mBirthday.split(" ")[0]);
    }

    private void save() {
        final String name = mEdtName.getText().toString().trim();
        // An empty or blank name stops here with a toast, and nothing is sent.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.shortToast(this, getString(R.string.tv_no_empty));
            return;
        }
        JSONObject body = new JSONObject();
        body.put("tuyaUid", PreferenceUtils.getString(getApplicationContext(), "tuyaUid"));
        body.put("babyName", name);
        body.put("gender", mGender);
        body.put("brithday", mBirthday);
        String api = "babyEntity/addBabyEntity";
        // An edit adds babyId and switches to the update endpoint.
        if (mEdit && mBaby != null) {
            body.put("babyId", mBaby.getBabyId());
            api = "babyEntity/updateBabyEntity";
        }
        showLoading();
        // OkHttp calls back off the main thread, so all view and toast work goes through
        // runOnUiThread.
        HttpUtils.post(DOMAIN + api, body.toString(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> {
                    hideLoading();
                    ToastUtil.shortToast(BabyInfoActivity.this, getString(R.string.fail));
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and parsed before switching threads; a null parse result is
                // handled below.
                JSONObject answer = JSONObject.parseObject(response.body().string());
                runOnUiThread(() -> {
                    hideLoading();
                    // If the screen was closed meanwhile, only the loading indicator is hidden.
                    if (isDestroyed()) {
                        return;
                    }
                    // Only code 200 counts as success; any other code shows the server's msg.
                    if (answer == null || answer.getIntValue("code") != 200) {
                        ToastUtil.shortToast(BabyInfoActivity.this, answer == null ? getString(R.string.fail) : answer.getString("msg"));
                        return;
                    }
                    JSONObject baby = answer.getJSONObject("result");
                    // The local row takes the babyId from the server's reply and the name captured
                    // before the request.
                    saveLocal(baby.getIntValue("babyId"), name);
                    finish();
                });
            }
        });
    }

    /** Keeps the baby in the local baby table, the default one marked def = 1. */
    private void saveLocal(int babyId, String name) {
        BabyInfoDao dao = new BabyInfoDao(getApplicationContext());
        // When this baby is the default, every other row marked def 1 is reset first, so it
        // becomes the only default written by this screen.
        if (mDefault) {
            for (BabyInfo other : dao.queryAll()) {
                if (other.getDef() == 1 && other.getId() != babyId) {
                    other.setDef(0);
                    dao.update(other);
                }
            }
        }
        BabyInfo info = new BabyInfo();
        info.setId(babyId);
        info.setName(name);
        info.setSex(mGender);
        info.setBirthday(mBirthday);
        info.setDef(mDefault ? 1 : 0);
        dao.create(info);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBind.unbind();
    }
}
