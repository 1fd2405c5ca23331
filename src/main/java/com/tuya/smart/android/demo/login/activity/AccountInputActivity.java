/*
 * Collects the account and a password-reset verification code, then hands both to
 * ResetPasswordActivity. Both text fields feed afterTextChanged, which clears errors and calls
 * updateState. updateState, the 60-second resend countdown and the mCountDowning flag together
 * decide whether get-code and next are enabled. The calling code comes from the saved country, or
 * the default, and is replaced by CountryListActivity's result.
 */
package com.tuya.smart.android.demo.login.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calverex.smart.android.common.utils.ValidatorUtil;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.TuyaSmartApp;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ActivityUtils;
import com.tuya.smart.android.demo.base.utils.CountryUtils;
import com.tuya.smart.android.demo.utils.view.ClearEditText;

/**
 * First step of resetting a forgotten password (or changing it from the account settings, extra
 * "isChange"): the account (phone or e-mail, extra "account" fills it in) and a verification code
 * sent to it; the next step, ResetPasswordActivity, takes the new password.
 */
public class AccountInputActivity extends BaseActivity implements TextWatcher {
    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_IS_CHANGE = "isChange";
    /** Verification code type of a password reset. */
    private static final int CODE_TYPE_RESET = 3;
    private static final int REQUEST_COUNTRY = 1;
    /**
     * One minute in milliseconds: how long get-code stays disabled after a code was sent.
     */
    private static final int GET_VALIDATE_CODE_PERIOD = 1000 * 60;

    TextView mCountryName;
    ClearEditText mEtAccount;
    Button mNextStepBtn;
    TextView mTvPageName;
    TextView mTvWaring;
    ClearEditText mEdtCode;
    TextView mTvGetCode;
    RelativeLayout mRlPhone;
    ImageView mIvType;
    ImageView mIvBack;
    View mViewPhone;
    View mViewCode;

    private Unbinder mBind;
    /**
     * Calling code without "+", sent with the code request and passed on to the next step.
     */
    private String mPhoneCode;
    private boolean mIsChange;
    /**
     * True while the resend countdown runs; updateState keeps get-code disabled while it is set.
     */
    private boolean mCountDowning;
    private CountDownTimer mCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_input);
        mBind = ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mIsChange = getIntent().getBooleanExtra(EXTRA_IS_CHANGE, false);
        // The same screen serves both flows; only the title differs.
        mTvPageName.setText(mIsChange ? R.string.tv_reset_password : R.string.tv_forget_password);
        String key = CountryUtils.getCountryKey(ThingSdk.getApplication());
        // No country picked yet, so it falls back to CountryUtils' default key.
        if (TextUtils.isEmpty(key)) {
            key = CountryUtils.getCountryDefault(ThingSdk.getApplication());
        }
        mPhoneCode = CountryUtils.getCountryNum(key);
        mCountryName.setText(String.format("+%s", mPhoneCode));
        mEtAccount.addTextChangedListener(this);
        mEdtCode.addTextChangedListener(this);
        // Filling the field fires afterTextChanged, so a prefilled account already enables
        // get-code.
        String account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        if (!TextUtils.isEmpty(account)) {
            mEtAccount.setText(account);
        }
        // Still needed when no account was passed, so both buttons start in the right state.
        updateState();
        mCountryName.setOnClickListener(v -> ActivityUtils.startActivityForResult(this,
                new Intent(this, CountryListActivity.class), REQUEST_COUNTRY, ActivityUtils.ANIMATE_FORWARD, false));
        mTvGetCode.setOnClickListener(v -> {
            hideIMM();
            getValidateCode();
        });
        mNextStepBtn.setOnClickListener(v -> gotoResetPassword());
        mIvBack.setOnClickListener(v -> finishActivity());
    }

    private boolean isEmail() {
        return ValidatorUtil.isEmail(mEtAccount.getText().toString());
    }

    private String account() {
        return mEtAccount.getText().toString().trim().replace(" ", "");
    }

    /** Enables get-code with an account and no cooldown, next with an account and a code. */
    private void updateState() {
        boolean hasAccount = !TextUtils.isEmpty(account());
        mIvType.setImageResource(isEmail() ? R.drawable.login_type_email : R.drawable.login_type_phone);
        mTvGetCode.setEnabled(hasAccount && !mCountDowning);
        mTvGetCode.setTextColor(mTvGetCode.isEnabled()
                ? getResources().getColor(R.color.color_ff3dd5ed) : Color.parseColor("#4D3DD5ED"));
        mNextStepBtn.setEnabled(hasAccount && !TextUtils.isEmpty(mEdtCode.getText().toString().trim()));
    }

    private void getValidateCode() {
        ((TuyaSmartApp) getApplicationContext()).preInitSdk();
        // Requests a reset code (type 3) for the stripped account and the current calling code.
        // Only success starts the cooldown, so a failed request leaves get-code usable.
        ThingHomeSdk.getUserInstance().sendVerifyCodeWithUserName(account(), "", mPhoneCode, CODE_TYPE_RESET,
                new IResultCallback() {
                    @Override
                    public void onSuccess() {
                        startCountDown();
                    }

                    @Override
                    public void onError(String code, String error) {
                        // The server's NOT_EXISTS code gets a local message and any other error
                        // shows the server's text. The account underline turns to the error colour
                        // until the next edit.
                        mTvWaring.setText("NOT_EXISTS".equals(code)
                                ? getString(R.string.account_not_exists) : error);
                        mViewPhone.setBackgroundColor(getResources().getColor(R.color.color_ffef8877));
                    }
                });
    }

    private void startCountDown() {
        // Sets the flag and refreshes before the timer starts, so a second tap cannot send another
        // code.
        mCountDowning = true;
        updateState();
        mCountDownTimer = new CountDownTimer(GET_VALIDATE_CODE_PERIOD, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left by integer division: 45 300 ms shows as 45s.
                mTvGetCode.setText(getString(R.string.login_reget_code) + " (" + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                mCountDowning = false;
                mTvGetCode.setText(R.string.tv_resend_msg);
                // Re-enables get-code only if an account is still entered.
                updateState();
            }
        }.start();
    }

    /** Next step: the new password, with the account, its kind, the code and the country code. */
    private void gotoResetPassword() {
        Intent intent = new Intent(this, ResetPasswordActivity.class);
        intent.putExtra("extra_account", account());
        // Mode 1 is SmsInputActivity.MODE_RESET_PASSWORD. The keys match SmsInputActivity's
        // EXTRA_MODE and EXTRA_PLATFORM, where platform 0 is e-mail and 1 is phone.
        intent.putExtra("extra_account_confirm_mode", 1);
        intent.putExtra("extra_account_platform", isEmail() ? 0 : 1);
        intent.putExtra("extra_message_code", mEdtCode.getText().toString().trim());
        intent.putExtra("extra_country_code", mPhoneCode);
        // A change from the settings still uses mode 1; only this flag tells the next screen it is
        // a change.
        intent.putExtra("isChange", mIsChange);
        ActivityUtils.startActivity(this, intent, ActivityUtils.ANIMATE_FORWARD, false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit in either field clears the warning and restores the neutral underlines that a
        // failed request changed.
        mTvWaring.setText("");
        mViewPhone.setBackgroundColor(getResources().getColor(R.color.color_ffe1e1e1));
        mViewCode.setBackgroundColor(getResources().getColor(R.color.color_ffe1e1e1));
        updateState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data keeps the current calling code; "PHONE_CODE" is
        // CountryListActivity.EXTRA_PHONE_CODE.
        if (requestCode == REQUEST_COUNTRY && resultCode == RESULT_OK && data != null) {
            mPhoneCode = data.getStringExtra("PHONE_CODE");
            mCountryName.setText(String.format("+%s", mPhoneCode));
        }
    }

    @Override
    public boolean needLogin() {
        // The forgotten-password path opens this screen while nobody is signed in.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null if no code was ever sent; cancelling stops ticks from touching views after destroy.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mBind.unbind();
    }
}
