/*
 * A code screen shared by several flows: onCreate reads the account, calling code, platform and
 * mode from the intent and starts the resend countdown at once. next() branches on mMode: login by
 * code signs in here, and account cancellation asks the server to check the code. Every other mode
 * forwards the code to ResetPasswordActivity and closes. codeType maps the mode to the
 * verification code type used for both resend and check.
 */
package com.tuya.smart.android.demo.login.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.TextView;

import com.calverex.smart.android.user.api.ILoginCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.TuyaSmartApp;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.app.Constant;
import com.tuya.smart.android.demo.base.utils.ActivityUtils;
import com.tuya.smart.android.demo.base.utils.LoginHelper;
import com.tuya.smart.android.demo.base.utils.RxBus;
import com.tuya.smart.android.demo.login.LoginSuccessEvent;
import com.tuya.smart.android.demo.personal.CheckCancelEvent;
import com.tuya.smart.android.demo.utils.PreferenceUtils;
import com.tuya.smart.android.demo.utils.view.ClearEditText;

/**
 * Takes the verification code that was sent to an account (extras LoginWithPhoneActivity.EXTRA_PHONE
 * and EXTRA_PHONE_CODE, EXTRA_PLATFORM 1 phone / 0 e-mail) and goes on by EXTRA_MODE: a login by
 * code signs in; a registration or a password reset (or change) goes on to the password
 * (ResetPasswordActivity); an account cancellation has the cloud check the code, then confirms
 * it to the cancel screen.
 */
public class SmsInputActivity extends BaseActivity implements TextWatcher {
    /**
     * Same keys as those AccountInputActivity sends to ResetPasswordActivity, so both screens feed
     * it alike.
     */
    public static final String EXTRA_PLATFORM = "extra_account_platform";
    public static final String EXTRA_MODE = "extra_account_confirm_mode";
    /** Modes: the first three are those of ResetPasswordActivity. */
    public static final int MODE_REGISTER = 0;
    public static final int MODE_RESET_PASSWORD = 1;
    public static final int MODE_CHANGE_PASSWORD = 2;
    public static final int MODE_LOGIN = 3;
    /**
     * Equal to its code type, 8.
     */
    public static final int MODE_CANCEL_ACCOUNT = 8;
    /**
     * One minute in milliseconds before the code can be sent again.
     */
    private static final int GET_VALIDATE_CODE_PERIOD = 1000 * 60;

    private ClearEditText mEdtCode;
    private TextView mTvGetCode;
    private TextView mTvWaring;
    private Button mBtnNext;

    private String mPhoneCode;
    private String mAccount;
    /**
     * 1 is phone and 0 is e-mail; it decides how the account is shown and is passed on to the
     * password screen.
     */
    private int mPlatform;
    private int mMode;
    private CountDownTimer mCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_input);
        // The account and calling code use LoginWithPhoneActivity's keys, whichever screen opened
        // this one.
        mPhoneCode = getIntent().getStringExtra(LoginWithPhoneActivity.EXTRA_PHONE_CODE);
        mAccount = getIntent().getStringExtra(LoginWithPhoneActivity.EXTRA_PHONE);
        // Phone and login mode are the defaults when the caller sets no extra.
        mPlatform = getIntent().getIntExtra(EXTRA_PLATFORM, 1);
        mMode = getIntent().getIntExtra(EXTRA_MODE, MODE_LOGIN);

        mEdtCode = findViewById(R.id.edt_code);
        mTvGetCode = findViewById(R.id.tv_get_code);
        mTvWaring = findViewById(R.id.tv_waring);
        mBtnNext = findViewById(R.id.bt_next);
        TextView phone = findViewById(R.id.tv_phone);
        // Phone accounts show with the calling code, so code "49" and "15123" give "+49 15123";
        // e-mail addresses show alone.
        phone.setText(mPlatform == 1 ? String.format("+%s %s", mPhoneCode, mAccount) : mAccount);
        mEdtCode.addTextChangedListener(this);
        // Enabled by afterTextChanged once a code is typed.
        mBtnNext.setEnabled(false);
        mBtnNext.setOnClickListener(v -> {
            hideIMM();
            next();
        });
        mTvGetCode.setOnClickListener(v -> resendCode());
        findViewById(R.id.iv_back).setOnClickListener(v -> finishActivity());
        // the caller has just sent the first code
        startCountDown();
    }

    private String code() {
        // Spaces are stripped, so "12 34 56" is sent as "123456".
        return mEdtCode.getText().toString().trim().replace(" ", "");
    }

    private void next() {
        switch (mMode) {
            case MODE_LOGIN:
                showLoadingDialog();
                // Signs in with the phone number and the code instead of a password.
                ThingHomeSdk.getUserInstance().loginWithPhone(mPhoneCode, mAccount, code(), new ILoginCallback() {
                    @Override
                    public void onSuccess(User user) {
                        dismissLoadingDialog();
                        loginSuccess();
                    }

                    @Override
                    public void onError(String code, String error) {
                        dismissLoadingDialog();
                        mTvWaring.setText(error);
                    }
                });
                break;
            case MODE_CANCEL_ACCOUNT:
                // The code is checked with type 8. On success, the CheckCancelEvent is posted and
                // RESULT_OK goes back to the caller.
                ThingHomeSdk.getUserInstance().checkCodeWithUserName(mAccount, "", mPhoneCode, code(), codeType(),
                        new IResultCallback() {
                            @Override
                            public void onSuccess() {
                                RxBus.getIntanceBus().post(new CheckCancelEvent());
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onError(String code, String error) {
                                mTvWaring.setText(error);
                            }
                        });
                break;
            // Register, reset, change and any unknown mode: the code is not checked here but
            // passed on with the account.
            default:
                Intent intent = new Intent(this, ResetPasswordActivity.class);
                intent.putExtra("extra_account", mAccount);
                intent.putExtra(EXTRA_MODE, mMode);
                intent.putExtra(EXTRA_PLATFORM, mPlatform);
                intent.putExtra("extra_message_code", code());
                intent.putExtra("extra_country_code", mPhoneCode);
                // Only mode 2 marks a change.
                intent.putExtra("isChange", mMode == MODE_CHANGE_PASSWORD);
                ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
                // Because this screen finishes, Back from the password screen skips it.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /** The verification code type of the mode (1 register, 2 login, 3 reset password, 8 cancel). */
    private int codeType() {
        // Any mode not listed, including reset (1) and change (2), uses type 3.
        switch (mMode) {
            case MODE_REGISTER:
                return 1;
            case MODE_LOGIN:
                return 2;
            case MODE_CANCEL_ACCOUNT:
                return 8;
            default:
                return 3;
        }
    }

    /**
     * Resends with the mode's code type; only success restarts the countdown.
     */
    private void resendCode() {
        ((TuyaSmartApp) getApplicationContext()).preInitSdk();
        ThingHomeSdk.getUserInstance().sendVerifyCodeWithUserName(mAccount, "", mPhoneCode, codeType(),
                new IResultCallback() {
                    @Override
                    public void onSuccess() {
                        startCountDown();
                    }

                    @Override
                    public void onError(String code, String error) {
                        mTvWaring.setText(error);
                    }
                });
    }

    private void startCountDown() {
        // Get-code stays disabled until onFinish, so a new timer only starts after the last one
        // ended and mCountDownTimer never drops a running one.
        mTvGetCode.setEnabled(false);
        mTvGetCode.setTextColor(Color.parseColor("#4D3DD5ED"));
        mCountDownTimer = new CountDownTimer(GET_VALIDATE_CODE_PERIOD, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds by integer division: 45 300 ms shows as 45s.
                mTvGetCode.setText(getString(R.string.login_reget_code) + " (" + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                mTvGetCode.setText(R.string.tv_resend_msg);
                mTvGetCode.setTextColor(getResources().getColor(R.color.color_ff3dd5ed));
                mTvGetCode.setEnabled(true);
            }
        }.start();
    }

    /**
     * Same steps, in the same order, as LoginWithPhoneActivity.loginSuccess: record the sign-in,
     * set up the SDK and push, run the after-login step, post LoginSuccessEvent and go home.
     */
    private void loginSuccess() {
        PreferenceUtils.putBoolean(this, "login", true);
        ((TuyaSmartApp) TuyaSmartApp.getAppContext()).initSdk();
        ((TuyaSmartApp) TuyaSmartApp.getAppContext()).registerPush();
        Constant.finishActivity();
        LoginHelper.afterLogin();
        RxBus.getIntanceBus().post(new LoginSuccessEvent());
        ActivityUtils.gotoHomeActivity(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit clears the last error; next needs a non-empty stripped code.
        mTvWaring.setText("");
        mBtnNext.setEnabled(!TextUtils.isEmpty(code()));
    }

    @Override
    public boolean needLogin() {
        // Changing a password or cancelling the account starts from a signed-in user; the other
        // modes can run before sign-in.
        return mMode == MODE_CHANGE_PASSWORD || mMode == MODE_CANCEL_ACCOUNT;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks from updating views of a destroyed screen.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }
}
