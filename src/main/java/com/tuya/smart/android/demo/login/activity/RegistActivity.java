/*
 * Drives a sign-up form with three text fields that share one afterTextChanged handler. That
 * handler enables the get-code control and the next button, and it classifies the account as email
 * (0) or phone (1). Tapping get-code sends a verification code for the account and country dial
 * code; on success a 60-second countdown blocks resending until it ends. Tapping next shows a
 * loading dialog, checks the password's length and characters, then registers by email or phone
 * according to mAccountType, and each failure dismisses the dialog and fills the warning text.
 * Success stores a login flag, initializes the SDK and push, and opens the home screen.
 */
package com.tuya.smart.android.demo.login.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calverex.smart.android.common.utils.ValidatorUtil;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.TuyaSmartApp;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.app.Constant;
import com.tuya.smart.android.demo.base.utils.ActivityUtils;
import com.tuya.smart.android.demo.base.utils.CountryUtils;
import com.tuya.smart.android.demo.base.utils.LoginHelper;
import com.tuya.smart.android.demo.base.utils.RxBus;
import com.tuya.smart.android.demo.base.widget.AlertDialog;
import com.tuya.smart.android.demo.login.LoginSuccessEvent;
import com.tuya.smart.android.demo.utils.PreferenceUtils;
import com.tuya.smart.android.demo.utils.StringUtil;
import com.tuya.smart.android.demo.utils.SystemUtil;
import com.tuya.smart.android.demo.utils.view.ClearEditText;
import com.calverex.smart.android.user.api.IRegisterCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.regex.Pattern;

/**
 * Registration screen: collects an account (phone or email), a verification code and a password,
 * and registers through the user instance of ThingHomeSdk. Implements TextWatcher so one
 * afterTextChanged handles all three input fields.
 */
public class RegistActivity extends BaseActivity implements TextWatcher {
    @BindView(R.id.country_name)
    TextView mTvCountryCode;
    @BindView(R.id.tv_policy)
    TextView mTvPolicy;
    @BindView(R.id.iv_show_pwd)
    ImageView mIvShowPwd;
    @BindView(R.id.tv_get_code)
    TextView mTvGetCode;
    @BindView(R.id.tv_waring)
    TextView mTvWaring;
    @BindView(R.id.edt_code)
    ClearEditText mEdtCode;
    @BindView(R.id.user_name)
    ClearEditText mEdtAccount;
    @BindView(R.id.edt_pwd)
    ClearEditText mEdtPwd;
    @BindView(R.id.bt_next)
    Button mBtnNext;
    @BindView(R.id.line_phone)
    View mLinePhone;
    @BindView(R.id.line_code)
    View mLineCode;

    private Unbinder mBind;

    /**
     * Country dial code without the plus sign. getCountry sets it at start and onActivityResult
     * replaces it. It is passed to both the verify-code and register calls and shown as "+code".
     */
    protected String mPhoneCode;

    private String mCountryName;

    /**
     * Whether the password field currently shows plain text; it flips after each tap on the eye
     * icon.
     */
    private boolean mShowPwd = false;


    /**
     * True from a successful code request until the countdown finishes. While it is set,
     * afterTextChanged keeps the get-code control disabled even when the account field has text.
     */
    private boolean mCountDowning;
    private CountDownTimer mCountDownTimer;
    /**
     * Countdown length in milliseconds: 1000 * 60 = 60000, which is sixty one-second ticks.
     */
    private static final int GET_VALIDATE_CODE_PERIOD = 1000 * 60;
    /**
     * 0 when the account passes ValidatorUtil.isEmail and 1 for anything else, which is treated as
     * a phone account. It is recomputed on each edit and before each code request, and register
     * uses it to pick the call.
     */
    private int mAccountType = 1;
    private AlertDialog myDialog;

    /**
     * One handler serves five views wired by the binding class, and the branch is chosen by view
     * id.
     */
    @OnClick({R.id.country_name, R.id.iv_show_pwd, R.id.tv_get_code, R.id.bt_next, R.id.iv_back})
    void onClick(View view) {
        switch (view.getId()) {

            case R.id.country_name:
                selectCountry();
                break;
            case R.id.iv_show_pwd:
                // Changing the input type can move the cursor, so each branch puts it back at the
                // end of the text.
                if (mShowPwd) {
                    mIvShowPwd.setBackground(getDrawable(R.drawable.login_password_hid_n));
                    mEdtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mEdtPwd.setSelection(mEdtPwd.getText().length());
                } else {
                    mIvShowPwd.setBackground(getDrawable(R.drawable.login_password_show_n));
                    mEdtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mEdtPwd.setSelection(mEdtPwd.getText().length());
                }
                mShowPwd = !mShowPwd;
                break;
            case R.id.tv_get_code:
                hideIMM();
                getValidateCode(1);
                break;
            case R.id.bt_next:
                // The dialog is shown before confirm. It is dismissed on each validation failure
                // in confirm or when the register callback returns.
                showLoadingDialog();
                confirm();
                break;
            case R.id.iv_back:
                finishActivity();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        // Views must be bound before initView reads them. The Unbinder is kept so onDestroy can
        // release them.
        mBind = ButterKnife.bind(this);
        initView();
    }


    private void initView() {
        myDialog = new AlertDialog(this).builder();
        // Both controls start disabled, and afterTextChanged enables them once the fields hold
        // text.
        mBtnNext.setEnabled(false);
        mTvGetCode.setEnabled(false);
        mTvGetCode.setTextColor(Color.parseColor("#4D3DD5ED"));
        getCountry();
        showPolicy();
        mEdtAccount.addTextChangedListener(this);
        mEdtCode.addTextChangedListener(this);
        mEdtPwd.addTextChangedListener(this);
        // For non-Chinese locales the three hints are rewrapped with a 16dp absolute size span
        // over the whole hint text; the true flag makes the size dip.
        if (!SystemUtil.isZh(this)) {
            SpannableString spanContent = new SpannableString(getResources().getString(R.string.phone_email));
            spanContent.setSpan(new AbsoluteSizeSpan(16, true), 0, spanContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mEdtAccount.setHint(new SpannedString(spanContent));
            SpannableString spanContent1 = new SpannableString(getResources().getString(R.string.tv_input_code));
            spanContent1.setSpan(new AbsoluteSizeSpan(16, true), 0, spanContent1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mEdtCode.setHint(new SpannedString(spanContent1));

            SpannableString spanContent2 = new SpannableString(getResources().getString(R.string.input_password));
            spanContent2.setSpan(new AbsoluteSizeSpan(16, true), 0, spanContent2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mEdtPwd.setHint(new SpannedString(spanContent2));
        }
    }

    /**
     * Uses the country key from CountryUtils and falls back to the default country when that key
     * is empty. Either way, the name and the dial code come from the same key.
     */
    private void getCountry() {
        String locale = CountryUtils.getCountryKey(ThingSdk.getApplication());
        if (!TextUtils.isEmpty(locale)) {
            this.mCountryName = CountryUtils.getCountryTitle(locale);
            this.mPhoneCode = CountryUtils.getCountryNum(locale);
        } else {
            String language = CountryUtils.getCountryDefault(ThingSdk.getApplication());
            this.mCountryName = CountryUtils.getCountryTitle(language);
            this.mPhoneCode = CountryUtils.getCountryNum(language);
        }
        mTvCountryCode.setText(String.format("+%s", mPhoneCode));
    }

    public void selectCountry() {
        // Request code 1 is matched in onActivityResult to read back the chosen country.
        startActivityForResult(new Intent(RegistActivity.this, CountryListActivity.class), 1);
    }

    /**
     * Locates the agreement and policy phrases inside the combined sentence with indexOf, then
     * colors each range and makes it clickable. The user agreement opens PolicyActivity with extra
     * type 0 and the privacy policy with type 1.
     */
    private void showPolicy() {
        String str = getResources().getString(R.string.tv_agree);
        String userAgreement = getResources().getString(R.string.tv_user_agreement);
        String privacyPolicy = getResources().getString(R.string.tv_privacy_policy);
        int iStart = str.indexOf(userAgreement);
        int iEnd = str.indexOf(privacyPolicy);
        SpannableString s = new SpannableString(str);
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff517bee)), iStart, iStart + userAgreement.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff517bee)), iEnd, iEnd + privacyPolicy.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        s.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(RegistActivity.this, PolicyActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Only the underline is set here; the color comes from the ForegroundColorSpan
                // over the same range.
                ds.setUnderlineText(true);
            }
        }, iStart, iStart + userAgreement.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        s.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(RegistActivity.this, PolicyActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        }, iEnd, iEnd + privacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        mTvPolicy.setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明，否则会一直出现高亮
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        mTvPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        mTvPolicy.setText(s);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Any edit clears the previous warning and resets both underline views from the error
        // color back to the neutral one.
        mTvWaring.setText("");
        mLineCode.setBackgroundColor(getResources().getColor(R.color.color_ffe1e1e1));
        mLinePhone.setBackgroundColor(getResources().getColor(R.color.color_ffe1e1e1));
        if (TextUtils.isEmpty(mEdtAccount.getText().toString()) || mCountDowning) {
            mTvGetCode.setEnabled(false);
            mTvGetCode.setTextColor(Color.parseColor("#4D3DD5ED"));
        } else {
            mTvGetCode.setEnabled(true);
            mTvGetCode.setTextColor(getResources().getColor(R.color.color_ff3dd5ed));
        }
        // Next is enabled only when all three fields are non-empty; the password rules are checked
        // later in confirm.
        if (TextUtils.isEmpty(mEdtPwd.getText().toString()) || TextUtils.isEmpty(mEdtCode.getText().toString()) || TextUtils.isEmpty(mEdtAccount.getText().toString())) {
            mBtnNext.setEnabled(false);
        } else {
            mBtnNext.setEnabled(true);
        }
        if (ValidatorUtil.isEmail(mEdtAccount.getText().toString())) {
            mAccountType = 0;
        } else {
            mAccountType = 1;
        }
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the country list (request 1) replaces the name and dial
        // code, so cancelling keeps the previous values.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            mCountryName = data.getStringExtra("COUNTRY_NAME");
            mPhoneCode = data.getStringExtra("PHONE_CODE");
            mTvCountryCode.setText(String.format("+%s", mPhoneCode));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer exists only after a successful code request, so it can be null here.
        // Cancelling it stops ticks that would otherwise write to released views.
        if (null != mCountDownTimer) {
            mCountDownTimer.cancel();
        }
        mBind.unbind();
    }

    /**
     * Runs from the verify-code success callback. It sets mCountDowning so later edits cannot
     * re-enable the control, and it disables the control at once if it is still enabled.
     */
    private void buildCountDown() {
        mCountDownTimer = new Countdown(GET_VALIDATE_CODE_PERIOD, 1000);
        mCountDownTimer.start();
        mCountDowning = true;
        if (mTvGetCode.isEnabled()) {
            mTvGetCode.setEnabled(false);
            mTvGetCode.setTextColor(Color.parseColor("#4D3DD5ED"));
        }
    }

    /**
     * type is passed straight to sendVerifyCodeWithUserName, and the click handler always passes
     * 1. The account type is recomputed here so the error branch below shows the matching message.
     */
    public void getValidateCode(final int type) {
        String userName = mEdtAccount.getText().toString();
        if (ValidatorUtil.isEmail(userName)) {
            mAccountType = 0;
        } else {
            mAccountType = 1;
        }
        // Email input must pass both validators. Text that ValidatorUtil accepts but StringUtil
        // rejects shows the mail error and sends nothing.
        if (mAccountType == 0 && !StringUtil.isEmail(userName)) {
            mTvWaring.setText(getString(R.string.tv_mail_error));
            return;
        }
        ((TuyaSmartApp) getApplicationContext()).preInitSdk();
        // Sends the raw account text with the current dial code. Success starts the countdown, and
        // errors become warning text.
        ThingHomeSdk.getUserInstance().sendVerifyCodeWithUserName(mEdtAccount.getText().toString(), "", mPhoneCode, type, new IResultCallback() {

            @Override
            public void onSuccess() {
                buildCountDown();
                Log.d("zkf", "getCode success");
            }

            @Override
            public void onError(String s, String s1) {
                Log.d("zkf", "s:" + s + " s1:" + s1);
                // Code "103" shows the network error text. "IS_EXISTS" shows an already-registered
                // message for email or phone and colors the account underline with the error
                // color. Any other code shows the server message, replaced by a local description
                // when it contains one of four known error strings; these are checked in order, so
                // the first match wins.
                if (s.equals("103")) {
                    mTvWaring.setText(getString(R.string.error_description_network));
                } else if (s.equals("IS_EXISTS")) {
                    switch (mAccountType) {
                        case 0:
                            mTvWaring.setText(getString(R.string.regist_exist_email));
                            break;
                        case 1:
                            mTvWaring.setText(getString(R.string.regist_exist_phone));
                            break;
                    }
                    mLinePhone.setBackgroundColor(getResources().getColor(R.color.color_ffef8877));
                } else {
                    if (s1.contains(getString(R.string.error_timeout))) {
                        s1 = getString(R.string.error_description_timeout);
                    } else if (s1.contains(getString(R.string.error_send))) {
                        s1 = getString(R.string.error_description_send);
                    } else if (s1.contains(getString(R.string.error_network))) {
                        s1 = getString(R.string.error_description_network);
                    } else if (s1.contains(getString(R.string.error_operation_failed))) {
                        s1 = getString(R.string.error_description_operation_failure);
                    }
                    mTvWaring.setText(s1);
                }

            }
        });
    }

    /**
     * Relabels the get-code control every second with the remaining whole seconds, and restores
     * its text and color when the time runs out.
     */
    private class Countdown extends CountDownTimer {


        public Countdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // millisUntilFinished / 1000 truncates, so 59500 ms shows as 59s.
            String time = "<font>" + getResources().getString(R.string.login_reget_code) + " (" + millisUntilFinished / 1000 + "s)</font>";
            Spanned temp;
            // The Html.fromHtml overload that takes flags exists from API 24 (N), so older
            // versions use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                temp = Html.fromHtml(time, Html.FROM_HTML_MODE_LEGACY);
            } else {
                temp = Html.fromHtml(time);
            }
            mTvGetCode.setText(temp);
            mTvGetCode.setTextColor(Color.parseColor("#4D3DD5ED"));
        }

        @Override
        public void onFinish() {
            mTvGetCode.setText(getString(R.string.tv_resend_msg));
            mTvGetCode.setTextColor(getResources().getColor(R.color.color_ff3dd5ed));
            if (!mTvGetCode.isEnabled()) {
                mTvGetCode.setEnabled(true);
                mTvGetCode.setTextColor(getResources().getColor(R.color.color_ff3dd5ed));
            }
            // Cleared last, so the next afterTextChanged goes back to enabling the control by
            // account text alone.
            mCountDowning = false;
        }
    }

    public void confirm() {
        // A length outside 6 to 20 is rejected before the regex runs; for example, "abc12" has 5
        // characters and fails here.
        if (mEdtPwd.getText().toString().length() < 6 || mEdtPwd.getText().toString().length() > 20) {
            mTvWaring.setText(getString(R.string.ty_enter_keyword_tip));
            dismissLoadingDialog();
            return;
        }
        // The lookaheads require at least one lowercase letter, one uppercase letter and one
        // digit, and only ASCII letters and digits are allowed. "Abc123" passes, "abc123" fails
        // for lack of an uppercase letter, and "Abc12!" fails on the symbol.
        if (Pattern
                .compile("^(?=.*[a-z])(?=.*[A-Z])(?=.*[0-9])[A-Za-z0-9]{6,20}$")
                .matcher(mEdtPwd.getText().toString()).matches()) {
            register();
        } else {
            mTvWaring.setText(getString(R.string.ty_enter_keyword_tip));
            dismissLoadingDialog();
        }

    }

    private void register() {
        Log.d("zkf", "mAccountType:" + mAccountType);
        switch (mAccountType) {
            case 0:
                ThingHomeSdk.getUserInstance().registerAccountWithEmail(mPhoneCode, mEdtAccount.getText().toString().trim().replace(" ", ""),
                        mEdtPwd.getText().toString().trim().replace(" ", ""), mEdtCode.getText().toString().trim().replace(" ", ""), mIRegisterCallback);

                break;
            case 1:
                ThingHomeSdk.getUserInstance().registerAccountWithPhone(mPhoneCode, mEdtAccount.getText().toString().trim().replace(" ", ""),
                        mEdtPwd.getText().toString().trim().replace(" ", ""), mEdtCode.getText().toString().trim().replace(" ", ""), mIRegisterCallback);

                break;
        }
    }

    /**
     * Shared by both register calls, and both of its paths dismiss the loading dialog first.
     * Errors are mapped like the verify-code errors, and USER_REG_PHONE_CODE_ERROR also colors the
     * account underline with the error color.
     */
    private IRegisterCallback mIRegisterCallback = new IRegisterCallback() {
        @Override
        public void onSuccess(User user) {
            dismissLoadingDialog();
            loginSuccess();
        }

        @Override
        public void onError(String code, String error) {
            dismissLoadingDialog();
            if (error.contains(getString(R.string.error_timeout))) {
                error = getString(R.string.error_description_timeout);
            } else if (error.contains(getString(R.string.error_send))) {
                error = getString(R.string.error_description_send);
            } else if (error.contains(getString(R.string.error_network))) {
                error = getString(R.string.error_description_network);
            } else if (error.contains(getString(R.string.error_operation_failed))) {
                error = getString(R.string.error_description_operation_failure);
            }
            mTvWaring.setText(error);
            if (code.equals("USER_REG_PHONE_CODE_ERROR")) {
                mLinePhone.setBackgroundColor(getResources().getColor(R.color.color_ffef8877));
            }
        }
    };

    /**
     * Saves the "login" flag, initializes the SDK and push, and sets TuyaSmartApp.isInit. It then
     * calls Constant.finishActivity and LoginHelper.afterLogin, posts LoginSuccessEvent on RxBus
     * for subscribers, and opens the home activity.
     */
    private void loginSuccess() {
        PreferenceUtils.putBoolean(this, "login", true);
        ((TuyaSmartApp) getApplicationContext()).initSdk();
        ((TuyaSmartApp) TuyaSmartApp.getAppContext()).registerPush();
        TuyaSmartApp.isInit = true;
        Constant.finishActivity();
        LoginHelper.afterLogin();
        RxBus.getIntanceBus().post(new LoginSuccessEvent());
        ActivityUtils.gotoHomeActivity(this);
    }
}
